/*
 * Fetches the signed-in user's activity from the REST service and shows it in a vertical
 * RecyclerView, asking for one more page whenever the adapter reports its last position.
 * onCreateView reads the login data, shows a blocking spinner and requests page 1. The
 * getmyactivity callback appends results to the shared data list, builds or refreshes the adapter
 * and re-registers the load-more hook, which calls getmyactivity again. The spinner and the
 * no-data image are the only feedback on errors.
 */
package com.app.letsdiskussapp.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.letsdiskussapp.Adapter.ActivityAdapter;
import com.app.letsdiskussapp.DataModel.LoginData;
import com.app.letsdiskussapp.DataModel.MyActivityData;
import com.app.letsdiskussapp.Listiner.LastPositionHandle;
import com.app.letsdiskussapp.Others.PreferenceUtils;
import com.app.letsdiskussapp.R;
import com.app.letsdiskussapp.Rest.ApiUtils;
import com.app.letsdiskussapp.ServicesModel.MyActivityModel;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Lists the signed-in user's activity page by page. Every page is appended to data and shown
 * through one adapter.
 */
public class ActivityFragment extends Fragment {

    /**
     * Non-cancellable spinner shown once in onCreateView and dismissed at the end of each response
     * or failure.
     */
    KProgressHUD hud;
    RecyclerView recyclerview;
    LoginData userdata;
    List<MyActivityData> data=new ArrayList<MyActivityData>();
    /**
     * Page number of the latest request; the first call from onCreateView sends 1.
     */
    int pagecount=1;
    ActivityAdapter adapter;
    ImageView nodataimg;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.activityfragment,container,false);
        // The login data is dereferenced below without a null check, so the fragment expects a
        // signed-in user.
        userdata= PreferenceUtils.getLoginData();
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setWindowColor(android.R.color.transparent)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .show();

        recyclerview=view.findViewById(R.id.recyclerview);
        nodataimg=view.findViewById(R.id.nodataimg);
        LinearLayoutManager manager=new LinearLayoutManager(getActivity());
        recyclerview.setLayoutManager(manager);

        getmyactivity(userdata.id,String.valueOf(pagecount));

        return view;
    }

    /**
     * Requests one page asynchronously; Retrofit delivers the callback on the main thread, so it
     * can touch views directly.
     */
    public void getmyactivity(String userId, String pageno){

        ApiUtils.getInterfaceService().getmyactivity(userId,pageno).enqueue(new Callback<MyActivityModel>() {
            @Override
            public void onResponse(Call<MyActivityModel> call, Response<MyActivityModel> response) {
                // A missing body, for example on an HTTP error status, is routed into onFailure so
                // both paths share the no-data and spinner handling.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                MyActivityModel model=response.body();

                // Only a successful, non-empty page changes the list; a failed or empty page
                // leaves already loaded items in place.
                if (model.status && model.data.size()!=0){
                    nodataimg.setVisibility(View.GONE);
                    data.addAll(model.data);
                    // The adapter is built over the accumulated list for the first page; later
                    // pages only notify it, so the list keeps its scroll position.
                    if (adapter==null){
                        adapter=new ActivityAdapter(getActivity(),data);
                        recyclerview.setAdapter(adapter);
                    }else {
                        adapter.notifyDataSetChanged();
                    }
                    // The load-more callback is handed to the adapter again after each page; when
                    // it fires it computes the next page number and calls this method again.
                    adapter.loadmore(new LastPositionHandle() {
                        @Override
                        public void positionitem() {
                            pagecount=data.size()+1;
                            getmyactivity(userdata.id,String.valueOf(pagecount));
                        }
                    });
                }else {
                    // The no-data image appears only when nothing has been loaded at all, so an
                    // empty later page changes nothing on screen.
                    if (data.size()==0){
                        nodataimg.setVisibility(View.VISIBLE);
                    }
                }
                hud.dismiss();
            }

            @Override
            public void onFailure(Call<MyActivityModel> call, Throwable t) {
                if (data.size()==0){
                    nodataimg.setVisibility(View.VISIBLE);
                }
                hud.dismiss();
            }
        });
    }
}
