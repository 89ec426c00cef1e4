/*
 * Lists posted answers page by page, either those of a leader whose data is stored in preferences
 * or, when none is stored, the logged-in user's own. onCreateView shows a blocking spinner and
 * requests page 1; getpostAnswer enqueues the request, appends a non-empty reply to the list the
 * adapter reads, builds the adapter on page 1 and notifies it on later pages. Each such reply
 * registers a load-more callback that raises pageCount and asks for the next page. The static
 * refreshpage flag lets onResume throw the list away and load it again from page 1.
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

import com.app.letsdiskussapp.Adapter.PostAnswerAdapter;
import com.app.letsdiskussapp.DataModel.LeaderDataModel;
import com.app.letsdiskussapp.DataModel.LoginData;
import com.app.letsdiskussapp.DataModel.PostAnswerData;
import com.app.letsdiskussapp.Listiner.LastPositionHandle;
import com.app.letsdiskussapp.Others.PreferenceUtils;
import com.app.letsdiskussapp.R;
import com.app.letsdiskussapp.Rest.ApiUtils;
import com.app.letsdiskussapp.ServicesModel.PostAnswerModel;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostAnswerFragment extends Fragment {
    RecyclerView qrecyclerview;
    PostAnswerAdapter adapter;
    ImageView nodataimg;
    LoginData usrdata;
    KProgressHUD hud;
    /**
     * Raised by the load-more callback and set back to 1 only by a refresh in onResume.
     */
    int pageCount = 1;
    List<PostAnswerData> data = new ArrayList<>();

    /**
     * Static, so it is shared by every instance. Setting it to 1 makes the next onResume reload
     * from page 1. It is reset first so the reload runs only once, and a new view resets it too.
     */
    public static int refreshpage=0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.postquestionfragment, container, false);
        qrecyclerview = view.findViewById(R.id.qrecyclerview);
        nodataimg=view.findViewById(R.id.nodataimg);
        usrdata= PreferenceUtils.getLoginData();
        // This view loads page 1 below, so a pending refresh would only load it a second time.
        refreshpage=0;

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        qrecyclerview.setLayoutManager(linearLayoutManager);

        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setWindowColor(android.R.color.transparent)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .show();

        // With leader data stored, the leader's id selects whose answers load and the second id is
        // the viewer's, or "1000" for a guest; without it, the user's own id fills both.
        if(PreferenceUtils.getLeaderData()!=null) {
            LeaderDataModel leaderDataModel=PreferenceUtils.getLeaderData();
            if(PreferenceUtils.getUserLogin()) {
                getpostAnswer(leaderDataModel.user_id, usrdata.id, String.valueOf(pageCount));
            }else {
                getpostAnswer(leaderDataModel.user_id, "1000", String.valueOf(pageCount));
            }
        }else {
            getpostAnswer(usrdata.id, usrdata.id, String.valueOf(pageCount));
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(refreshpage==1){
            refreshpage=0;
            // Shown again because the first load dismissed it; the reply to the reload dismisses
            // it once more.
            hud.show();
            data.clear();
            // The adapter is still null when no page-1 reply with data has arrived; notifying it
            // makes the cleared list show empty until the reload fills it.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // reload from the first page since the list was cleared
            pageCount = 1;
            if(PreferenceUtils.getLeaderData()!=null) {
                LeaderDataModel leaderDataModel=PreferenceUtils.getLeaderData();
                if(PreferenceUtils.getUserLogin()) {
                    getpostAnswer(leaderDataModel.user_id, usrdata.id, String.valueOf(pageCount));
                }else {
                    getpostAnswer(leaderDataModel.user_id, "1000", String.valueOf(pageCount));
                }
            }else {
                getpostAnswer(usrdata.id, usrdata.id, String.valueOf(pageCount));
            }
        }
    }

    public void getpostAnswer(String leaderid, String usrid, final String pageno) {
        ApiUtils.getInterfaceService().getPostAnswer(leaderid, usrid, pageno).enqueue(new Callback<PostAnswerModel>() {
            @Override
            public void onResponse(Call<PostAnswerModel> call, Response<PostAnswerModel> response) {
                PostAnswerModel model=response.body();

                if(model!=null){
                    // Needs both a true status and at least one item; otherwise the list is left
                    // as is and the placeholder appears only if nothing was loaded before.
                    if(model.status==true && model.data.size()>0){
                        nodataimg.setVisibility(View.GONE);
                        data.addAll(model.data);
                        // A refresh also lands here with page 1, so it builds a new adapter over
                        // the same cleared-and-refilled list.
                        if(pageno.equalsIgnoreCase("1")) {
                            adapter = new PostAnswerAdapter(getActivity(), data);
                            qrecyclerview.setAdapter(adapter);
                        }else {
                            adapter.notifyDataSetChanged();
                        }
                        // The callback repeats the id choice of onCreateView but reads preferences
                        // again at scroll time, so a change in stored leader or login state
                        // applies to later pages.
                        adapter.loadmore(new LastPositionHandle() {
                            @Override
                            public void positionitem() {
                                pageCount++;
                                if(PreferenceUtils.getLeaderData()!=null) {
                                    LeaderDataModel leaderDataModel=PreferenceUtils.getLeaderData();
                                    if(PreferenceUtils.getUserLogin()) {
                                        getpostAnswer(leaderDataModel.user_id, usrdata.id, String.valueOf(pageCount));
                                    }else {
                                        getpostAnswer(leaderDataModel.user_id, "1000", String.valueOf(pageCount));
                                    }
                                }else {
                                    getpostAnswer(usrdata.id, usrdata.id, String.valueOf(pageCount));
                                }
                            }
                        });
                    }else if(data.size()==0){
                        nodataimg.setVisibility(View.VISIBLE);
                    }
                }else if(data.size()==0){
                    nodataimg.setVisibility(View.VISIBLE);
                }
                hud.dismiss();
            }

            @Override
            public void onFailure(Call<PostAnswerModel> call, Throwable t) {
                // On a network failure pageCount keeps its raised value, and the placeholder shows
                // only if the list is empty.
                hud.dismiss();
                if(data.size()==0) {
                    nodataimg.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
