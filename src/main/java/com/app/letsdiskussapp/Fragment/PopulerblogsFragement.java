/*
 * Shows the popular blog posts for the stored language in a list that loads further pages as the
 * user scrolls. onCreateView resets paging, shows a blocking spinner and requests page 1;
 * getpopulerblogs enqueues the request and, on a true status, appends the posts to the list the
 * adapter reads. Page 1 creates the adapter and later pages only notify it. pagecount is raised
 * before each further request and lowered again when that request fails, so the same page is asked
 * for next time.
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

import com.app.letsdiskussapp.Adapter.BlogsAdapter;
import com.app.letsdiskussapp.DataModel.BlogsDataModel;
import com.app.letsdiskussapp.DataModel.LoginData;
import com.app.letsdiskussapp.Listiner.LastPositionHandle;
import com.app.letsdiskussapp.Others.PreferenceUtils;
import com.app.letsdiskussapp.R;
import com.app.letsdiskussapp.Rest.ApiUtils;
import com.app.letsdiskussapp.ServicesModel.BlogsModel;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PopulerblogsFragement extends Fragment {

    RecyclerView blogrecyclerview;
    BlogsAdapter adapter;
    KProgressHUD hud;
    List<BlogsDataModel> data=new ArrayList<>();
    /**
     * Number of the last page requested; public, so it can also be read or set from outside this
     * class.
     */
    public int pagecount=1;
    LoginData userdata;
    ImageView nodataimg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.blogsfragsfragment, container, false);
        // Reset so a recreated view asks for page 1 and builds a new adapter over a new list.
        pagecount=1;
        data.clear();
        nodataimg=view.findViewById(R.id.nodataimg);
        userdata= PreferenceUtils.getLoginData();
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setWindowColor(android.R.color.transparent)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .show();
        blogrecyclerview=view.findViewById(R.id.blogrecyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        blogrecyclerview.setLayoutManager(linearLayoutManager);

        // A guest passes the fixed id "1000" in place of a user id.
        if(PreferenceUtils.getUserLogin()) {
            getpopulerblogs(userdata.id, PreferenceUtils.getLanguage(), String.valueOf(pagecount));
        }else {
            getpopulerblogs("1000", PreferenceUtils.getLanguage(), String.valueOf(pagecount));
        }
        return view;
    }

    public void getpopulerblogs(String userid, String lang, final String pageno) {
        ApiUtils.getInterfaceService().getpopulerblogs(lang,pageno).enqueue(new Callback<BlogsModel>() {
            @Override
            public void onResponse(Call<BlogsModel> call, Response<BlogsModel> response) {
                BlogsModel model=response.body();
                // Only the status is checked here; a true status with an empty page is still
                // appended and the load-more callback is registered again.
                if(model!=null && model.status==true){
                    data.addAll(model.data);
                    if(pageno.equalsIgnoreCase("1")) {
                        adapter = new BlogsAdapter(getActivity(), data);
                        blogrecyclerview.setAdapter(adapter);
                    }else {
                        adapter.notifyDataSetChanged();
                    }
                    adapter.loadmore(new LastPositionHandle() {
                        @Override
                        public void positionitem() {
                            // Incremented before the request so the reply's pageno is the new
                            // page, which routes it to the notify branch.
                            pagecount++;
                            if(PreferenceUtils.getUserLogin()) {
                                getpopulerblogs(userdata.id, PreferenceUtils.getLanguage(), String.valueOf(pagecount));
                            }else {
                                getpopulerblogs("1000", PreferenceUtils.getLanguage(), String.valueOf(pagecount));
                            }
                        }
                    });
                }else {
                    if(data.size()==0){
                        nodataimg.setVisibility(View.VISIBLE);
                    }else {
                        // Undo the increment so the next scroll retries the same page: if page 3
                        // fails, pagecount returns to 2 and the next callback asks for 3 again.
                        pagecount--;
                    }
                }
                hud.dismiss();
            }

            @Override
            public void onFailure(Call<BlogsModel> call, Throwable t) {
                if(data.size()==0){
                    nodataimg.setVisibility(View.VISIBLE);
                }else {
                    // Same rollback as a false status; with nothing loaded the placeholder is
                    // shown instead and pagecount stays at 1.
                    pagecount--;
                }
                hud.dismiss();
            }
        });
    }
}
