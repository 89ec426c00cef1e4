/*
 * Shows the replies under one comment, each with author, HTML content and post date. It also
 * offers delete on the logged-in user's own replies and profile links for other named users. The
 * list it receives is the one CommentsAdapter keeps on the parent comment, so both adapters see
 * the same additions and removals. Deleting a reply removes it locally at once, then sends the
 * delete request through ApiUtils and shows a toast when the server answers.
 */
package com.app.letsdiskussapp.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.letsdiskussapp.Activity.ProfileActivity;
import com.app.letsdiskussapp.DataModel.CommentsModel;
import com.app.letsdiskussapp.DataModel.LeaderDataModel;
import com.app.letsdiskussapp.DataModel.LoginData;
import com.app.letsdiskussapp.Others.AppUtils;
import com.app.letsdiskussapp.Others.PreferenceUtils;
import com.app.letsdiskussapp.R;
import com.app.letsdiskussapp.Rest.ApiUtils;
import com.app.letsdiskussapp.ServicesModel.ServicesModel;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Nested adapter bound inside each CommentsAdapter row.
 */
public class CommentsReplyAdapter extends RecyclerView.Adapter<CommentsReplyAdapter.ViewHolder> {

    Context mContext;
    List<CommentsModel> data;
    /**
     * Read once at construction; the login flag itself is read from PreferenceUtils at every bind
     * and click.
     */
    LoginData userdata;

    /**
     * Caches the row views of R.layout.commentreply_view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        CircleImageView userimg;
        TextView name_txt, datetxt, content_Tv;
        ImageView deletimg;
        TextView tvPostDate;

        public ViewHolder(View rowView) {
            super(rowView);
            userimg = rowView.findViewById(R.id.userimg);
            name_txt = rowView.findViewById(R.id.name_txt);
            deletimg = rowView.findViewById(R.id.deletimg);
            datetxt = rowView.findViewById(R.id.datetxt);
            content_Tv = rowView.findViewById(R.id.content_Tv);
            tvPostDate = rowView.findViewById(R.id.tvPostDate);

        }
    }

    public CommentsReplyAdapter(Context ctx, List<CommentsModel> mdata) {
        this.data = mdata;
        this.mContext = ctx;
        this.userdata = PreferenceUtils.getLoginData();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.commentreply_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.name_txt.setText(data.get(position).f_name + " " + data.get(position).l_name);
        // Content is rendered as HTML. An empty add_date leaves the date text unchanged, and
        // replies added locally by CommentsAdapter have none.
        holder.content_Tv.setText(Html.fromHtml(data.get(position).content));
        if(!ApiUtils.isEmptyString(data.get(position).add_date)) {
            String dt = AppUtils.convertDate(data.get(position).add_date, AppUtils.serverDateTime, AppUtils.displayDate);
            holder.tvPostDate.setText(dt);
        }
        // Delete is hidden, and the avatar and profile links reset, on every bind so a reused row
        // does not keep them. Delete is shown again only on the logged-in user's own replies.
        holder.deletimg.setVisibility(View.GONE);
        holder.userimg.setImageResource(R.drawable.avatar1);
        holder.userimg.setOnClickListener(null);
        holder.name_txt.setOnClickListener(null);

        // When logged out, every reply keeps the default avatar and has no delete or profile
        // action.
        if( PreferenceUtils.getUserLogin()) {
            // The user's own replies show delete but keep the default avatar.
            if (userdata.id.equalsIgnoreCase(data.get(position).user_id)) {
                holder.deletimg.setVisibility(View.VISIBLE);
                holder.deletimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Dialog mDialog = new Dialog(mContext);
                        mDialog.setContentView(R.layout.my_popup);
                        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        TextView title=mDialog.findViewById(R.id.titleDialog);
                        TextView desc = mDialog.findViewById(R.id.titleDesc);
                        TextView submitbtn =  mDialog.findViewById(R.id.submitDialog);
                        title.setText(R.string.app_name);
                        desc.setText("Are you sure want to delete comment ?");
                        submitbtn.setText("Ok");
                        mDialog.show();
                        submitbtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The request is sent, then the reply is removed from the shared
                                // list at once. notifyDataSetChanged rebinds the remaining rows so
                                // their listeners capture the shifted positions.
                                deletecomments(data.get(position).id);
                                data.remove(position);
                                notifyDataSetChanged();
                                mDialog.dismiss();
                            }
                        });

                    }
                });

            } else {
                // Other users' replies load their avatar through Picasso and open their profile.
                // Replies with user_id "1000", the id given to logged-out posts, keep the default
                // avatar and have no profile link.
                if (!data.get(position).user_id.equalsIgnoreCase("1000")) {
                    Picasso.get().load(data.get(position).avatar).into(holder.userimg);
                    holder.userimg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showUserDetails(position);
                        }
                    });

                    holder.name_txt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showUserDetails(position);
                        }
                    });
                }
            }
        }
    }

    /**
     * Does nothing when logged out. Otherwise it saves a LeaderDataModel built from the reply's
     * author, with absent counts set to "0", through PreferenceUtils and opens ProfileActivity
     * with no extras.
     */
    private void showUserDetails(int pos) {
        if (PreferenceUtils.getUserLogin()) {
            Intent intent = new Intent(mContext, ProfileActivity.class);
            LeaderDataModel leaderData = new LeaderDataModel();
            leaderData.user_id = data.get(pos).user_id;
            leaderData.f_name = data.get(pos).f_name;
            leaderData.l_name = data.get(pos).l_name;
            leaderData.desig = "";
            leaderData.acount = "0";
            leaderData.qcount = "0";
            leaderData.u_avatar = data.get(pos).avatar;
            leaderData.tu_cmnts = "0";
            leaderData.bcount = "0";
            PreferenceUtils.saveLeaderData(leaderData);
            mContext.startActivity(intent);
        }
    }

    @Override
    public int getItemCount() {
        // One row per reply in the parent comment's list.
        return data.size();
    }

    //deletecomments
    public void deletecomments(String id) {
        // The reply has already been removed locally. Any response with a body, whatever its
        // content, shows the success toast, while a missing body is routed to onFailure.
        ApiUtils.getInterfaceService().deletecomments(id).
                enqueue(new Callback<ServicesModel>() {
                    @Override
                    public void onResponse(@NonNull Call<ServicesModel> call, @NonNull Response<ServicesModel> response) {
                        if (response.body() == null) {
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        Toast.makeText(mContext, "Reply deleted Successfully", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFailure(@NonNull Call<ServicesModel> call, @NonNull Throwable ex) {
                        // Failures are only logged, with an empty tag and message; the removed
                        // reply stays removed.
                        Log.d("", "");
                    }
                });
    }
}
