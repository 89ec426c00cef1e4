/*
 * Shows a profile header and a two-column grid of the accounts a user follows, loaded from the
 * server, plus a follow button. If leader data is stored, the header and list describe that leader
 * and the button toggles whether the logged-in user follows them. Otherwise they describe the
 * logged-in user and the button only shows a count. followdata fills the grid and button label
 * when the response arrives and dismisses the progress overlay opened in onCreateView. Tapping a
 * row saves it as the stored leader data that this fragment reads on creation, then opens the
 * profile screen.
 */
package com.app.letsdiskussapp.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.letsdiskussapp.Activity.MainActivity;
import com.app.letsdiskussapp.Activity.ProfileActivity;
import com.app.letsdiskussapp.Adapter.FollowingAdapter;
import com.app.letsdiskussapp.DataModel.FollowersData;
import com.app.letsdiskussapp.DataModel.LeaderDataModel;
import com.app.letsdiskussapp.DataModel.LoginData;
import com.app.letsdiskussapp.Listiner.ClickHandle;
import com.app.letsdiskussapp.Listiner.Followinterface;
import com.app.letsdiskussapp.Others.PreferenceUtils;
import com.app.letsdiskussapp.R;
import com.app.letsdiskussapp.Rest.ApiUtils;
import com.app.letsdiskussapp.ServicesModel.FollowersModel;
import com.app.letsdiskussapp.ServicesModel.ServicesModel;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FollowingFragment extends Fragment {
    public FollowingFragment() {
    }

    RecyclerView qrecyclerview;
    FollowingAdapter adapter;
    CircleImageView userimg;
    TextView nametxt, designationtxt;
    LoginData userdata;
    KProgressHUD hud;
    Button followbtn;
    /**
     * Gets every row from each successful followdata response; the row click handler indexes it by
     * adapter position, so positions match only while it holds exactly the list given to the
     * adapter.
     */
    List<FollowersData> data = new ArrayList<>();
    /**
     * 1 while the logged-in user follows the shown leader, 0 otherwise; set from the response's
     * self flag and flipped by each button click.
     */
    int statusfollow = 0;
    ImageView nodataimg;

    /**
     * Count shown on the button in leader mode; set from the following list size, then moved by
     * one per click without waiting for the server.
     */
    int followcount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.followfragment, container, false);
        qrecyclerview = v.findViewById(R.id.qrecyclerview);
        userimg = v.findViewById(R.id.userimg);
        nametxt = v.findViewById(R.id.nametxt);
        designationtxt = v.findViewById(R.id.designationtxt);
        userdata = PreferenceUtils.getLoginData();
        followbtn = v.findViewById(R.id.followbtn);
        nodataimg = v.findViewById(R.id.nodataimg);
        // Two columns per row.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
        qrecyclerview.setLayoutManager(mLayoutManager);
        qrecyclerview.setNestedScrollingEnabled(false);

        // Shown before the request starts and cannot be cancelled by the user; followdata's
        // success and failure callbacks both dismiss it.
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setWindowColor(android.R.color.transparent)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .show();
        // Leader mode: header comes from the stored leader, and the list is that leader's
        // following list.
        if (PreferenceUtils.getLeaderData() != null) {
            LeaderDataModel leaderDataModel = PreferenceUtils.getLeaderData();
            if (!ApiUtils.isEmptyString(leaderDataModel.u_avatar)) {
                Picasso.get().load(leaderDataModel.u_avatar).into(userimg);
            }
            nametxt.setText(leaderDataModel.f_name + " " + leaderDataModel.l_name);
            designationtxt.setText(leaderDataModel.desig);
            // First argument is whose list to load, second is the viewer; the response's self flag
            // is read as whether the viewer follows this leader.
            followdata(leaderDataModel.user_id, userdata.id);
        } else {
            // Own mode passes the logged-in user's id for both roles.
            followdata(userdata.id, userdata.id);
            if (!ApiUtils.isEmptyString(userdata.profilepic)) {
                // Replaces "/ass" with "ass" before appending to Base_URL; a picture path already
                // containing "http" is loaded unchanged.
                String profilePath = userdata.profilepic.replace("/ass", "ass");

                if (!userdata.profilepic.contains("http")) {
                    String imageurl = ApiUtils.Base_URL + profilePath;
                    Picasso.get().load(imageurl).placeholder(R.drawable.avatar1).into(userimg);
                } else {
                    Picasso.get().load(userdata.profilepic).placeholder(R.drawable.avatar1).into(userimg);
                }
            }
            nametxt.setText(userdata.f_name + " " + userdata.l_name);
            designationtxt.setText(userdata.designation);
        }

        // Clicks only do something in leader mode; on the user's own profile the button is a
        // label.
        followbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PreferenceUtils.getLeaderData() != null) {
                    LeaderDataModel leaderDataModel = PreferenceUtils.getLeaderData();
                    // Example: following with a count of 10, a click sends unfollow, sets the
                    // count to 9 and shows "+ follow | 9"; clicking again sends follow and shows
                    // "Unfollow | 10".
                    if (statusfollow == 1) {
                        statusfollow = 0;
                        unfullow(userdata.id, leaderDataModel.user_id);
                        followcount -= 1;
                        followbtn.setText("+ follow | " + followcount);
                    } else {
                        statusfollow = 1;
                        followcount += 1;
                        fullow(userdata.id, leaderDataModel.user_id);
                        followbtn.setText("Unfollow | " + followcount);
                    }
                }
            }
        });

        return v;
    }

    /**
     * lid is the user whose following list is loaded; luid is the logged-in viewer.
     */
    public void followdata(String lid, String luid) {
        Call<FollowersModel> call = ApiUtils.getInterfaceService().getFollowing(lid, luid);
        call.enqueue(new Callback<FollowersModel>() {
            @Override
            public void onResponse(Call<FollowersModel> call, Response<FollowersModel> response) {
                FollowersModel followersModel = response.body();
                // A null body, a false status or a missing list all show the no-data image instead
                // of a grid.
                if (followersModel != null && followersModel.status == true && followersModel.following!=null) {
                    if (PreferenceUtils.getLeaderData() == null) {
                        followbtn.setText("I'm Following | " + followersModel.following.size());
                    } else {
                        // The count and status here seed the button toggle in onCreateView, so
                        // they must be set before any click is handled.
                        followcount = followersModel.following.size();
                        if (followersModel.self.equalsIgnoreCase("1")) {
                            statusfollow = 1;
                            followbtn.setText("Unfollowing | " + followersModel.following.size());
                        } else {
                            statusfollow = 0;
                            followbtn.setText("+ Following | " + followersModel.following.size());
                        }
                    }
                    // The adapter gets the response list itself, while data keeps its own copy for
                    // the row click handler.
                    data.addAll(followersModel.following);
                    adapter = new FollowingAdapter(getActivity(), followersModel.following);
                    qrecyclerview.setAdapter(adapter);
                    adapter.clickhandle(new ClickHandle() {
                        @Override
                        public void positionitem(int postion) {
                            Intent intent = new Intent(getActivity(), ProfileActivity.class);
                            // Copies the tapped row into the stored leader data, which this
                            // fragment reads to decide whose profile to show.
                            LeaderDataModel leaderDataModel = new LeaderDataModel();
                            leaderDataModel.user_id = data.get(postion).id;
                            leaderDataModel.f_name = data.get(postion).f_name;
                            leaderDataModel.l_name = data.get(postion).l_name;
                            leaderDataModel.desig = data.get(postion).designation;
                            leaderDataModel.acount = data.get(postion).acount;
                            leaderDataModel.qcount = data.get(postion).qcount;
                            leaderDataModel.u_avatar = data.get(postion).avatar;
                            leaderDataModel.tu_cmnts = data.get(postion).tu_cmnts;
                            leaderDataModel.bcount = data.get(postion).bcount;
                            PreferenceUtils.saveLeaderData(leaderDataModel);
                            startActivity(intent);
                            // The current activity is closed only when it is not MainActivity, so
                            // opening a profile from a profile screen replaces it instead of
                            // stacking another.
                            if(getActivity() instanceof MainActivity){

                            }else {
                                getActivity().finish();
                            }

                        }
                    });
                    adapter.setFollowhandle(new Followinterface() {
                        @Override
                        public void follow(String userID, String status) {

                            // Per-row button: a status of "unfollow" in any letter case removes
                            // the follow; any other value adds one, always from the logged-in user
                            // to the row's user.
                            if (status.equalsIgnoreCase("unfollow")) {
                                unfullow(userdata.id, userID);
                            } else {
                                fullow(userdata.id, userID);
                            }

                        }
                    });
                } else {
                    nodataimg.setVisibility(View.VISIBLE);
                }
                // Reached on every successful callback, with or without data, so the overlay never
                // stays up after a reply.
                hud.dismiss();

            }

            @Override
            public void onFailure(Call<FollowersModel> call, Throwable t) {
                // A network or parsing failure is treated like an empty list.
                nodataimg.setVisibility(View.VISIBLE);
                hud.dismiss();
            }
        });
    }

    /**
     * Asks the server to make followid follow leaderid; both callbacks are empty, so the result is
     * never reported to the user or to followcount.
     */
    public void fullow(String followid, String leaderid) {
        Call<ServicesModel> call = ApiUtils.getInterfaceService().follow(followid, leaderid);
        call.enqueue(new Callback<ServicesModel>() {
            @Override
            public void onResponse(Call<ServicesModel> call, Response<ServicesModel> response) {

            }

            @Override
            public void onFailure(Call<ServicesModel> call, Throwable t) {

            }
        });
    }

    /**
     * Counterpart of fullow for removing a follow, with the same empty callbacks, so the screen
     * keeps whatever state the click already showed.
     */
    public void unfullow(String followid, String leaderid) {
        Call<ServicesModel> call = ApiUtils.getInterfaceService().unfollow(followid, leaderid);
        call.enqueue(new Callback<ServicesModel>() {
            @Override
            public void onResponse(Call<ServicesModel> call, Response<ServicesModel> response) {

            }

            @Override
            public void onFailure(Call<ServicesModel> call, Throwable t) {

            }
        });
    }
}
