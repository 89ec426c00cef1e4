/*
 * Shows the logged-in user's notifications as a list that grows page by page. onCreateView resets
 * the paging state, shows a blocking spinner and asks for page 1; getnotification enqueues the
 * request and, on a non-empty reply, appends the items to the list the adapter reads. Page 1
 * builds the adapter over that list, later pages only notify it, and each non-empty reply
 * registers a load-more callback on the adapter that requests the next page. The placeholder image
 * appears only while the list is still empty.
 */
package com.app.letsdiskussapp.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.letsdiskussapp.Adapter.NotificationAdapter;
import com.app.letsdiskussapp.DataModel.LoginData;
import com.app.letsdiskussapp.DataModel.NotificationData;
import com.app.letsdiskussapp.Listiner.LastPositionHandle;
import com.app.letsdiskussapp.Others.PreferenceUtils;
import com.app.letsdiskussapp.R;
import com.app.letsdiskussapp.Rest.ApiUtils;
import com.app.letsdiskussapp.ServicesModel.NotificationModel;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationFragment extends Fragment {

    /**
     * The adapter is built over this same list, so appending here and then notifying is how later
     * pages reach the screen.
     */
    List<NotificationData> data=new ArrayList<>();
    NotificationAdapter adapter;
    RecyclerView categoryRecyclerview;
    LoginData userdata;
    ImageView nodataimg;
    KProgressHUD hud;
    int pagecount=1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.answerfragment, container, false);
        // Reset because a recreated view must start again from the first page with an empty list.
        pagecount=1;
        data.clear();
        userdata= PreferenceUtils.getLoginData();
        categoryRecyclerview=view.findViewById(R.id.categoryRecyclerview);
        nodataimg=view.findViewById(R.id.nodataimg);

        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setWindowColor(android.R.color.transparent)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .show();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        categoryRecyclerview.setLayoutManager(linearLayoutManager);

        // Uses the stored login id directly; unlike the other lists here there is no guest id in
        // its place.
        getnotification(userdata.id, String.valueOf(pagecount));
        return view;
    }

    public void getnotification(String userid, final String pageno) {
        ApiUtils.getInterfaceService().getNotification(userid,pageno).enqueue(new Callback<NotificationModel>() {
            @Override
            public void onResponse(Call<NotificationModel> call, Response<NotificationModel> response) {
                NotificationModel model=response.body();

                if(model!=null && model.status==true && model.data!=null){
                    if(model.data.size()>0 ){
                        data.addAll(model.data);
                        // Page 1 gets a fresh adapter bound to the list; later pages reuse the
                        // adapter made then, and they are only requested from its load-more
                        // callback, so that adapter exists by the time they arrive.
                        if(pageno.equalsIgnoreCase("1")) {
                            adapter = new NotificationAdapter(getActivity(), data);
                            categoryRecyclerview.setAdapter(adapter);
                            nodataimg.setVisibility(View.GONE);
                        }else {
                            adapter.notifyDataSetChanged();
                        }
                        // Registered only on a non-empty reply, so an empty page requests nothing
                        // further from this path.
                        adapter.loadmore(new LastPositionHandle() {
                            @Override
                            public void positionitem() {
                                // The next page number comes from the item count rather than from
                                // an increment: with 10 items held, the request is for page 11.
                                pagecount = data.size() + 1;
                                getnotification(userdata.id, String.valueOf(pagecount));
                            }
                        });
                    }else if(data.size()==0){
                        nodataimg.setVisibility(View.VISIBLE);
                    }
                }else if(data.size()==0){
                    nodataimg.setVisibility(View.VISIBLE);
                }
                // Dismissed after every reply, with or without data, so the spinner from
                // onCreateView ends either way.
                hud.dismiss();
            }

            @Override
            public void onFailure(Call<NotificationModel> call, Throwable t) {
                hud.dismiss();
                if(data.size()==0){
                    nodataimg.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
