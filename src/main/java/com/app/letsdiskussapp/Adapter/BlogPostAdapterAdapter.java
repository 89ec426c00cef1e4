/*
 * Binds blog posts into cards showing a title, a whitespace-normalised HTML body, like and dislike
 * counts and a localised post date. Edit and delete icons appear only when no leader profile is
 * stored. Click handlers change the shared data list directly: like and dislike flip the row's
 * status strings and adjust its count text, while delete calls removepost, whose callback removes
 * the post and rebinds all rows. Each network method enqueues one Retrofit call from the ApiUtils
 * service and handles its reply asynchronously. The hosting Context must be MainActivity or
 * ProfileActivity for the answer screen's transition cast to succeed.
 */
package com.app.letsdiskussapp.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.letsdiskussapp.Activity.AnswerViewActivity;
import com.app.letsdiskussapp.Activity.MainActivity;
import com.app.letsdiskussapp.Activity.ProfileActivity;
import com.app.letsdiskussapp.Activity.UpdateblogsPostActivity;
import com.app.letsdiskussapp.DataModel.BlogPostData;
import com.app.letsdiskussapp.Listiner.LastPositionHandle;
import com.app.letsdiskussapp.Others.PreferenceUtils;
import com.app.letsdiskussapp.R;
import com.app.letsdiskussapp.Rest.ApiUtils;
import com.app.letsdiskussapp.ServicesModel.ServicesModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * One row per BlogPostData plus a trailing load-more footer. Like and dislike change the local
 * list at once, without waiting for the server; delete waits for the server to confirm it.
 */
public class BlogPostAdapterAdapter extends RecyclerView.Adapter<BlogPostAdapterAdapter.ViewHolder> {
    /**
     * The caller's list, changed in place here: the like and dislike handlers rewrite fields of
     * its elements, and removepost removes elements.
     */
    List<BlogPostData> data;
    Context mContext;
    LastPositionHandle loadmore;
    /**
     * userid is the logged-in user's id, captured at construction and sent with every like and
     * removelike request.
     */
    String bloguseridid, userid;

