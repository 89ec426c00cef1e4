/*
 * Shows a list of comments, each with its author, HTML content, post date, vote counts and a
 * nested list of replies, and handles the actions on each row. Binding reads each CommentsModel
 * and sets up delete, profile, vote and reply clicks. Which of these are enabled depends on the
 * login state in PreferenceUtils and on whether the current user wrote the comment. Votes update
 * the model and the row at once and are reported through the LikeDisLikeLisitner. Deletes and
 * replies go to the server through ApiUtils. Each comment's replies list is handed to its own
 * CommentsReplyAdapter, so a posted reply is appended to that list and shown by notifying that
 * adapter.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.letsdiskussapp.Activity.FullAnswerScree;
import com.app.letsdiskussapp.Activity.FullCommentsActivity;
import com.app.letsdiskussapp.Activity.ProfileActivity;
import com.app.letsdiskussapp.DataModel.CommentsModel;
import com.app.letsdiskussapp.DataModel.LeaderDataModel;
import com.app.letsdiskussapp.DataModel.LoginData;
import com.app.letsdiskussapp.Listiner.LikeDisLikeLisitner;
import com.app.letsdiskussapp.Others.AppUtils;
import com.app.letsdiskussapp.Others.PreferenceUtils;
import com.app.letsdiskussapp.R;
import com.app.letsdiskussapp.Rest.ApiUtils;
import com.app.letsdiskussapp.ServicesModel.ServicesModel;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Adapter for top-level comments; the list passed in is used directly, so removals and reply
 * additions here change the caller's list.
 */
