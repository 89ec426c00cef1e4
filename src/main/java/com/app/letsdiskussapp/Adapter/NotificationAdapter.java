/*
 * Feeds a RecyclerView with notification rows plus one extra row at the end for loading more. Each
 * data row shows the HTML message, an avatar for user-type entries only, and a reformatted
 * timestamp. A tap opens a question/answer screen, a blog screen or a profile, depending on
 * obj_type. Binding the extra row hides the content, shows a tinted spinner and calls the
 * LastPositionHandle given to loadmore(), so loadmore() must be called before the list can reach
 * its end.
 */
package com.app.letsdiskussapp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.letsdiskussapp.Activity.BlogsViewActivity;
import com.app.letsdiskussapp.Activity.FullAnswerScree;
import com.app.letsdiskussapp.Activity.MainActivity;
import com.app.letsdiskussapp.Activity.ProfileActivity;
import com.app.letsdiskussapp.DataModel.NotificationData;
import com.app.letsdiskussapp.Listiner.LastPositionHandle;
import com.app.letsdiskussapp.Others.PreferenceUtils;
import com.app.letsdiskussapp.R;
import com.app.letsdiskussapp.Rest.ApiUtils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {
    /**
     * Holds the caller's list by reference, so its size at bind time decides which position is the
     * spinner row.
     */
    List<NotificationData> data;
    Context mContext;
    /**
     * Set only through loadmore(), and called each time the trailing row is bound.
     */
    LastPositionHandle handler;

    public NotificationAdapter(Context mContext, List<NotificationData> activityList) {
        this.data = activityList;
        this.mContext = mContext;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Both row kinds use this one layout; onBindViewHolder picks between the content block and
        // the spinner by toggling visibility.
        View mainGroup = LayoutInflater.from(parent.getContext()).inflate(R.layout.notificationview, parent, false);

        ViewHolder viewHolder = new ViewHolder(mainGroup);

        return viewHolder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView titletxt,timetxt;
        ProgressBar progresssbar;
        RelativeLayout mainrl;
        CircleImageView userimg;
        public ViewHolder(View view) {
            super(view);

            mainrl=view.findViewById(R.id.mainrl);
            titletxt=view.findViewById(R.id.titletxt);
            userimg=view.findViewById(R.id.userimg);
            progresssbar=view.findViewById(R.id.progresssbar);
            timetxt=view.findViewById(R.id.timetxt);
        }
    }

    /**
     * Registers the callback that onBindViewHolder fires when the user scrolls onto the trailing
     * spinner row.
     */
    public void loadmore(LastPositionHandle lastPositionHandle) {
        this.handler = lastPositionHandle;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Resets both parts first because holders are recycled: a holder that last showed the
        // spinner would otherwise keep mainrl hidden for a real item.
        holder.mainrl.setVisibility(View.VISIBLE);
        holder.progresssbar.setVisibility(View.GONE);
        // Only the extra row from getItemCount() has this position; with 10 items it is position
        // 10.
        if (position == data.size()) {
            holder.mainrl.setVisibility(View.GONE);
            holder.progresssbar.getIndeterminateDrawable().setColorFilter(mContext.getResources().getColor(R.color.textcolor), android.graphics.PorterDuff.Mode.MULTIPLY);
            holder.progresssbar.setVisibility(View.VISIBLE);
            // Hides the spinner after 15 seconds if the row is still on screen; INVISIBLE keeps
            // the row's height.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    holder.progresssbar.setVisibility(View.INVISIBLE);
                }
            }, 15000);

            // Asks the owner for the next page on every bind of the trailing row, not just the
            // first one.
            handler.positionitem();

        } else {
            holder.titletxt.setText(Html.fromHtml(data.get(position).message));
            // Avatars appear only for "User" entries (case ignored), and Picasso loads one only
            // when a URL is present; other types hide the image view.
            if (data.get(position).obj_type.equalsIgnoreCase("User")) {
                holder.userimg.setVisibility(View.VISIBLE);
                if (!ApiUtils.isEmptyString(data.get(position).user_arr.u_avatar)) {
                    Picasso.get().load(data.get(position).user_arr.u_avatar).into( holder.userimg);
                }
            } else {
                holder.userimg.setVisibility(View.GONE);
            }

            String dateStr = data.get(position).created_at;

            // Reads the server's created_at text and reprints it as two-digit day, month and year,
            // then hour, minute and an AM/PM marker.
            SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            Date dateObj = null;
            try {
                dateObj = curFormater.parse(dateStr);
                SimpleDateFormat postFormater = new SimpleDateFormat("dd:MM:yy hh:mm a");

                 dateStr = postFormater.format(dateObj);
                holder.timetxt.setText(dateStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }



        }

        // Routes by obj_type, ignoring case: Answer or Question opens FullAnswerScree with obj_id
        // as QID, Blog opens BlogsViewActivity, and User opens ProfileActivity. Any other type
        // does nothing. The cast below requires the context to be a MainActivity.
        holder.mainrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data.get(position).obj_type.equalsIgnoreCase("Answer") || data.get(position).obj_type.equalsIgnoreCase("Question")){
                    Intent intent = new Intent(mContext, FullAnswerScree.class);
                    intent.putExtra("QID",data.get(position).obj_id);

                    mContext.startActivity(intent);
                    ((MainActivity) mContext).overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                }else if (data.get(position).obj_type.equalsIgnoreCase("Blog")){
                    Intent intent = new Intent(mContext, BlogsViewActivity.class);
                    intent.putExtra("blogid",data.get(position).obj_id);
                    intent.putExtra("bloguserid","1000");
                    mContext.startActivity(intent);
                    ((MainActivity) mContext).overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                }else if (data.get(position).obj_type.equalsIgnoreCase("User")){
                    Intent intent = new Intent(mContext, ProfileActivity.class);
                    // The selected user reaches the profile screen through PreferenceUtils rather
                    // than an intent extra, and it is stored before the activity starts.
                    PreferenceUtils.saveLeaderData(data.get(position).user_arr);
                    mContext.startActivity(intent);
                    ((MainActivity) mContext).overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                }
            }
        });


    }

    // One extra row at the end for the load-more spinner
    @Override
    public int getItemCount() {
        // With an empty list this returns 1, so position 0 is the spinner row and the load
        // callback fires on the first bind.
        return data.size()+1;
    }
}
