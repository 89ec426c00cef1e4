/*
 * Shows a user's activity feed as cards, one per MyActivityData item, followed by one extra footer
 * row whose binding shows a tinted spinner and asks the LastPositionHandle registered through
 * loadmore for more data. Each card shows the item's h4 and msg, an optional avatar, the object
 * type, an optional HTML body and a localised post date. Tapping a card opens a blog, a profile or
 * an answer screen depending on the item's type, then plays a slide transition on the hosting
 * activity.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.letsdiskussapp.Activity.BlogsViewActivity;
import com.app.letsdiskussapp.Activity.CategoryDataActivity;
import com.app.letsdiskussapp.Activity.FullAnswerScree;
import com.app.letsdiskussapp.Activity.MainActivity;
import com.app.letsdiskussapp.Activity.ProfileActivity;
import com.app.letsdiskussapp.DataModel.MyActivityData;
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

public class ActivityAdapter extends RecyclerView.Adapter<ActivityAdapter.ViewHolder> {
    Context mContext;
    List<MyActivityData> data;
    /**
     * Set only by loadmore; the footer binding calls it without a null check, so loadmore must be
     * called before the list first shows its last row.
     */
    LastPositionHandle handler;

    public ActivityAdapter(Context mContext, List<MyActivityData> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @NonNull
    @Override
    public ActivityAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activityview, parent, false);
        return new ActivityAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ActivityAdapter.ViewHolder holder, int position) {

        // The extra row past the data is the load-more footer
        if (position == data.size()) {
            // The footer reuses the card layout, so the card is hidden and only the progress bar
            // shows.
            holder.cardview.setVisibility(View.GONE);

            holder.progresssbar.getIndeterminateDrawable().setColorFilter(mContext.getResources().getColor(R.color.textcolor), PorterDuff.Mode.MULTIPLY);
            holder.progresssbar.setVisibility(View.VISIBLE);
            // Hides the spinner after 15 seconds whether or not more data arrived; the Handler
            // posts to the looper of the thread doing the binding, here the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    holder.progresssbar.setVisibility(View.INVISIBLE);
                }
            }, 15000);

            handler.positionitem();
        } else {
            holder.progresssbar.setVisibility(View.GONE);
            holder.cardview.setVisibility(View.VISIBLE);

            // Shown as h4 followed by msg in parentheses, so h4 "Answered" with msg "two" gives
            // "Answered(two)".
            holder.typetv.setText(data.get(position).h4 + "(" + data.get(position).msg + ")");
            if (!ApiUtils.isEmptyString(data.get(position).image)) {
                Picasso.get().load(data.get(position).image).placeholder(R.drawable.avatar1).into(holder.image);
            }

            holder.activity_tv.setText(data.get(position).obj_type);
            // Visibility is set in both branches because holders are reused, so a row without p
            // must hide text left over from an earlier row.
            if (!ApiUtils.isEmptyString(data.get(position).p)) {
                holder.content_Tv.setVisibility(View.VISIBLE);

                holder.content_Tv.setText(Html.fromHtml(data.get(position).p));
            } else {
                holder.content_Tv.setVisibility(View.GONE);
            }

            String dateStr = data.get(position).date;
            // hh reads a 12-hour clock hour. The shown form drops the time and keeps day, short
            // month name and year. A string that fails to parse only logs the stack trace and
            // leaves datetxt as it was.
            String inputPattern = "yyyy-MM-dd hh:mm:ss";
            SimpleDateFormat sdf = new SimpleDateFormat(inputPattern);
            try {
                Date date = sdf.parse(dateStr);
                String newFormattedString = new SimpleDateFormat("dd MMM, yyyy").format(date);
                // Language "1" selects the Hindi prefix; any other value selects the English
                // "Post".
                if (PreferenceUtils.getLanguage().equalsIgnoreCase("1")) {
                    holder.datetxt.setText(" पोस्ट किया " + newFormattedString);
                } else {
                    holder.datetxt.setText(" Post " + newFormattedString);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Also attached for the footer, but the footer's card is GONE and so cannot be tapped.
        // position is the bind-time index captured by the listener.
        holder.cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // type must be non-null. "Blog" and "User" are compared ignoring case, and every
                // other type opens the answer screen with link_id as QID.
                if (data.get(position).type.equalsIgnoreCase("Blog")) {
                    Intent intent = new Intent(mContext, BlogsViewActivity.class);
                    intent.putExtra("blogid", data.get(position).link_id);
                    // The blog screen always receives the fixed string "1000" as bloguserid.
                    intent.putExtra("bloguserid", "1000");
                    mContext.startActivity(intent);
                } else if (data.get(position).type.equalsIgnoreCase("User")) {
                    Intent intent = new Intent(mContext, ProfileActivity.class);
                    // The first entry of user_arr is stored in preferences before the profile
                    // screen starts, so user_arr must hold at least one element.
                    PreferenceUtils.saveLeaderData(data.get(position).user_arr.get(0));

                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, FullAnswerScree.class);
                    intent.putExtra("QID", data.get(position).link_id);
                    mContext.startActivity(intent);
                }


                // The host must be MainActivity or CategoryDataActivity; any other Context fails
                // the cast in the else branch.
                if (mContext instanceof MainActivity) {
                    ((MainActivity) mContext).overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                } else {
                    ((CategoryDataActivity) mContext).overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                }
            }
        });
    }

    public void loadmore(LastPositionHandle handler) {
        this.handler = handler;
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer. Ten items give eleven rows with the footer at position 10.
        // An empty list shows only the footer, which binds and calls handler at once.
        return data.size() + 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progresssbar;
        CardView cardview;
        TextView content_Tv, activity_tv, datetxt, typetv;
        CircleImageView image;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            progresssbar = itemView.findViewById(R.id.progresssbar);
            cardview = itemView.findViewById(R.id.cardview);
            content_Tv = itemView.findViewById(R.id.content_Tv);
            activity_tv = itemView.findViewById(R.id.activity_tv);
            datetxt = itemView.findViewById(R.id.datetxt);
            typetv = itemView.findViewById(R.id.typetv);
            image = itemView.findViewById(R.id.image);

        }
    }
}
