/*
 * Lists posted questions in the stored language, for a stored leader or else for the logged-in
 * user, loading further pages as the user scrolls. onCreateView shows a blocking spinner and
 * requests page 1; getpostQuestion enqueues the request, appends each non-empty reply to the list
 * the adapter reads, creates the adapter on page 1 and notifies it later. Three static fields
 * carry a single title edit into this list: when change is 1, onResume writes content into the
 * title of the item at position.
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

import com.app.letsdiskussapp.Adapter.PostQuestionAdapter;
import com.app.letsdiskussapp.DataModel.LeaderDataModel;
import com.app.letsdiskussapp.DataModel.LoginData;
import com.app.letsdiskussapp.DataModel.PostQuestionData;
import com.app.letsdiskussapp.Listiner.LastPositionHandle;
import com.app.letsdiskussapp.Others.PreferenceUtils;
import com.app.letsdiskussapp.R;
import com.app.letsdiskussapp.Rest.ApiUtils;
import com.app.letsdiskussapp.ServicesModel.PostQuestionModel;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostQuestionFragment extends Fragment {
/**
 * Static, so shared by every instance; 1 means an edited title is waiting to be applied by
 * onResume.
 */
public static int change=0;
/**
 * Index into data of the item whose title changed; -1 until set, and onResume uses it as is, so it
 * must be a valid index whenever change is 1.
 */
public static int position = -1;
public static String content = "";
    RecyclerView qrecyclerview;
    PostQuestionAdapter adapter;
    ImageView nodataimg;
    LoginData usrdata;
    KProgressHUD hud;
    int pageCount = 1;
    List<PostQuestionData> data = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.postquestionfragment, container, false);
        qrecyclerview = view.findViewById(R.id.qrecyclerview);
        // Cleared so an edit flagged before this view existed is not applied to the list that is
        // about to be loaded.
        change=0;
        usrdata= PreferenceUtils.getLoginData();
        nodataimg=view.findViewById(R.id.nodataimg);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        qrecyclerview.setLayoutManager(linearLayoutManager);

        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setWindowColor(android.R.color.transparent)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .show();
        // Leader data decides whose questions load; the second id is the viewer's, or "1000" for a
        // guest, and the user's own id fills both when no leader is stored.
        if(PreferenceUtils.getLeaderData()!=null) {
            LeaderDataModel leaderDataModel=PreferenceUtils.getLeaderData();
            if(PreferenceUtils.getUserLogin()) {
                getpostQuestion(leaderDataModel.user_id, usrdata.id, String.valueOf(pageCount));
            }else {
                getpostQuestion(leaderDataModel.user_id, "1000", String.valueOf(pageCount));
            }
        }else {
            getpostQuestion(usrdata.id, usrdata.id, String.valueOf(pageCount));
        }
        return view;
    }


    public void getpostQuestion(String leaderid, String usrid, final String pageno) {
        ApiUtils.getInterfaceService().getPostQuestion(leaderid, usrid,PreferenceUtils.getLanguage(), pageno).enqueue(new Callback<PostQuestionModel>() {
            @Override
            public void onResponse(Call<PostQuestionModel> call, Response<PostQuestionModel> response) {
                PostQuestionModel model = response.body();
                if (model != null) {
                    // A false status or an empty page adds nothing and registers no load-more
                    // callback, so no further page is requested.
                    if (model.status == true && model.data.size() > 0) {
                        nodataimg.setVisibility(View.GONE);
                        data.addAll(model.data);
                        if (pageno.equalsIgnoreCase("1")) {
                            adapter = new PostQuestionAdapter(getActivity(), data);
                            qrecyclerview.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        adapter.loadmore(new LastPositionHandle() {
                            @Override
                            public void positionitem() {
                                // Raised before the request so the reply's pageno is above 1 and
                                // takes the notify branch.
                                pageCount++;
                                if (PreferenceUtils.getLeaderData() != null) {
                                    LeaderDataModel leaderDataModel = PreferenceUtils.getLeaderData();
                                    if(PreferenceUtils.getUserLogin()) {
                                        getpostQuestion(leaderDataModel.user_id, usrdata.id, String.valueOf(pageCount));
                                    }else {
                                        getpostQuestion(leaderDataModel.user_id, "1000", String.valueOf(pageCount));
                                    }
                                } else {
                                    getpostQuestion(usrdata.id, usrdata.id, String.valueOf(pageCount));
                                }

                            }
                        });
                    } else if (data.size() == 0) {
                        nodataimg.setVisibility(View.VISIBLE);
                    }
                } else if (data.size() == 0) {
                    nodataimg.setVisibility(View.VISIBLE);
                }
                hud.dismiss();
            }

            @Override
            public void onFailure(Call<PostQuestionModel> call, Throwable t) {
                hud.dismiss();
                if (data.size() == 0) {
                    nodataimg.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if(change==1){
            change=0;
            // Edits the item in place rather than reloading; this needs a loaded adapter and a
            // list that still holds an item at position.
            data.get(position).title=content;
            adapter.notifyDataSetChanged();
        }
    }
}
