/*
 * Shows blog posts in a vertical list, requesting them with an owner id, a viewer id and the saved
 * language. With leader data saved, the owner is the leader's user_id and the viewer is the
 * logged-in user's id, or "1000" when no one is logged in. Without leader data, the logged-in id
 * is used for both. The HUD shown at creation is dismissed in either callback. A successful
 * response attaches a new adapter, and any other outcome shows the no-data image.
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

import com.app.letsdiskussapp.Adapter.BlogPostAdapterAdapter;
import com.app.letsdiskussapp.DataModel.LeaderDataModel;
import com.app.letsdiskussapp.DataModel.LoginData;
import com.app.letsdiskussapp.DataModel.PostAnswerData;
import com.app.letsdiskussapp.Others.PreferenceUtils;
import com.app.letsdiskussapp.R;
import com.app.letsdiskussapp.Rest.ApiUtils;
import com.app.letsdiskussapp.ServicesModel.MyBlogPostModel;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyBlogsPostFragments extends Fragment {
    RecyclerView qrecyclerview;
    BlogPostAdapterAdapter adapter;
    KProgressHUD hud;

    ImageView nodataimg;
    LoginData usrdata;
    List<PostAnswerData> data = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.myblogsfragment, container, false);
        qrecyclerview=view.findViewById(R.id.qrecyclerview);
        nodataimg=view.findViewById(R.id.nodataimg);

        usrdata = PreferenceUtils.getLoginData();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        qrecyclerview.setLayoutManager(layoutManager);

        hud = KProgressHUD.create(getActivity()).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setWindowColor(android.R.color.transparent).setCancellable(false)
                .setDimAmount(0.5f).show();

        if (PreferenceUtils.getLeaderData()!=null){
            // The leader data is read once here so that its user_id is taken from a single read.
            LeaderDataModel leaderDataModel= PreferenceUtils.getLeaderData();
            if (PreferenceUtils.getUserLogin()) {
                getmyblog(leaderDataModel.user_id,usrdata.id,PreferenceUtils.getLanguage());
            }else{
                getmyblog(leaderDataModel.user_id,"1000",PreferenceUtils.getLanguage());
            }
        }else{
            // The same id fills both the owner and the viewer parameter, so this branch needs
            // saved login data.
            getmyblog(usrdata.id,usrdata.id,PreferenceUtils.getLanguage());
        }
        return view;
    }

    /**
     * userid is the owner whose posts are listed, and viewrid is the user viewing them.
     */
    public void getmyblog(String userid,String viewrid,String lang){
        Call<MyBlogPostModel> call=ApiUtils.getInterfaceService().getpostmyblog(userid,viewrid,lang);
        call.enqueue(new Callback<MyBlogPostModel>() {
            @Override
            public void onResponse(Call<MyBlogPostModel> call, Response<MyBlogPostModel> response) {
                MyBlogPostModel myBlogModel=response.body();
                if (myBlogModel!=null){
                    // A body with status true but null post_data is treated the same as a failure
                    // and shows the no-data image.
                    if (myBlogModel.status && myBlogModel.post_data!=null){
                        // The adapter receives the owner id, not the viewer id.
                        adapter=new BlogPostAdapterAdapter(getActivity(),myBlogModel.post_data,userid);
                        qrecyclerview.setAdapter(adapter);
                    }else{
                        nodataimg.setVisibility(View.VISIBLE);
                    }
                }else{
                    nodataimg.setVisibility(View.VISIBLE);
                }
                hud.dismiss();
            }

            @Override
            public void onFailure(Call<MyBlogPostModel> call, Throwable t) {
                hud.dismiss();
                // The call failing, for example with no network, shows the no-data image after the
                // HUD is dismissed.
                nodataimg.setVisibility(View.VISIBLE);
            }
        });
    }
}
