/*
 * Lists the signed-in user's comments page by page in a vertical RecyclerView. onCreateView shows
 * a blocking spinner and requests page 1. Each response is appended to the shared data list; the
 * adapter is created for page 1 and notified for later pages. A load-more hook handed to the
 * adapter calls getmycomments for the next page. The no-data image is shown only when nothing has
 * been loaded.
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

import com.app.letsdiskussapp.Adapter.MyCommentsAdapter;
import com.app.letsdiskussapp.DataModel.LoginData;
import com.app.letsdiskussapp.DataModel.MyCommentsData;
import com.app.letsdiskussapp.Listiner.LastPositionHandle;
import com.app.letsdiskussapp.Others.PreferenceUtils;
import com.app.letsdiskussapp.R;
import com.app.letsdiskussapp.Rest.ApiUtils;
import com.app.letsdiskussapp.ServicesModel.MycommentsModel;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentsFragments extends Fragment {

    RecyclerView qrecyclerview;
    LoginData usrdata;
    /**
     * Collects every page received, so the load-more page number and the no-data checks see all
     * loaded rows.
     */
    List<MyCommentsData> data=new ArrayList<MyCommentsData>();
    int pagecount=1;
    KProgressHUD hud;
    MyCommentsAdapter adapter;
    ImageView nodataimg;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the container's context, so this fragment expects to be given a non-null
        // container.
        View view= LayoutInflater.from(container.getContext()).inflate(R.layout.myblogsfragment,container,false);
        qrecyclerview=view.findViewById(R.id.qrecyclerview);
        nodataimg=view.findViewById(R.id.nodataimg);
        usrdata= PreferenceUtils.getLoginData();
        LinearLayoutManager manager=new LinearLayoutManager(getActivity());
        qrecyclerview.setLayoutManager(manager);

        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setWindowColor(android.R.color.transparent)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .show();

        getmycomments(usrdata.id,String.valueOf(pagecount));

        return view;
    }

    /**
     * pageno is final so the callback can tell the first page from later ones.
     */
    public void getmycomments(String userId, final String pageno){

        ApiUtils.getInterfaceService().getmycomments(userId,pageno).enqueue(new Callback<MycommentsModel>() {
            @Override
            public void onResponse(Call<MycommentsModel> call, Response<MycommentsModel> response) {

               // A null body is treated like an empty result, not passed to onFailure.
               MycommentsModel model=response.body();

               if (model!=null){

                   if (model.status && model.cmnt_data !=null){
                       data.addAll(model.cmnt_data);


                       // The adapter is chosen by page number, not by whether one exists: page "1"
                       // always builds a fresh adapter, and later pages only notify the existing
                       // one.
                       if (pageno.equalsIgnoreCase("1")){
                           adapter=new MyCommentsAdapter(getActivity(),data);
                           qrecyclerview.setAdapter(adapter);
                       }else {
                           adapter.notifyDataSetChanged();
                       }
                       // Re-registered after each page that passes the check; a non-null but empty
                       // list also reaches this point and does not show the no-data image.
                       adapter.loadmore(new LastPositionHandle() {
                           @Override
                           public void positionitem() {
                               pagecount=data.size()+1;
                               getmycomments(usrdata.id,String.valueOf(pagecount));
                           }
                       });
                   }else {
                       if (data.size()==0){
                           nodataimg.setVisibility(View.VISIBLE);
                       }
                   }
               }else {
                   if (data.size()==0){
                       nodataimg.setVisibility(View.VISIBLE);
                   }
               }
                hud.dismiss();

            }

            @Override
            public void onFailure(Call<MycommentsModel> call, Throwable t) {
                // Failures only hide the spinner and, when the list is still empty, show the
                // no-data image.
                hud.dismiss();
                if (data.size()==0){
                    nodataimg.setVisibility(View.VISIBLE);
                }
            }
        });

    }
}