    public BlogPostAdapterAdapter(Context mContext, List<BlogPostData> data,String bloguserid) {
        this.data = data;
        this.mContext = mContext;
        // getLoginData must return a non-null object here, otherwise construction fails.
        userid = PreferenceUtils.getLoginData().id;
        bloguseridid = bloguserid;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.postanswerview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BlogPostAdapterAdapter.ViewHolder holder, int position) {

        // The extra row past the data is the load-more footer
        if (position == data.size()) {
            holder.cardview.setVisibility(View.GONE);

            holder.progresssbar.getIndeterminateDrawable().setColorFilter(mContext.getResources().getColor(R.color.textcolor), PorterDuff.Mode.MULTIPLY);
            holder.progresssbar.setVisibility(View.VISIBLE);
            // The footer tolerates a missing listener; in that case it only shows the spinner.
            if (loadmore != null) {
                loadmore.positionitem();
            }
        } else {
            // Edit and delete are only offered when viewing one's own posts
            if (PreferenceUtils.getLeaderData() == null) {
                // Only this branch sets the rectangle background and grey text on the like and
                // dislike counters.
                holder.deletimg.setVisibility(View.VISIBLE);
                holder.editimg.setVisibility(View.VISIBLE);
                holder.liketxt.setBackgroundResource(R.drawable.rectangle);
                holder.disliketxt.setBackgroundResource(R.drawable.rectangle);
                holder.liketxt.setTextColor(mContext.getResources().getColor(R.color.quantum_grey_600));
                holder.disliketxt.setTextColor(mContext.getResources().getColor(R.color.quantum_grey_600));
            } else {
                holder.deletimg.setVisibility(View.GONE);
                holder.editimg.setVisibility(View.GONE);
            }

            holder.progresssbar.setVisibility(View.GONE);
            holder.cardview.setVisibility(View.VISIBLE);


            // post_title wins when present. An empty post_title falls back to blog_title, the same
            // rule the answer screen's extras follow.
            if (ApiUtils.isEmptyString(data.get(position).post_title)) {
                holder.questiontxt.setText(data.get(position).blog_title);
            } else {
                holder.questiontxt.setText(data.get(position).post_title);
            }

            String htmlText = data.get(position).post_content;
            // Removes tabs, trims, then collapses each run of whitespace to one space before HTML
            // parsing, so "a \n\n  b" becomes "a b". post_content must be non-null.
            String newHtmlText = htmlText.replace("\t", "")
                    .trim()
                    .replaceAll("\\s+", " ");
            if (!ApiUtils.isEmptyString(newHtmlText)) {
                // setMinLines(1) applies only to non-empty text; empty content keeps the layout's
                // own minimum.
                holder.designationtxt.setMinLines(1);
            }
            holder.designationtxt.setText(Html.fromHtml(newHtmlText));
            ApiUtils.justify(holder.designationtxt);

            // Logged-out users see no like or dislike counters.
            if (!PreferenceUtils.getUserLogin()) {
                holder.liketxt.setVisibility(View.GONE);
                holder.disliketxt.setVisibility(View.GONE);
            }
            // Dislike status is checked first, so a row with both flags "1" shows the dislike as
            // chosen and the like as unchosen.
            if (data.get(position).pdislike_status.equalsIgnoreCase("1")) {
                holder.disliketxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dislikedone, 0, 0, 0);
                holder.liketxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like, 0, 0, 0);
            } else if (data.get(position).plike_status.equalsIgnoreCase("1")) {
                holder.liketxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.likedone, 0, 0, 0);
                holder.disliketxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dislike, 0, 0, 0);
            } else {
                holder.liketxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like, 0, 0, 0);
                holder.disliketxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dislike, 0, 0, 0);
            }
            holder.editimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The edit screen receives the post through a static field set just before it
                    // starts, not through intent extras.
                    UpdateblogsPostActivity.blogPostData = data.get(position);
                    Intent intent = new Intent(mContext, UpdateblogsPostActivity.class);
                    mContext.startActivity(intent);

                }
            });
            // Counts are kept as strings and shown as they are; the click handlers parse them as
            // integers.
            holder.liketxt.setText(data.get(position).likes);
            holder.commentstxt.setText(data.get(position).total_cmnts);
            holder.disliketxt.setText(data.get(position).dislikes);
            String add_date = data.get(position).add_date;
            // A missing add_date leaves nametxt untouched. A present one is parsed with a 12-hour
            // hh field and shown as day, short month name and year; if it fails to parse, it is
            // only logged.
            if (!ApiUtils.isEmptyString(add_date)) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                try {
                    Date date = sdf.parse(add_date);
                    String newFormattedString = new SimpleDateFormat("dd MMM, yyyy").format(date);
                    if (PreferenceUtils.getLanguage().equalsIgnoreCase("1")) {
                        holder.nametxt.setText(" पोस्ट किया " + newFormattedString);
                    } else {
                        holder.nametxt.setText(" Post " + newFormattedString);
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            holder.clickanswrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, AnswerViewActivity.class);
                    // Without a post_title both extras carry blog_title. Otherwise "answer" is
                    // post_content and "question" the post's title.
                    if (ApiUtils.isEmptyString(data.get(position).post_title)) {
                        intent.putExtra("answer", data.get(position).blog_title);
                        intent.putExtra("question", data.get(position).blog_title);
                    } else {
                        intent.putExtra("answer", data.get(position).post_content);
                        intent.putExtra("question", data.get(position).post_title);
                    }
                    mContext.startActivity(intent);
                    // Any host other than MainActivity is cast to ProfileActivity.
                    if (mContext instanceof MainActivity) {
                        ((MainActivity) mContext).overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                    } else {
                        ((ProfileActivity) mContext).overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                    }
                }
            });

            holder.commentstxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            // Acts only while the post is not disliked, so like and dislike stay mutually
            // exclusive. Each tap toggles: with plike_status "0" it sends a like, sets the status
            // to "1" and adds one, so likes "4" becomes "5"; a second tap sends removelike and
            // brings it back to "4". likes must parse as an integer.
            holder.liketxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (data.get(position).pdislike_status.equalsIgnoreCase("0")) {
                        if (data.get(position).plike_status.equalsIgnoreCase("0")) {
                            like(userid, data.get(position).id, "post", 0, "like");
                            data.get(position).plike_status = "1";
                            data.get(position).likes = String.valueOf(Integer.parseInt(data.get(position).likes) + 1);
                            holder.liketxt.setText(data.get(position).likes);
                            holder.disliketxt.setTextColor(Color.LTGRAY);
                            holder.liketxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.likedone, 0, 0, 0);

                        } else {
                            removelike(userid, data.get(position).id, "post", 0, "like");
                            data.get(position).plike_status = "0";
                            data.get(position).likes = String.valueOf(Integer.parseInt(data.get(position).likes) - 1);
                            holder.liketxt.setText(data.get(position).likes);
                            holder.disliketxt.setTextColor(Color.LTGRAY);
                            holder.liketxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like, 0, 0, 0);

                        }
                    }


                }
            });
            // Mirrors the like handler. It acts only while the post is not liked and toggles
            // pdislike_status between "0" and "1", moving dislikes up or down by one, so "2"
            // becomes "3" and back.
            holder.disliketxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (data.get(position).plike_status.equalsIgnoreCase("0")) {
                        if (data.get(position).pdislike_status.equalsIgnoreCase("0")) {
                            like(userid, data.get(position).id, "post", 0, "dislike");
                            data.get(position).pdislike_status = "1";
                            data.get(position).dislikes = String.valueOf(Integer.parseInt(data.get(position).dislikes) + 1);
                            holder.disliketxt.setText(data.get(position).dislikes);
                            holder.liketxt.setTextColor(Color.BLACK);
                            holder.disliketxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dislikedone, 0, 0, 0);

                        } else {
                            removelike(userid, data.get(position).id, "post", 0, "dislike");
                            data.get(position).pdislike_status = "0";
                            data.get(position).dislikes = String.valueOf(Integer.parseInt(data.get(position).dislikes) - 1);
                            holder.disliketxt.setText(data.get(position).dislikes);
                            holder.liketxt.setTextColor(Color.LTGRAY);
                            holder.disliketxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dislike, 0, 0, 0);

                        }
                    }


                }
            });

            holder.deletimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog's one button confirms the delete; closing the dialog any other
                    // way sends nothing.
                    final Dialog mDialog = new Dialog(mContext);
                    mDialog.setContentView(R.layout.my_popup);
                    mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    TextView submitDialog = mDialog.findViewById(R.id.submitDialog);
                    TextView titleDialog = mDialog.findViewById(R.id.titleDialog);
                    TextView descDialog = mDialog.findViewById(R.id.titleDesc);

                    titleDialog.setText(mContext.getResources().getString(R.string.app_name));
                    descDialog.setText(R.string.post_delete_msg);
                    submitDialog.setText("Ok");

                    mDialog.show();
                    // data.get(position) is read when OK is tapped, using the bind-time position
                    // captured by the enclosing listener.
                    submitDialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The server request is sent; the row leaves the list once the server
                            // confirms the delete (see removepost).
                            removepost(data.get(position));

                            mDialog.dismiss();
                        }
                    });
                }
            });

        }
    }

    /**
     * Registers the listener the footer calls each time it binds; it may be replaced later or left
     * null.
     */
    public void loadmore(LastPositionHandle loadmore) {
        this.loadmore = loadmore;
    }

    @Override
    public int getItemCount() {
        // One row more than data for the footer. Five posts give six rows with the footer at
        // position 5; an empty list shows only the footer.
        return data.size() + 1;
    }

    /**
     * Data rows and the footer share the postanswerview layout, and each holder looks its views up
     * once.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView deletimg, editimg;
        TextView commentstxt;
        ProgressBar progresssbar;
        CardView cardview;
        TextView questiontxt, nametxt, designationtxt, liketxt, disliketxt;
        RelativeLayout clickanswrl;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            deletimg = itemView.findViewById(R.id.deletimg);
            editimg = itemView.findViewById(R.id.editimg);
            commentstxt = itemView.findViewById(R.id.commentstxt);
            progresssbar = itemView.findViewById(R.id.progresssbar);
            cardview = itemView.findViewById(R.id.cardview);
            questiontxt = itemView.findViewById(R.id.questiontxt);
            nametxt = itemView.findViewById(R.id.nametxt);
            designationtxt = itemView.findViewById(R.id.designationtxt);
            liketxt = itemView.findViewById(R.id.liketxt);
            disliketxt = itemView.findViewById(R.id.disliketxt);
            clickanswrl = itemView.findViewById(R.id.clickanswrl);
        }
    }

    /**
     * Sends a like or dislike, as named by like_status, for the post. comment_id is not forwarded,
     * and neither callback touches the list or the views.
     */
    public void like(String userid, String postid, String type, int comment_id, String like_status) {
        Call<ServicesModel> call = ApiUtils.getInterfaceService().like(userid, postid, type, like_status);

        call.enqueue(new Callback<ServicesModel>() {
            @Override
            public void onResponse(Call<ServicesModel> call, Response<ServicesModel> response) {
                ServicesModel data = response.body();

            }

            @Override
            public void onFailure(Call<ServicesModel> call, Throwable t) {
            }
        });
    }

    /**
     * Withdraws an existing like or dislike, as named by like_status, through the service's
     * removelike call. comment_id is not forwarded.
     */
    public void removelike(String userid, String postid, String type, int comment_id, String like_status) {
        Call<ServicesModel> call = ApiUtils.getInterfaceService().removelike(userid, postid, type, like_status);

        call.enqueue(new Callback<ServicesModel>() {
            @Override
            public void onResponse(Call<ServicesModel> call, Response<ServicesModel> response) {
                ServicesModel data = response.body();

            }

            @Override
            public void onFailure(Call<ServicesModel> call, Throwable t) {
            }
        });
    }

    /**
     * Sends the delete request. The post leaves the list only when the server confirms it;
     * otherwise it stays and a toast says why.
     */
    public void removepost(final BlogPostData post) {
        // Only post.id is sent; the whole object is kept for the removal in the callback.
        Call<ServicesModel> call = ApiUtils.getInterfaceService().removepost(post.id);

        call.enqueue(new Callback<ServicesModel>() {
            @Override
            public void onResponse(Call<ServicesModel> call, Response<ServicesModel> response) {
                // A null body, as with a non-2xx reply, is routed through onFailure with an
                // HttpException, so it shows the same connection toast as a network error.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                ServicesModel data = response.body();
                // Removal is by object, not by index, so the post is found even if earlier
                // removals shifted its position since the dialog opened. List.remove(Object) drops
                // the first element equal to it.
                if (data.status) {
                    // notifyDataSetChanged rebinds every row so that listeners recapture their
                    // shifted positions.
                    BlogPostAdapterAdapter.this.data.remove(post);
                    notifyDataSetChanged();
                } else {
                    // On a refusal the post stays and the server's message is shown.
                    Toast.makeText(mContext, data.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ServicesModel> call, Throwable t) {
                // Also reached from onResponse for a null body; the list is never changed on this
                // path.
                Toast.makeText(mContext, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
