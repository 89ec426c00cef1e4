/*
 * Shows a list of FollowersData rows in a RecyclerView, each with a name, designation, follow
 * date, avatar and a follow toggle button that carries the row's follower count. onBindViewHolder
 * fills a row and wires two clicks. A row tap goes to the ClickHandle given to clickhandle. A
 * button tap goes to the Followinterface given to setFollowhandle and then flips the row's follow
 * state in the list. Both listeners are called without null checks, so both setters must run
 * before the user can tap. The caller's list is edited in place, so the caller sees the toggled
 * status and count.
 */
package com.app.letsdiskussapp.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.letsdiskussapp.DataModel.FollowersData;
import com.app.letsdiskussapp.DataModel.LoginData;
import com.app.letsdiskussapp.Listiner.ClickHandle;
import com.app.letsdiskussapp.Listiner.Followinterface;
import com.app.letsdiskussapp.Others.PreferenceUtils;
import com.app.letsdiskussapp.R;
import com.app.letsdiskussapp.Rest.ApiUtils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FollowAdapter extends RecyclerView.Adapter<FollowAdapter.ViewHolder> {
    List<FollowersData> data;
    Followinterface followhandle;
    Context mContext;
    ClickHandle handle;
    /**
     * The logged-in user is read once, in the constructor; its id is compared with each row's id
     * to pick out the user's own row.
     */
    LoginData userdata;

    public FollowAdapter(Context mContext, List<FollowersData> data) {

        this.data=data;
        this.mContext = mContext;
        this.userdata = PreferenceUtils.getLoginData();
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.followview, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // With no leader data the follow date is shown and the button is left as it is. Otherwise
        // the date is hidden and the button is shown on every row except the user's own, with ids
        // compared ignoring case.
        if (PreferenceUtils.getLeaderData() == null){
            holder.datetxt.setVisibility(View.VISIBLE);
        }else {
            holder.datetxt.setVisibility(View.GONE);
            if (userdata.id.equalsIgnoreCase(data.get(position).id)){
                // INVISIBLE keeps the button's space, so the row layout does not shift on the
                // user's own row.
                holder.followbtn.setVisibility(View.INVISIBLE);
            }else {
                holder.followbtn.setVisibility(View.VISIBLE);
            }
        }

        holder.name_txt.setText(data.get(position).f_name+" "+data.get(position).l_name);
        holder.designationtxt.setText(data.get(position).designation);
        holder.datetxt.setText(data.get(position).followdate);
        // A follow_status of "1" means the row is already followed, so the label offers Unfollow;
        // any other value offers Follow.
        if (data.get(position).follow_status.equalsIgnoreCase("1")){
            holder.followbtn.setText("Unfollow | "+data.get(position).this_followcount);
        }else {
            holder.followbtn.setText("+ Follow | "+data.get(position).this_followcount);
        }
        if (!ApiUtils.isEmptyString(data.get(position).avatar)) {
            // A "/ass" substring loses its slash, so "/ass/u.png" becomes "ass/u.png". Without
            // "http" the result is prefixed with ApiUtils.Base_URL. A value containing "http" is
            // loaded from the unmodified avatar.
            String imag = data.get(position).avatar.replace("/ass", "ass");
            if (!imag.contains("http")) {
                imag = ApiUtils.Base_URL + imag;
                Log.d("", imag);
                Picasso.get().load(imag).placeholder(R.drawable.avatar1).into(holder.usrimg);
            } else {
                Picasso.get().load(data.get(position).avatar).placeholder(R.drawable.avatar1).into(holder.usrimg);
            }
        } else {
            Picasso.get().load(R.drawable.avatar1).into(holder.usrimg);
        }


        holder.viewll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the logged-in user's own row does nothing.
                if (!userdata.id.equalsIgnoreCase(data.get(position).id)){
                    handle.positionitem(position);
                }

            }
        });


        holder.followbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle is applied locally without waiting on followhandle. For example,
                // status "1" with count "12" sends "unfollow", then sets the status to "0" and the
                // count to "11". Otherwise it sends "follow", sets the status to "1" and adds one
                // to the count. this_followcount must parse as an int, or parseInt throws.
                if (data.get(position).follow_status.equalsIgnoreCase("1")) {
                    followhandle.follow(data.get(position).id,"unfollow");
                    data.get(position).follow_status = "0";
                    data.get(position).this_followcount = String.valueOf(Integer.parseInt(data.get(position).this_followcount)-1);
                }else {
                    data.get(position).follow_status = "1";
                    followhandle.follow(data.get(position).id,"follow");
                    data.get(position).this_followcount = String.valueOf(Integer.parseInt(data.get(position).this_followcount)+1);
                }
                // Rebinds every row so the button label shows the new status and count.
                notifyDataSetChanged();
            }
        });
    }
    public void setFollowhandle(Followinterface followhandle) {
        this.followhandle = followhandle;
    }

    public void clickhandle(ClickHandle handle) {
        this.handle = handle;
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout viewll;
        CircleImageView usrimg;
        TextView name_txt,designationtxt,datetxt;
        Button followbtn;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            followbtn=itemView.findViewById(R.id.followbtn);
            datetxt=itemView.findViewById(R.id.datetxt);
            viewll=itemView.findViewById(R.id.viewll);
            usrimg=itemView.findViewById(R.id.usrimg);
            name_txt=itemView.findViewById(R.id.name_txt);
            designationtxt=itemView.findViewById(R.id.designationtxt);
        }
    }
}
