/*
 * Lists a user's blogs with title and post count, and gives each row controls to edit the blog,
 * add a post to it, open it or delete it. The edit, add and delete icons show only when
 * PreferenceUtils holds no leader data. Editing hands the blog over through a static field on
 * FinalAddblogUpdateScreen, while adding and viewing pass ids as intent extras. Deleting asks for
 * confirmation in a dialog, and then removemyblog calls the server and drops the blog from data
 * only when the reply carries a success status.
 */
package com.app.letsdiskussapp.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.app.letsdiskussapp.Activity.AddblogsPostActivity;
import com.app.letsdiskussapp.Activity.BlogsViewActivity;
import com.app.letsdiskussapp.Activity.FinalAddblogUpdateScreen;
import com.app.letsdiskussapp.Activity.MainActivity;
import com.app.letsdiskussapp.Activity.ProfileActivity;
import com.app.letsdiskussapp.DataModel.MyBlogData;
import com.app.letsdiskussapp.Others.PreferenceUtils;
import com.app.letsdiskussapp.R;
import com.app.letsdiskussapp.Rest.ApiUtils;
import com.app.letsdiskussapp.ServicesModel.ServicesModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class MyBlogAdapter extends RecyclerView.Adapter<MyBlogAdapter.ViewHolder> {

    List<MyBlogData> data;
    Context mContext;
    /**
     * User id sent with every delete request and passed to BlogsViewActivity. The same value
     * serves every row.
     */
    String bloguserid;

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView blogtitle,totalpost;
        ImageView editimg,ivaddPost,deletimg;

        public ViewHolder(View itemView) {
            super(itemView);

            blogtitle = itemView.findViewById(R.id.blogtitle);
            totalpost = itemView.findViewById(R.id.totalpost);
            editimg = itemView.findViewById(R.id.editimg);
            ivaddPost = itemView.findViewById(R.id.ivaddPost);
            deletimg = itemView.findViewById(R.id.deletimg);
        }
    }

    public MyBlogAdapter(Context mContext, List<MyBlogData> data,
                         String bloguserid) {
        this.mContext = mContext;
        this.data = data;
        this.bloguserid = bloguserid;
    }

    public MyBlogAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.myblogs_view, parent, false);
        return new MyBlogAdapter.ViewHolder(view);
    }

    public void onBindViewHolder(final MyBlogAdapter.ViewHolder holder, final int position) {
        // Visibility is set in both branches on every bind, so a recycled row never keeps another
        // row's state.
        if (PreferenceUtils.getLeaderData() == null) {
            holder.editimg.setVisibility(View.VISIBLE);
            holder.deletimg.setVisibility(View.VISIBLE);
            holder.ivaddPost.setVisibility(View.VISIBLE);
        } else {
            holder.editimg.setVisibility(View.GONE);
            holder.deletimg.setVisibility(View.GONE);
            holder.ivaddPost.setVisibility(View.GONE);
        }

        holder.blogtitle.setText(data.get(position).blog_title);
        // total_post is joined as text, so a value of 3 shows "3 Post".
        holder.totalpost.setText(data.get(position).total_post + " Post");

        holder.editimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static field carries the blog instead of an intent extra, so it must be set
                // before the activity starts. It holds the last blog edited until it is
                // overwritten.
                FinalAddblogUpdateScreen.blogData = data.get(position);
                Intent intent = new Intent(mContext, FinalAddblogUpdateScreen.class);
                mContext.startActivity(intent);
            }
        });

        holder.ivaddPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AddblogsPostActivity.class);
                intent.putExtra("blogtitle", data.get(position).blog_title);
                intent.putExtra("blogid",data.get(position).id);
                mContext.startActivity(intent);
            }
        });

        holder.blogtitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BlogsViewActivity.class);
                intent.putExtra("blogid",data.get(position).id);
                intent.putExtra("bloguserid",bloguserid);
                mContext.startActivity(intent);

                // Only MainActivity and ProfileActivity are handled here. Any other Context
                // reaches the cast in the else branch and throws ClassCastException.
                if (mContext instanceof MainActivity) {
                    ((MainActivity) mContext).overridePendingTransition(R.anim.slide_from_right,
                            R.anim.slide_to_left);
                } else {
                    ((ProfileActivity) mContext).overridePendingTransition(R.anim.slide_from_right,
                            R.anim.slide_to_left);
                }
            }
        });

        holder.deletimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new dialog is built on each tap, and the lookups below expect my_popup to
                // contain all three ids.
                final Dialog mDialog = new Dialog(mContext);
                mDialog.setContentView(R.layout.my_popup);
                mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                TextView titleDialog = mDialog.findViewById(R.id.titleDialog);
                TextView titleDesc = mDialog.findViewById(R.id.titleDesc);
                TextView submit = mDialog.findViewById(R.id.submitDialog);
                titleDialog.setText(R.string.app_name);
                titleDesc.setText(R.string.blog_delete_msg);
                submit.setText("Ok");
                mDialog.show();

                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The blog leaves the list once the server confirms the delete (see
                        // removemyblog).
                        removemyblog(data.get(position));
                        // The dialog closes at once while the request runs in the background.
                        mDialog.dismiss();
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Sends the delete request. The blog leaves the local list only when the server confirms it;
     * otherwise it stays and a toast says why.
     */
    public void removemyblog(final MyBlogData blog) {
        // Retrofit on Android delivers these callbacks on the main thread, so changing data and
        // notifying the adapter here happen on the UI thread.
        ApiUtils.getInterfaceService().removemyblog(blog.id, bloguserid).enqueue(new Callback<ServicesModel>() {
            @Override
            public void onResponse(Call<ServicesModel> call, Response<ServicesModel> response) {
                // A response with no body, such as one with an HTTP error status, is routed to
                // onFailure, so the user sees the connection toast.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                ServicesModel data = response.body();
                if (data.status) {
                    // Removal is by object, not by position, so it still finds the blog if the
                    // list shifted while the request was in flight. If the blog is already gone,
                    // remove changes nothing.
                    MyBlogAdapter.this.data.remove(blog);
                    notifyDataSetChanged();
                } else {
                    // On a failed status the blog stays in the list and the server's message is
                    // shown.
                    Toast.makeText(mContext, data.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ServicesModel> call, Throwable t) {
                Toast.makeText(mContext, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
