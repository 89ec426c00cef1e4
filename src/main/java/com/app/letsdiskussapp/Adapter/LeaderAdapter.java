/*
 * Lays out a leaderboard with a header row, one row per leader and a trailing load-more row. Row
 * positions are shifted by one against data: position 0 is the header, positions 1 to size map to
 * data index position-1, and position size+1 shows a spinner and asks the registered
 * LastPositionHandle for more. Tapping a leader row opens ProfileActivity after saving that leader
 * through PreferenceUtils when a user is logged in, or opens LoginAcitivity otherwise.
 */
package com.app.letsdiskussapp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.letsdiskussapp.Activity.LoginAcitivity;
import com.app.letsdiskussapp.Activity.ProfileActivity;
import com.app.letsdiskussapp.DataModel.LeaderDataModel;
import com.app.letsdiskussapp.Listiner.LastPositionHandle;
import com.app.letsdiskussapp.Others.PreferenceUtils;
import com.app.letsdiskussapp.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class LeaderAdapter extends RecyclerView.Adapter<LeaderAdapter.ViewHolder> {
    List<LeaderDataModel> data;
    Context mContext;
    /**
     * Callback for the load-more row. It must be set through loadmore() before that row can be
     * bound, since binding it calls positionitem() with no null check.
     */
    LastPositionHandle loadmore;

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView srno_Txt;
        LinearLayout viewll,headerll;
        TextView counttxt,nametxt;
        CircleImageView profile_image;
        ProgressBar progresssbar;


        public ViewHolder(View itemView) {
            super(itemView);

            srno_Txt = itemView.findViewById(R.id.srno_Txt);
            progresssbar = itemView.findViewById(R.id.progresssbar);
            counttxt = itemView.findViewById(R.id.counttxt);
            nametxt = itemView.findViewById(R.id.nametxt);
            viewll = itemView.findViewById(R.id.viewll);
            headerll = itemView.findViewById(R.id.headerll);
            profile_image = itemView.findViewById(R.id.profile_image);
        }
    }

    public LeaderAdapter(Context mContext, List<LeaderDataModel> data) {
        this.mContext = mContext;
        this.data = data;
    }

    public LeaderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.leaderboard_fragment, parent, false);
        return new LeaderAdapter.ViewHolder(view);
    }

    public void onBindViewHolder(final LeaderAdapter.ViewHolder holder, final int position) {
        // The spinner is hidden by default on every bind, so recycled views show it only on the
        // last row.
        holder.progresssbar.setVisibility(View.GONE);

        // Example with 3 leaders: getItemCount gives 5, position 0 is the header, position 4 is
        // the footer, and positions 1 to 3 show leaders 0 to 2.
        if (position  == data.size() + 1 || position == 0) {
            holder.viewll.setVisibility(View.GONE);
            holder.headerll.setVisibility(View.VISIBLE);

            if (position == data.size() + 1) {
                // The footer reuses the header layout but makes it INVISIBLE rather than GONE, so
                // the row keeps its space while only the spinner shows.
                holder.headerll.setVisibility(View.INVISIBLE);

                holder.progresssbar.getIndeterminateDrawable().setColorFilter(
                        mContext.getResources().getColor(R.color.textcolor), PorterDuff.Mode.MULTIPLY);
                holder.progresssbar.setVisibility(View.VISIBLE);
                // The spinner is hidden after 15 seconds whether or not new data has arrived.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.progresssbar.setVisibility(View.INVISIBLE);
                    }
                }, 15000);

                // This runs on every bind of the footer, so scrolling it into view again asks for
                // more data again.
                loadmore.positionitem();
            }

        } else {
            holder.headerll.setVisibility(View.GONE);
            holder.viewll.setVisibility(View.VISIBLE);
            int Pos = position - 1;
            // The rank shown is the adapter position itself, which counts from 1 here because the
            // header takes position 0.
            holder.srno_Txt.setText(String.valueOf(position));
            holder.counttxt.setText(data.get(Pos).qcount +"/"+ data.get(Pos).acount);
            holder.nametxt.setText(data.get(Pos).f_name+" "+data.get(Pos).l_name);
            Picasso.get().load(data.get(Pos).u_avatar).into(holder.profile_image);

            holder.viewll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (PreferenceUtils.getUserLogin()) {
                        Intent intent = new Intent(mContext, ProfileActivity.class);
                        // This is the same data index as Pos. The leader reaches ProfileActivity
                        // through preferences, not intent extras.
                        PreferenceUtils.saveLeaderData(data.get(position-1));
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, LoginAcitivity.class);
                        mContext.startActivity(intent);
                    }
                }
            });
        }
    }

    public void loadmore(LastPositionHandle loadmore) {
        this.loadmore = loadmore;
    }

    @Override
    public int getItemCount() {
        // The two extra rows are the header and the load-more footer.
        return data.size() + 2;
    }
}
