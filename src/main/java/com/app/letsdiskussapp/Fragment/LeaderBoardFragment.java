/*
 * Shows a paged leaderboard in a vertical list. onCreateView resets the page counter and the list,
 * shows the HUD and requests page 1. It uses the logged-in user's id, or "1000" when no user is
 * logged in. Each successful response appends its rows to leaderdata: page 1 creates and attaches
 * the adapter, and later pages only notify it. The adapter's load-more callback is registered
 * after each successful response; it increments pagecount and requests the next page with the same
 * id rule.
 */
package com.app.letsdiskussapp.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.letsdiskussapp.Adapter.LeaderAdapter;
import com.app.letsdiskussapp.Adapter.NotificationAdapter;
import com.app.letsdiskussapp.DataModel.LeaderDataModel;
import com.app.letsdiskussapp.DataModel.LoginData;
import com.app.letsdiskussapp.Listiner.LastPositionHandle;
import com.app.letsdiskussapp.Others.PreferenceUtils;
import com.app.letsdiskussapp.R;
import com.app.letsdiskussapp.Rest.ApiUtils;
import com.app.letsdiskussapp.ServicesModel.LeaderModel;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeaderBoardFragment extends Fragment {
    RecyclerView recyclerview;
    LeaderAdapter leaderAdapter;
    LoginData userdata;
    NotificationAdapter adapter;
    KProgressHUD hud;
    ImageView nodataimg;
    /**
     * One-based page number; only the load-more callback advances it.
     */
    int pagecount=1;
    List<LeaderDataModel> leaderdata=new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.answerfragment, container, false);
        // Reset so a recreated view asks for page 1 again and builds a new adapter over a new list.
        pagecount=1;
        leaderdata.clear();
        userdata = PreferenceUtils.getLoginData();
        recyclerview = view.findViewById(R.id.categoryRecyclerview);
        nodataimg=view.findViewById(R.id.nodataimg);
        hud = KProgressHUD.create(getActivity()).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setWindowColor(android.R.color.transparent).setCancellable(false)
                .setDimAmount(0.5f).show();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerview.setLayoutManager(layoutManager);

        if (PreferenceUtils.getUserLogin()) {
           // userdata.id is read only when a user is logged in.
           leaderboard(userdata.id,String.valueOf(pagecount));
        }else{
            leaderboard("1000",String.valueOf(pagecount));
        }
        return view;
    }




    public void leaderboard(String user_id,final String pageno) {
        Call<LeaderModel> call = ApiUtils.getInterfaceService().getLeaderlist(user_id,pageno);
        call.enqueue(new Callback<LeaderModel>() {
            @Override
            public void onResponse(Call<LeaderModel> call, Response<LeaderModel> response) {
                LeaderModel leadermodel = response.body();
                if (leadermodel != null && leadermodel.status) {
                    nodataimg.setVisibility(View.GONE);
                    leaderdata.addAll(leadermodel.data);

                    // The page number is compared as text; only "1" creates the adapter, so later
                    // pages rely on the adapter that page 1 created.
                    if (pageno.equalsIgnoreCase("1")) {
                        leaderAdapter = new LeaderAdapter(getActivity(), leaderdata);
                        recyclerview.setAdapter(leaderAdapter);
                    } else {
                        // An empty later page skips the notify, but the load-more callback is
                        // still registered again below.
                        if (leadermodel.data.size() > 0) {
                            leaderAdapter.notifyDataSetChanged();
                        }
                    }

                    recyclerview.setVisibility(View.VISIBLE);
                    leaderAdapter.loadmore(new LastPositionHandle() {
                        @Override
                        public void positionitem() {
                            // For example, after page 1 loads, the first trigger sets pagecount to
                            // 2 and requests "2".
                            pagecount++;
                            if (PreferenceUtils.getUserLogin()) {
                                leaderboard(userdata.id,String.valueOf(pagecount));
                            }else{
                                leaderboard("1000",String.valueOf(pagecount));
                            }

                        }
                    });
                } else {
                    // The no-data image is shown only when nothing has been loaded yet, so a
                    // failed later page keeps the rows already shown.
                    if (leaderdata.size()==0){
                        nodataimg.setVisibility(View.VISIBLE);
                    }
                }
                hud.dismiss();

            }

            @Override
            public void onFailure(Call<LeaderModel> call, Throwable t) {
                // Once the fragment is detached, getActivity() would return null for the Toast, so
                // the UI work is skipped.
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(getActivity(), "Internet Connectivity problem", Toast.LENGTH_SHORT).show();
                hud.dismiss();
                if (leaderdata.size()==0){
                    nodataimg.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