public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.ViewHolder> {

    Context mContext;
    List<CommentsModel> data;
    /**
     * Read from PreferenceUtils once when the adapter is built, while login state itself is
     * re-read from PreferenceUtils at each bind and click.
     */
    LoginData userdata;
    /**
     * Receives every like and dislike change made in this list, with the comment id, the type
     * "comments", the action and a flag.
     */
    LikeDisLikeLisitner likedislkehandle;
    String ansid;
    /**
     * Holds the delete confirmation dialog; each tap on a delete icon builds a new one and
     * replaces it.
     */
    private Dialog mDialog;

    /**
     * Caches the row views of R.layout.comment_view so binding does not look them up again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        CircleImageView userimg;
        TextView name_txt, datetxt, content_Tv;
        ImageView deletimg;
        TextView liketv;
        TextView dislike;
        TextView replytv;
        TextView tvPostDate;
        RecyclerView recyclerview_reply;

        public ViewHolder(View rowView) {
            super(rowView);
            userimg = rowView.findViewById(R.id.userimg);
            name_txt = rowView.findViewById(R.id.name_txt);
            deletimg = rowView.findViewById(R.id.deletimg);
            datetxt = rowView.findViewById(R.id.datetxt);
            content_Tv = rowView.findViewById(R.id.content_Tv);
            liketv = rowView.findViewById(R.id.liketv);
            dislike = rowView.findViewById(R.id.dislike);
            replytv = rowView.findViewById(R.id.replytv);
            recyclerview_reply = rowView.findViewById(R.id.recyclerview_reply);
            tvPostDate = rowView.findViewById(R.id.tvPostDate);
        }
    }

    public CommentsAdapter(Context ctx, List<CommentsModel> mdata, LikeDisLikeLisitner likelektner, String ansid) {
        this.data = mdata;
        this.mContext = ctx;
        this.userdata = PreferenceUtils.getLoginData();
        likedislkehandle = likelektner;
        this.ansid = ansid;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The first and last name are joined with a single space, and the content is rendered as
        // HTML rather than shown as raw markup.
        holder.name_txt.setText(data.get(position).f_name + " " + data.get(position).l_name);
        holder.content_Tv.setText(Html.fromHtml(data.get(position).content));
        // A user_id of "1000" gets the bundled default avatar. That is the id commentsQuestion
        // gives replies posted while logged out. Any other user loads the avatar URL through
        // Picasso, but only when it is non-empty.
        if (!data.get(position).user_id.equalsIgnoreCase("1000")) {
            if (!ApiUtils.isEmptyString(data.get(position).avatar))
                Picasso.get().load(data.get(position).avatar).into(holder.userimg);
        } else {
            holder.userimg.setImageResource(R.drawable.avatar1);
        }
        // Each bind gives the nested reply list a fresh vertical LinearLayoutManager.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        holder.recyclerview_reply.setLayoutManager(layoutManager);
        // A missing replies list is replaced with an empty one. The nested adapter and
        // commentsQuestion both use this list, and commentsQuestion appends to it.
        if (data.get(position).replies == null) {
            data.get(position).replies = new ArrayList<>();
        }
        // The label shows the count only when it is present and not "0", for example "Reply(3)".
        if (data.get(position).reply_count != null && !data.get(position).reply_count.equalsIgnoreCase("0")) {
            holder.replytv.setText("Reply(" + data.get(position).reply_count + ")");
        }
        // Sets the like and dislike icons to match the user's current vote. cmnt_like is checked
        // first, so if both flags are "1" the row shows as liked.
        if (data.get(position).cmnt_like.equalsIgnoreCase("1")) {
            holder.liketv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.likedone, 0, 0, 0);
            holder.dislike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dislike, 0, 0, 0);
        } else if (data.get(position).cmnt_dislike.equalsIgnoreCase("1")) {
            holder.liketv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like, 0, 0, 0);
            holder.dislike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dislikedone, 0, 0, 0);
        } else {
            holder.liketv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like, 0, 0, 0);
            holder.dislike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dislike, 0, 0, 0);
        }
        // The server timestamp is converted from AppUtils.serverDateTime to AppUtils.displayDate
        // format; an empty date leaves the text as it was.
        if (!ApiUtils.isEmptyString(data.get(position).add_date)) {
            String dt = AppUtils.convertDate(data.get(position).add_date, AppUtils.serverDateTime, AppUtils.displayDate);
            holder.tvPostDate.setText(dt);
        }
        holder.liketv.setText(data.get(position).upvote);
        holder.dislike.setText(data.get(position).downvote);
        // The reply adapter is given the same replies list object, so adding to
        // data.get(position).replies and notifying replyAdapter shows a new reply.
        final CommentsReplyAdapter replyAdapter = new CommentsReplyAdapter(mContext, data.get(position).replies);
        holder.recyclerview_reply.setAdapter(replyAdapter);
        // Like, dislike and delete are hidden, and the profile links dropped, on every bind; they
        // are set again below only for a logged-in user. This stops a reused row from keeping the
        // previous row's controls.
        holder.liketv.setVisibility(View.INVISIBLE);
        holder.dislike.setVisibility(View.INVISIBLE);
        holder.deletimg.setVisibility(View.GONE);
        holder.userimg.setOnClickListener(null);
        holder.name_txt.setOnClickListener(null);

        // Like and dislike become visible to any logged-in user. Their click listeners below are
        // set either way, but a view left INVISIBLE does not receive taps.
        if (PreferenceUtils.getUserLogin()) {
            holder.liketv.setVisibility(View.VISIBLE);
            holder.dislike.setVisibility(View.VISIBLE);
            // Only the author of a comment gets the delete icon. Other authors get profile links
            // instead, unless their id is "1000".
            if (userdata.id.equalsIgnoreCase(data.get(position).user_id)) {
                holder.deletimg.setVisibility(View.VISIBLE);
                holder.deletimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog = new Dialog(mContext);
                        mDialog.setContentView(R.layout.my_popup);
                        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        TextView title = mDialog.findViewById(R.id.titleDialog);
                        TextView desc = mDialog.findViewById(R.id.titleDesc);
                        TextView submitbtn = mDialog.findViewById(R.id.submitDialog);
                        title.setText(R.string.app_name);
                        desc.setText("Are you sure want to delete comment ?");
                        submitbtn.setText("Ok");
                        mDialog.show();
                        submitbtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The delete request is sent and the row is removed locally right
                                // away, without waiting for the server. notifyDataSetChanged then
                                // rebinds every row, so each listener captures its new position.
                                deletecomments(data.get(position).id);
                                data.remove(position);
                                notifyDataSetChanged();
                                mDialog.dismiss();
                            }
                        }); 

                    }
                });

            } else {
                if (!data.get(position).user_id.equalsIgnoreCase("1000")) {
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

        // Like toggles only while the comment is not disliked; tapping like on a disliked comment
        // does nothing. Null vote flags are first treated as "0".
        holder.liketv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.get(position).cmnt_dislike == null) {
                    data.get(position).cmnt_dislike = "0";
                }
                if (data.get(position).cmnt_like == null) {
                    data.get(position).cmnt_like = "0";
                }
                if (data.get(position).cmnt_dislike.equalsIgnoreCase("0")) {
                    if (data.get(position).cmnt_like.equalsIgnoreCase("0")) {
                        // Adding a like passes flag 0. For example, with upvote "4" the model
                        // becomes cmnt_like "1" and upvote "5", and the icon switches to likedone.
                        likedislkehandle.likedislike(data.get(position).id, "comments", "like", 0);
                        data.get(position).cmnt_like = "1";
                        if (data.get(position).upvote == null) {
                            data.get(position).upvote = "0";
                        }
                        int count = Integer.parseInt(data.get(position).upvote) + 1;
                        data.get(position).upvote = String.valueOf(count);
                        holder.liketv.setText(data.get(position).upvote);
                        holder.liketv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.likedone, 0, 0, 0);
                    } else {
                        // Removing a like passes flag 1 and lowers the count, so upvote "5" goes
                        // back to "4" with cmnt_like "0".
                        likedislkehandle.likedislike(data.get(position).id, "comments", "like", 1);
                        data.get(position).cmnt_like = "0";
                        if (data.get(position).upvote == null) {
                            data.get(position).upvote = "0";
                        }
                        int count = Integer.parseInt(data.get(position).upvote) - 1;
                        data.get(position).upvote = String.valueOf(count);

                        holder.liketv.setText(data.get(position).upvote);
                        holder.liketv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like, 0, 0, 0);
                    }
                }
            }
        });
        // Mirrors the like handler: dislike toggles only while the comment is not liked. Flag 0
        // adds a downvote and flag 1 removes one.
        holder.dislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.get(position).cmnt_dislike == null) {
                    data.get(position).cmnt_dislike = "0";
                }
                if (data.get(position).cmnt_like == null) {
                    data.get(position).cmnt_like = "0";
                }
                if (data.get(position).cmnt_like.equalsIgnoreCase("0")) {
                    if (data.get(position).cmnt_dislike.equalsIgnoreCase("0")) {
                        likedislkehandle.likedislike(data.get(position).id, "comments", "dislike", 0);
                        data.get(position).cmnt_dislike = "1";
                        if (data.get(position).downvote == null) {
                            data.get(position).downvote = "0";
                        }
                        // For example, downvote "2" becomes "3" and cmnt_dislike "1", and the icon
                        // switches to dislikedone.
                        int count = Integer.parseInt(data.get(position).downvote) + 1;
                        data.get(position).downvote = String.valueOf(count);
                        holder.dislike.setText(data.get(position).downvote);
                        holder.dislike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dislikedone, 0, 0, 0);

                    } else {
                        likedislkehandle.likedislike(data.get(position).id, "comments", "dislike", 1);
                        data.get(position).cmnt_dislike = "0";
                        if (data.get(position).downvote == null) {
                            data.get(position).downvote = "0";
                        }
                        int count = Integer.parseInt(data.get(position).downvote) - 1;
                        data.get(position).downvote = String.valueOf(count);

                        holder.dislike.setText(data.get(position).downvote);
                        holder.dislike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dislike, 0, 0, 0);

                    }

                }
            }
        });
        // Opens the reply sheet for this comment and passes in its nested adapter so the new reply
        // can be shown there.
        holder.replytv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replypop(position, replyAdapter);
            }
        });
    }

    /**
     * Does nothing when logged out. Otherwise it builds a LeaderDataModel from the comment's
     * author, with counts the comment does not hold set to "0" and an empty designation. The
     * intent carries no extras; the user is passed on only through PreferenceUtils.saveLeaderData
     * before ProfileActivity starts.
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
        // One row per comment in the shared list.
        return data.size();
    }

    //deletecomments
    public void deletecomments(String id) {
        // The server's answer is not used. The row has already been removed by the caller, and a
        // failure is only logged with an empty tag and message.
        ApiUtils.getInterfaceService().deletecomments(id).
                enqueue(new Callback<ServicesModel>() {
                    @Override
                    public void onResponse(@NonNull Call<ServicesModel> call, @NonNull Response<ServicesModel> response) {
                    }

                    @Override
                    public void onFailure(@NonNull Call<ServicesModel> call, @NonNull Throwable ex) {
                        Log.d("", "");
                    }
                });
    }

    //reply
    public void replypop(int pos, final CommentsReplyAdapter replyAdapter) {
        // mContext must be a FullCommentsActivity or a FullAnswerScree, because any other context
        // is cast to FullAnswerScree and fails.
        AlertDialog.Builder alertadd = new AlertDialog.Builder(mContext);
        View view = null;
        if (mContext instanceof FullCommentsActivity) {
            LayoutInflater factory = ((FullCommentsActivity) mContext).getLayoutInflater();
            view = factory.inflate(R.layout.replycommentbox, null);
        } else {
            LayoutInflater factory = ((FullAnswerScree) mContext).getLayoutInflater();
            view = factory.inflate(R.layout.replycommentbox, null);
        }
        // The reply box opens in a bottom sheet. The user's own picture is loaded only when logged
        // in; otherwise the layout's default image stays.
        BottomSheetDialog dialog = new BottomSheetDialog(mContext);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        CircleImageView usrpic = view.findViewById(R.id.usrpic);
        if (PreferenceUtils.getUserLogin()) {
            Picasso.get().load(userdata.profilepic).into(usrpic);

        }
        ImageView sendbtn = view.findViewById(R.id.sendbtn);
        EditText comments_edit = view.findViewById(R.id.comments_edit);
        sendbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank text does nothing and the sheet stays open.
                if (!ApiUtils.isEmptyString(comments_edit.getText().toString())) {
                    if (PreferenceUtils.getUserLogin()) {
                        // A logged-in user posts under their own id, anyone else under "1000". The
                        // sheet then closes without waiting for the server's answer.
                        commentsQuestion(userdata.id, data.get(pos).id, comments_edit.getText().toString(), PreferenceUtils.getLanguage(), pos, replyAdapter);
                    } else {
                        commentsQuestion("1000", data.get(pos).id, comments_edit.getText().toString(), PreferenceUtils.getLanguage(), pos, replyAdapter);
                    }
                    dialog.dismiss();
                }
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Posts a reply to comment cmntid. On success, it builds a local CommentsModel and appends it
     * to that comment's replies so it shows without a reload.
     */
    public void commentsQuestion(String userid, String cmntid,
                                 final String content, String lang, int pos, final CommentsReplyAdapter replyAdapter) {
        ApiUtils.getInterfaceService().commentReply(userid, cmntid, content, lang).
                enqueue(new Callback<ServicesModel>() {
                    @Override
                    public void onResponse(@NonNull Call<ServicesModel> call, @NonNull Response<ServicesModel> response) {
                        // A missing body is sent to onFailure as an HttpException, where it is
                        // only logged.
                        if (response.body() == null) {
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        ServicesModel models = response.body();
                        // Replies are added only when the server reports status true. The new
                        // model takes its id from the response.
                        if (models.status) {
                            CommentsModel model = new CommentsModel();
                            model.content = content;
                            model.id = models.id;
                            // A logged-in user's reply uses their name, id and profile picture.
                            // Otherwise the reply shows as "Guest" with id "1000", which gives it
                            // the default avatar and no profile link.
                            if (PreferenceUtils.getUserLogin()) {
                                model.f_name = userdata.f_name;
                                model.l_name = userdata.l_name;
                                model.user_id = userdata.id;
                                model.avatar = userdata.profilepic;
                            } else {
                                model.f_name = "Guest";
                                model.l_name = "";
                                model.user_id = "1000";
                            }
                            // add_date is not set on the new reply, so CommentsReplyAdapter shows
                            // no date for it.
                            data.get(pos).replies.add(model);
                            replyAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ServicesModel> call, @NonNull Throwable ex) {
                        Log.d("", "");
                    }
                });
    }
}
