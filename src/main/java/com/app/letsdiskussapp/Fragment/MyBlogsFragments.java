/*
 * Shows one user's blogs, fetched for the saved language, in a vertical list. When PreferenceUtils
 * holds leader data, the add button is hidden and that leader's user_id is requested. Otherwise
 * the logged-in user's blogs are requested and the button is shown. Tapping add sets
 * BlogsViewActivity.blogpagerefresh to 0 and opens FinalAddblogScreen. On resume, a flag value of
 * 1 with no leader data clears the flag and reloads. Each successful response attaches a new
 * adapter, and the other outcomes show the no-data image.
 */
package com.app.letsdiskussapp.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.letsdiskussapp.Activity.BlogsViewActivity;
import com.app.letsdiskussapp.Activity.FinalAddblogScreen;
import com.app.letsdiskussapp.Adapter.MyBlogAdapter;
import com.app.letsdiskussapp.DataModel.LoginData;
import com.app.letsdiskussapp.DataModel.PostAnswerData;
import com.app.letsdiskussapp.Others.PreferenceUtils;
import com.app.letsdiskussapp.R;
import com.app.letsdiskussapp.Rest.ApiUtils;
import com.app.letsdiskussapp.ServicesModel.MyBlogModel;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyBlogsFragments extends Fragment {
    RecyclerView qrecyclerview;
    MyBlogAdapter adapter;
    KProgressHUD hud;
    ImageView nodataimg;
    LoginData usrdata;
    Button addblogbtn;
    List<PostAnswerData> data = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.myblogsfragment, container, false);
        qrecyclerview=view.findViewById(R.id.qrecyclerview);
        nodataimg=view.findViewById(R.id.nodataimg);
        addblogbtn=view.findViewById(R.id.addblogbtn);
        usrdata = PreferenceUtils.getLoginData();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        qrecyclerview.setLayoutManager(layoutManager);

        // Shown straight away and dismissed in both callbacks of getmyblog.
        hud = KProgressHUD.create(getActivity()).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setWindowColor(android.R.color.transparent).setCancellable(false)
                .setDimAmount(0.5f).show();

        if (PreferenceUtils.getLeaderData()!=null){
            addblogbtn.setVisibility(View.GONE);
            getmyblog(PreferenceUtils.getLeaderData().user_id,PreferenceUtils.getLanguage());
        }else{
            addblogbtn.setVisibility(View.VISIBLE);
            // Without leader data this needs the logged-in user's data, because usrdata.id is read
            // directly.
            getmyblog(usrdata.id,PreferenceUtils.getLanguage());
        }

        addblogbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is reset before the add screen opens; onResume reloads only if it reads
                // 1 when this fragment resumes.
                BlogsViewActivity.blogpagerefresh=0;
                Intent intent=new Intent(getActivity(),FinalAddblogScreen.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (BlogsViewActivity.blogpagerefresh==1){
            // Only the own-blogs mode reloads; with leader data present the flag is neither read
            // further nor cleared.
            if (PreferenceUtils.getLeaderData()==null){
                hud.show();
                BlogsViewActivity.blogpagerefresh=0;
                // The login data is read again just before the reload, instead of using the copy
                // taken in onCreateView.
                usrdata = PreferenceUtils.getLoginData();
                getmyblog(usrdata.id,PreferenceUtils.getLanguage());
            }
        }
    }

    public void getmyblog(String userid,String lang){
        Call<MyBlogModel> call=ApiUtils.getInterfaceService().getmyblog(userid,lang);
        call.enqueue(new Callback<MyBlogModel>() {
            @Override
            public void onResponse(Call<MyBlogModel> call, Response<MyBlogModel> response) {
                MyBlogModel myBlogModel=response.body();
                if (myBlogModel!=null){
                    if (myBlogModel.status && myBlogModel.blog_data!=null){
                        // Hiding the image here means a reload after an earlier empty result
                        // removes the no-data image again.
                        nodataimg.setVisibility(View.GONE);
                        // A new adapter replaces the old one on each load, so a reload shows the
                        // fresh list rather than adding to it; userid is the id whose blogs were
                        // requested.
                        adapter=new MyBlogAdapter(getActivity(),myBlogModel.blog_data,userid);
                        qrecyclerview.setAdapter(adapter);
                    }else{
                        nodataimg.setVisibility(View.VISIBLE);
                    }
                }else{
                    nodataimg.setVisibility(View.VISIBLE);
                }
                // Dismissed on every response, including a null body or a false status.
                hud.dismiss();
            }

            @Override
            public void onFailure(Call<MyBlogModel> call, Throwable t) {
                hud.dismiss();
                nodataimg.setVisibility(View.VISIBLE);
            }
        });
    }
}
