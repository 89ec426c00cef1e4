/*
 * Shows a list of FollowersData rows using the same followview layout and binding rules as
 * FollowAdapter, with "Unfollowing" and "+ Following" as the button labels. onBindViewHolder fills
 * a row and wires two clicks. A row tap goes to the ClickHandle given to clickhandle. A button tap
 * goes to the Followinterface given to setFollowhandle and flips the row's follow status and count
 * in the caller's list, which is modified in place. Both setters must run before any tap, since
 * neither listener is checked for null.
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

public class FollowingAdapter extends RecyclerView.Adapter<FollowingAdapter.ViewHolder> {
    List<FollowersData> data;
    Followinterface followhandle;
    Context mContext;
    ClickHandle handle;
    /**
     * A snapshot of the logged-in user taken at construction; its id marks the user's own row, so
     * a later login change is not seen by this adapter.
     */
    LoginData userdata;

    public FollowingAdapter(Context mContext, List<FollowersData> data) {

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
    public void onBindViewHolder(@NonNull FollowingAdapter.ViewHolder holder, final int position) {
        // The leader-data check picks the mode. When it is null the follow date is shown and the
        // button's visibility is untouched. Otherwise the date is hidden and the button is hidden
        // only on the user's own row.
        if (PreferenceUtils.getLeaderData() == null){
            holder.datetxt.setVisibility(View.VISIBLE);
        }else {
            holder.datetxt.setVisibility(View.GONE);
            if (userdata.id.equalsIgnoreCase(data.get(position).id)){
                holder.followbtn.setVisibility(View.INVISIBLE);
            }else {
                holder.followbtn.setVisibility(View.VISIBLE);
            }
        }

        holder.name_txt.setText(data.get(position).f_name+" "+data.get(position).l_name);
        holder.designationtxt.setText(data.get(position).designation);
        holder.datetxt.setText(data.get(position).followdate);
        // follow_status "1" labels the button "Unfollowing"; any other value, including "0",
        // labels it "+ Following". Both labels append the current this_followcount.
        if (data.get(position).follow_status.equalsIgnoreCase("1")){
            holder.followbtn.setText("Unfollowing | "+data.get(position).this_followcount);
        }else {
            holder.followbtn.setText("+ Following | "+data.get(position).this_followcount);
        }
        if (!ApiUtils.isEmptyString(data.get(position).avatar)) {
            // A "/ass" substring loses its slash, so "/ass/u.png" becomes "ass/u.png". A value
            // without "http" then gets ApiUtils.Base_URL in front. A value with "http" is loaded
            // as stored, with avatar1 as the placeholder.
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
                // Rows for the logged-in user are not passed to the click handler.
                if (!userdata.id.equalsIgnoreCase(data.get(position).id)){
                    handle.positionitem(position);
                }

            }
        });


        holder.followbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status and count change locally whatever followhandle does with the request.
                // For example, status "0" with count "4" sends "follow", then sets the status to
                // "1" and the count to "5". A count that is not an integer string makes parseInt
                // throw NumberFormatException.
                if (data.get(position).follow_status.equalsIgnoreCase("1")) {
                    followhandle.follow(data.get(position).id,"unfollow");
                    data.get(position).follow_status = "0";
                    data.get(position).this_followcount = String.valueOf(Integer.parseInt(data.get(position).this_followcount)-1);
                }else {
                    data.get(position).follow_status = "1";
                    followhandle.follow(data.get(position).id,"follow");
                    data.get(position).this_followcount = String.valueOf(Integer.parseInt(data.get(position).this_followcount)+1);
                }
                // A full refresh rebinds all rows so the toggled label and count appear.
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
