/*
 * Shows a blog's comments as RecyclerView rows with author name, content, avatar and vote counts,
 * and lets a logged-in author delete their own comments. The login record is read once when the
 * adapter is built and compared with each comment's user_id during binding. A delete goes through
 * a confirmation dialog, sends the request in the background, removes the comment from the shared
 * list and refreshes every row, all without waiting for the server's answer.
 */
package com.app.letsdiskussapp.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.letsdiskussapp.DataModel.CommentsModel;
import com.app.letsdiskussapp.DataModel.LoginData;
import com.app.letsdiskussapp.Others.PreferenceUtils;
import com.app.letsdiskussapp.R;
import com.app.letsdiskussapp.Rest.ApiUtils;
import com.app.letsdiskussapp.ServicesModel.ServicesModel;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BlogsCommentsAdapter extends RecyclerView.Adapter<BlogsCommentsAdapter.ViewHolder> {
    List<CommentsModel> data;
    Context mContext;
    /**
     * Holds only the most recently opened confirmation dialog; each delete tap replaces it.
     */
    private Dialog mDialog;
    /**
     * Snapshot taken in the constructor, so later login changes are not seen by this adapter.
     */
    LoginData userdata;

    public BlogsCommentsAdapter(Context mContext, List<CommentsModel> data) {
        this.data = data;
        this.mContext = mContext;
        userdata = PreferenceUtils.getLoginData();


    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.blogcomment_view, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Joins first and last name with a space; a null part is printed as "null" by string
        // concatenation.
        holder.name_txt.setText(data.get(position).f_name + " " + data.get(position).l_name);
        holder.content_Tv.setText(data.get(position).content);

        // The avatar is loaded for every author except user_id "1000". user_id must be non-null
        // here, or equalsIgnoreCase throws.
        if (!data.get(position).user_id.equalsIgnoreCase("1000")) {

            Picasso.get().load(data.get(position).avatar).into(holder.userimg);
        }

        if (data.get(position).replies == null) {


            // Replaces a missing replies list, so the model always holds a non-null list after
            // binding.
            data.get(position).replies = new ArrayList<>();
        }

        holder.liketv.setText(data.get(position).upvote);
        holder.dislike.setText(data.get(position).downvote);

        // Only the comment's author may delete it
        holder.deletimg.setVisibility(View.GONE);
        // getUserLogin() is tested first, so userdata.id is read only for a logged-in user. The
        // reset to GONE just above matters for recycled rows, which could otherwise keep an
        // author's delete button on someone else's comment.
        if (PreferenceUtils.getUserLogin() && userdata.id.equalsIgnoreCase(data.get(position).user_id)) {

            holder.deletimg.setVisibility(View.VISIBLE);

            holder.deletimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new dialog is built on every tap from the my_popup layout; only its title,
                    // message and OK button are filled in.
                    mDialog = new Dialog(mContext);
                    mDialog.setContentView(R.layout.my_popup);
                    mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    TextView titleDialog_tv = mDialog.findViewById(R.id.titleDialog);
                    TextView desc_tv = mDialog.findViewById(R.id.titleDesc);
                    TextView submitDialog_tv = mDialog.findViewById(R.id.submitDialog);
                    titleDialog_tv.setText(R.string.app_name);
                    desc_tv.setText("Are you sure want to delete comment ?");
                    submitDialog_tv.setText("Ok");
                    mDialog.show();

                    submitDialog_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The delete request goes out before the local removal. The position
                            // was captured at bind time, and notifyDataSetChanged rebinds every
                            // row, so the remaining rows get listeners with their new positions.
                            deletecomments(data.get(position).id);
                            data.remove(position);
                            BlogsCommentsAdapter.this.notifyDataSetChanged();
                            mDialog.dismiss();


                        }
                    });
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name_txt, datetxt, content_Tv, liketv, dislike;
        CircleImageView userimg;
        ImageView deletimg;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            userimg = itemView.findViewById(R.id.userimg);
            liketv = itemView.findViewById(R.id.liketv);
            name_txt = itemView.findViewById(R.id.name_txt);
            datetxt = itemView.findViewById(R.id.datetxt);
            content_Tv = itemView.findViewById(R.id.content_Tv);
            dislike = itemView.findViewById(R.id.dislike);
            deletimg = itemView.findViewById(R.id.deletimg);
        }
    }

    /**
     * Sends the delete call asynchronously through Retrofit's enqueue. The response body is never
     * read and a failure only writes an empty debug log, so the local list is unchanged by either
     * outcome.
     */
    public void deletecomments(String commetid) {


        ApiUtils.getInterfaceService().deletecomments(commetid).enqueue(new Callback<ServicesModel>() {
            @Override
            public void onResponse(Call<ServicesModel> call, Response<ServicesModel> response) {

            }

            @Override
            public void onFailure(Call<ServicesModel> call, Throwable t) {
                Log.d("", "");
            }
        });


    }
}
