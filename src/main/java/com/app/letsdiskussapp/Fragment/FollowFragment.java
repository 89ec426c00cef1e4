/*
 * Shows a profile header, that profile's followers in a two-column grid and a button for the
 * follow state. When PreferenceUtils holds leader data the screen describes that user: followers
 * are loaded for its user_id and the button follows or unfollows it. Otherwise it describes the
 * signed-in user, and the button only shows their follower count. followdata fills the grid and
 * the button label, sets statusfollow and followcount for the click handler and wires the
 * adapter's callbacks; fullow and unfullow send requests whose results are ignored.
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.letsdiskussapp.Activity.MainActivity;
import com.app.letsdiskussapp.Activity.ProfileActivity;
import com.app.letsdiskussapp.Adapter.FollowAdapter;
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
import retrofit2.HttpException;
import retrofit2.Response;

public class FollowFragment extends Fragment {

    RecyclerView qrecyclerview;
    LoginData userdata;
    TextView nametxt, designationtxt;
    Button followbtn;
    CircleImageView userimg;
    /**
     * Followers appended by followdata; item clicks index into this list by adapter position.
     */
    List<FollowersData> data = new ArrayList<FollowersData>();
    KProgressHUD hud;
    FollowAdapter adapter;
    /**
     * 1 when the signed-in user follows the shown profile; taken from the response's self flag and
     * flipped by each button tap.
     */
    int statusfollow = 0;
    /**
     * Follower count shown on the button; set from the response size and moved by one on each tap.
     */
    int followcount = 0;
    ImageView nodataimg;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.followfragment, container, false);
        qrecyclerview = view.findViewById(R.id.qrecyclerview);
        userdata = PreferenceUtils.getLoginData();
        userimg = view.findViewById(R.id.userimg);
        nametxt = view.findViewById(R.id.nametxt);
        designationtxt = view.findViewById(R.id.designationtxt);
        followbtn = view.findViewById(R.id.followbtn);
        nodataimg = view.findViewById(R.id.nodataimg);
        // Followers are laid out two per row.
        GridLayoutManager manager=new GridLayoutManager(getActivity(),2);
        qrecyclerview.setLayoutManager(manager);

        qrecyclerview.setNestedScrollingEnabled(false);

        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setWindowColor(android.R.color.transparent)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .show();

        // Saved leader data switches the screen to another user's profile; followers are loaded
        // for that user, with the signed-in user's id as the second argument.
        if (PreferenceUtils.getLeaderData() != null) {
            LeaderDataModel model = PreferenceUtils.getLeaderData();
            if (!ApiUtils.isEmptyString(model.u_avatar)) {
                Picasso.get().load(model.u_avatar).into(userimg);
            }
            nametxt.setText(model.f_name + " " + model.l_name);
            designationtxt.setText(model.desig);
            followdata(model.user_id, userdata.id);
        } else {
            // Without leader data, both arguments are the signed-in user's id.
            followdata(userdata.id, userdata.id);
            if (!ApiUtils.isEmptyString(userdata.profilepic)) {
                // The stored picture path is adjusted and, when it has no "http", prefixed with
                // Base_URL; full URLs are loaded as they are. Both cases show avatar1 until the
                // image arrives.
                String newuserimgpath = userdata.profilepic.replace("/ass", "ass");
                if (!userdata.profilepic.contains("http")) {
                    String imgurl = ApiUtils.Base_URL + newuserimgpath;
                    Picasso.get()
                            .load(imgurl)
                            .placeholder(R.drawable.avatar1)
                            .into(userimg);
                } else {
                    Picasso.get()
                            .load(userdata.profilepic)
                            .placeholder(R.drawable.avatar1)
                            .into(userimg);
                }
            }
            nametxt.setText(userdata.f_name + " " + userdata.l_name);
            designationtxt.setText(userdata.designation);

        }

        // Acts only on another user's profile. The label, count and statusfollow change at once,
        // without waiting for the request: with 5 followers and statusfollow 0, a tap sets
        // statusfollow to 1, shows "Unfollow | 6" and calls fullow.
        followbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (PreferenceUtils.getLeaderData() != null) {
                    LeaderDataModel model = PreferenceUtils.getLeaderData();

                    if (statusfollow == 1) {
                        statusfollow = 0;
                        unfullow(userdata.id, model.user_id);
                        followcount = followcount - 1;
                        followbtn.setText("+follow | " + followcount);
                    } else {
                        statusfollow = 1;
                        followcount = followcount + 1;
                        followbtn.setText("Unfollow | " + followcount);
                        fullow(userdata.id, model.user_id);
                    }
                }
            }
        });

        return view;
    }

    /**
     * viewcall is the profile whose followers are loaded and user is the signed-in user; the
     * response sets the button label and, for another user's profile, statusfollow and
     * followcount.
     */
    public void followdata(String viewcall, String user) {

        ApiUtils.getInterfaceService().getFollowMe(viewcall, user).enqueue(new Callback<FollowersModel>() {
            @Override
            public void onResponse(Call<FollowersModel> call, Response<FollowersModel> response) {
                // A null body goes through onFailure, which shows the no-data image and leaves the
                // button label unchanged.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                FollowersModel model = response.body();

                // A non-empty follower list fills the grid; a false status, a null list or an
                // empty list takes the else branch.
                if (model.status && model.followers != null && model.followers.size() > 0) {

                    if (PreferenceUtils.getLeaderData() == null) {
                        followbtn.setText("My Follower | " + model.followers.size());
                    } else {
                        followcount = model.followers.size();
                        // A self value of "1", in any case, means the signed-in user already
                        // follows this profile, so the next tap unfollows.
                        if (model.self.equalsIgnoreCase("1")) {
                            statusfollow = 1;
                            followbtn.setText("Unfollow | " + model.followers.size());
                        } else {
                            statusfollow = 0;
                            followbtn.setText("+ Follower | " + model.followers.size());
                        }
                    }

                    data.addAll(model.followers);
                    adapter = new FollowAdapter(getActivity(), model.followers);
                    qrecyclerview.setAdapter(adapter);
                    // Tapping a follower copies their fields into a LeaderDataModel, saves it
                    // through PreferenceUtils and opens ProfileActivity.
                    adapter.clickhandle(new ClickHandle() {
                        @Override
                        public void positionitem(int position) {
                            Intent intent = new Intent(getActivity(), ProfileActivity.class);
                            LeaderDataModel model = new LeaderDataModel();
                            model.user_id = data.get(position).id;
                            model.f_name = data.get(position).f_name;
                            model.l_name = data.get(position).l_name;
                            model.desig = data.get(position).designation;
                            model.acount = data.get(position).acount;
                            model.qcount = data.get(position).qcount;
                            model.u_avatar = data.get(position).avatar;
                            model.tu_cmnts = data.get(position).tu_cmnts;
                            model.bcount = data.get(position).bcount;
                            PreferenceUtils.saveLeaderData(model);
                            startActivity(intent);
                            // The host is finished unless it is MainActivity, so the new screen
                            // replaces any other host instead of stacking on it.
                            if (!(getActivity() instanceof MainActivity)){
                                getActivity().finish();
                            }
                        }
                    });

                    // The adapter reports per-row follow toggles with a status string: "unfollow",
                    // in any case, unfollows and anything else follows, with the signed-in user as
                    // the first argument.
                    adapter.setFollowhandle(new Followinterface() {
                        @Override
                        public void follow(String followid, String status) {
                            if (status.equalsIgnoreCase("unfollow")) {
                                unfullow(userdata.id, followid);
                            } else {
                                fullow(userdata.id, followid);
                            }
                        }
                    });
                } else {

                    // followers may be null here, so the count falls back to 0.
                    int followerssize = model.followers != null ? model.followers.size() : 0;
                    if (PreferenceUtils.getLeaderData() == null) {
                        followbtn.setText("My Follower | " + followerssize);
                    } else {
                        followbtn.setText("+ Follower | " + followerssize);
                    }
                    nodataimg.setVisibility(View.VISIBLE);
                }
                hud.dismiss();
            }

            // Network errors and null bodies leave the button label unchanged and show the no-data
            // image.
            @Override
            public void onFailure(Call<FollowersModel> call, Throwable t) {
                nodataimg.setVisibility(View.VISIBLE);
                hud.dismiss();
            }
        });
    }

    /**
     * Sends a follow request from pid (the signed-in user at every call site here) to cid; the
     * response and any failure are ignored, so the UI never learns the outcome.
     */
    public void fullow(String pid, String cid) {

        ApiUtils.getInterfaceService().follow(pid, cid).enqueue(new Callback<ServicesModel>() {
            @Override
            public void onResponse(Call<ServicesModel> call, Response<ServicesModel> response) {

            }

            @Override
            public void onFailure(Call<ServicesModel> call, Throwable t) {

            }
        });
    }

    /**
     * Counterpart of fullow for unfollowing; its result is likewise ignored.
     */
    public void unfullow(String pid, String cid) {

        ApiUtils.getInterfaceService().unfollow(pid, cid).enqueue(new Callback<ServicesModel>() {
            @Override
            public void onResponse(Call<ServicesModel> call, Response<ServicesModel> response) {

            }

            @Override
            public void onFailure(Call<ServicesModel> call, Throwable t) {

            }
        });

    }
}
