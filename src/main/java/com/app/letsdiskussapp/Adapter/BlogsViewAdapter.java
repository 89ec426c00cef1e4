/*
 * Renders a feed of blog posts in a RecyclerView, one card per BlogPostDataModel, each with an
 * HTML preview in a WebView, a nested comment list, like and dislike counters, and follow and
 * share buttons. onBindViewHolder fills each card from the shared data list and wires click
 * listeners. These listeners change the post objects in place and update the views at once, then
 * report to the LikeDisLikeLisitner set by click(), to the ApiUtils follow calls, or to
 * commentsQuestion for new comments. click() and loadmore() must be called before the matching
 * events happen, because those listeners are used without null checks. Login state and language
 * are read from PreferenceUtils on every bind.
 */
package com.app.letsdiskussapp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.letsdiskussapp.Activity.ProfileActivity;
import com.app.letsdiskussapp.Activity.ViewFullBlogActivity;
import com.app.letsdiskussapp.DataModel.BlogPostDataModel;
import com.app.letsdiskussapp.DataModel.CommentsModel;
import com.app.letsdiskussapp.DataModel.LeaderDataModel;
import com.app.letsdiskussapp.DataModel.LoginData;
import com.app.letsdiskussapp.Listiner.LastPositionHandle;
import com.app.letsdiskussapp.Listiner.LikeDisLikeLisitner;
import com.app.letsdiskussapp.Others.MyWebViewClient;
import com.app.letsdiskussapp.Others.PreferenceUtils;
import com.app.letsdiskussapp.R;
import com.app.letsdiskussapp.Rest.ApiUtils;
import com.app.letsdiskussapp.ServicesModel.ServicesModel;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class BlogsViewAdapter extends RecyclerView.Adapter<BlogsViewAdapter.ViewHolder> {


    /**
     * Backing list held by reference; the like, dislike, follow and comment handlers write into
     * its elements, so their changes are still there when a card is bound again.
     */
    public List<BlogPostDataModel> data;
    Context mContext;
    LikeDisLikeLisitner likedislkehandle;
    /**
     * Read once from PreferenceUtils at construction and used for the avatar, the own-post check,
     * follow calls and the author of new comments.
     */
    LoginData userdata;
    LastPositionHandle loadmore;
    /**
     * One name, shown as the author on every card and passed as first name to the profile screen;
     * it is not taken from each post.
     */
    String username;


    public BlogsViewAdapter(Context mContext, List<BlogPostDataModel> data, String username) {
        this.mContext = mContext;
        this.username = username;
        this.data = data;
        userdata = PreferenceUtils.getLoginData();
    }

    /**
     * Sets the listener the like and dislike buttons report to; it must be set before either is
     * tapped, since it is called without a null check.
     */
    public void click(LikeDisLikeLisitner dislkehandle) {
        this.likedislkehandle = dislkehandle;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.blogs_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        // A recycled holder may still show the loader from an earlier bind, so it is hidden before
        // choosing which branch applies.
        holder.progresssbar.setVisibility(View.GONE);
        holder.website.setWebViewClient(new MyWebViewClient(mContext));
        // Row past the last item: show the loader and ask the listener for more posts
        if (position == data.size()) {
            holder.mainrl.setVisibility(View.GONE);
            holder.progresssbar.setVisibility(View.VISIBLE);

            // Hides the loader after 15000 ms (15 seconds) whether or not more posts have arrived
            // by then; the runnable keeps a reference to this holder until it runs.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    holder.progresssbar.setVisibility(View.INVISIBLE);
                }
            }, 15000);
            // Requires loadmore() to have been called first; a null listener here throws.
            loadmore.positionitem();
        } else {
            holder.mainrl.setVisibility(View.VISIBLE);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            holder.commentsrecyclerview.setLayoutManager(linearLayoutManager);

            // A new comment adapter is built on every bind over this post's cmnt_arr list, and
            // that same instance is handed to commentsQuestion so a posted comment can be appended
            // and shown.
            final BlogsCommentsAdapter adapter = new BlogsCommentsAdapter(mContext, data.get(position).cmnt_arr);
            holder.commentsrecyclerview.setAdapter(adapter);

            holder.nametxt.setText(username);
            holder.liketxt.setText(data.get(position).likes);

            holder.commentcounttv.setText(data.get(position).total_cmnt);
            holder.disliketxt.setText(data.get(position).dislikes);

            // Only day, month and year reach the dd MMM, yyyy text, so the time part matters only
            // for the parse to succeed.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            Date d = null;
            try {
                d = simpleDateFormat.parse(data.get(position).add_date);
                SimpleDateFormat formatter = new SimpleDateFormat("dd MMM, yyyy");
                String date = formatter.format(d);

                // Language code "1" selects the Hindi prefix; any other value falls back to
                // English.
                if (PreferenceUtils.getLanguage().equalsIgnoreCase("1")) {
                    holder.posttxt.setText("पोस्ट किया " + date);
                } else {
                    holder.posttxt.setText("Posted " + date);

                }
            } catch (ParseException e) {
                // On a parse failure posttxt keeps whatever text it already had, which on a
                // recycled holder is the previous post's date line.
                e.printStackTrace();
            }


            String post_content = data.get(position).post_content;
            // The preview is cut at 300 characters of raw HTML, so markup counts toward the limit
            // and the cut can land inside a tag; Read more and the title still pass on the full
            // text.
            if (data.get(position).post_content.length() > 300) {
                post_content = post_content.substring(0, 300);

            }
            // Scheme-relative YouTube sources get https because the page is loaded with a null
            // base URL, which leaves no scheme to inherit; the embed size is swapped only when the
            // string matches width 100% height 360 exactly.
            if (post_content.contains("src=\"//www.youtube.com/")) {
                post_content = post_content.replace("src=\"//www.youtube.com/", "src=\"https://www.youtube.com/");
                post_content = post_content.replace("width=\"100%\" height=\"360\"", "width=\"80%\" height=\"500\"");

                holder.website.loadDataWithBaseURL(null, post_content, "text/html", "UTF-8", null);

            } else {


                holder.website.loadDataWithBaseURL(null, post_content, "text/html", "UTF-8", null);

            }

            // Logged-in readers see their own picture in usrpic; guests lose the like, dislike and
            // follow controls.
            if (PreferenceUtils.getUserLogin()) {
                if (!ApiUtils.isEmptyString(userdata.profilepic)) {
                    Picasso.get().load(userdata.profilepic).into(holder.usrpic);

                }
            } else {
                holder.liketxt.setVisibility(View.GONE);
                holder.disliketxt.setVisibility(View.GONE);
                holder.imageFollow.setVisibility(View.GONE);


            }

            holder.tvTitle.setText(data.get(position).post_title);

            // Any status other than "0" shows the followed icon.
            if (data.get(position).pu_follow_status.equalsIgnoreCase("0")) {
                holder.imageFollow.setImageResource(R.drawable.followadd);

            } else {
                holder.imageFollow.setImageResource(R.drawable.followus);
            }
            if (PreferenceUtils.getUserLogin()) {

                // Hides the follow button on the reader's own posts; for guests this block is
                // skipped and the button stays hidden from the branch above.
                if (userdata.id.equalsIgnoreCase(data.get(position).user_id)) {
                    holder.imageFollow.setVisibility(View.GONE);

                } else {
                    holder.imageFollow.setVisibility(View.VISIBLE);
                }

            }
            holder.sendbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty text sends nothing. Guests post under user id "1000", the same id
                    // commentsQuestion writes into the local guest comment.
                    if (!ApiUtils.isEmptyString(holder.comments_edit.getText().toString())) {
                        if (PreferenceUtils.getUserLogin()) {

                            commentsQuestion(userdata.id, data.get(position).id, holder.comments_edit.getText().toString(), PreferenceUtils.getLanguage(), position, adapter, holder.comments_edit);
                        } else {
                            commentsQuestion("1000", data.get(position).id, holder.comments_edit.getText().toString(), PreferenceUtils.getLanguage(), position, adapter, holder.comments_edit);


                        }
                        // The field is cleared as soon as the request is queued; commentsQuestion
                        // writes the text back if the server rejects it or the call fails.
                        holder.comments_edit.setText("");
                    }
                }
            });

            // A dislike takes precedence when both flags are "1"; when neither is set, both plain
            // icons are shown.
            if (data.get(position).post_dislike.equalsIgnoreCase("1")) {
                holder.disliketxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dislikedone, 0, 0, 0);
                holder.liketxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like, 0, 0, 0);
            } else if (data.get(position).post_like.equalsIgnoreCase("1")) {
                holder.liketxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.likedone, 0, 0, 0);
                holder.disliketxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dislike, 0, 0, 0);
            } else {
                holder.liketxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like, 0, 0, 0);
                holder.disliketxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dislike, 0, 0, 0);
            }
            holder.tvReadMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ViewFullBlogActivity.class);
                    // Passes the full post_content, not the 300-character preview.
                    intent.putExtra("answer", data.get(position).post_content);
                    intent.putExtra("image", "");
                    mContext.startActivity(intent);
                }
            });

            holder.tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ViewFullBlogActivity.class);
                    intent.putExtra("answer", data.get(position).post_content);
                    intent.putExtra("image", "");
                    mContext.startActivity(intent);
                }
            });

            holder.usrpic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            // Replaces the empty listener set just above, since a view keeps one click listener.
            // Only logged-in readers open the profile. The target user is not put in the intent;
            // it is saved through PreferenceUtils.saveLeaderData first, with the adapter-wide
            // username as name and "0" counts.
            holder.usrpic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PreferenceUtils.getUserLogin()) {
                        Intent i = new Intent(mContext, ProfileActivity.class);
                        LeaderDataModel leaderdata = new LeaderDataModel();
                        leaderdata.user_id = data.get(position).user_id;
                        leaderdata.f_name = username;
                        leaderdata.l_name = "";
                        leaderdata.tu_cmnts = "0";
                        leaderdata.desig = "";
                        leaderdata.acount = "0";
                        leaderdata.qcount = "0";
                        leaderdata.bcount = "0";

                        PreferenceUtils.saveLeaderData(leaderdata);

                        mContext.startActivity(i);
                    }

                }
            });
            holder.liketxt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // Like toggles only while the post is not disliked, which keeps the two
                    // mutually exclusive. Example: likes "4" and post_like "0" send flag 0, set
                    // post_like to "1" and likes to "5"; a second tap sends flag 1 and goes back
                    // to "4". likes must parse as an int or Integer.parseInt throws.
                    if (data.get(position).post_dislike.equalsIgnoreCase("0")) {
                        if (data.get(position).post_like.equalsIgnoreCase("0")) {
                            likedislkehandle.likedislike(data.get(position).id, "post", "like", 0);
                            data.get(position).post_like = "1";
                            int i = Integer.parseInt(data.get(position).likes);
                            ++i;
                            data.get(position).likes = String.valueOf(i);

                            holder.liketxt.setText(data.get(position).likes);

                            holder.liketxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.likedone, 0, 0, 0);


                        } else {
                            likedislkehandle.likedislike(data.get(position).id, "post", "like", 1);
                            data.get(position).post_like = "0";

                            int i = Integer.parseInt(data.get(position).likes);
                            --i;
                            data.get(position).likes = String.valueOf(i);

                            holder.liketxt.setText(data.get(position).likes);
                            holder.liketxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like, 0, 0, 0);


                        }
                    }

                }
            });
            holder.ivShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty slug makes sharePost do nothing.
                    sharePost(data.get(position).slug);
                }
            });

            holder.disliketxt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // Mirrors the like handler: acts only while post_like is "0", passes 0 when
                    // adding a dislike and 1 when removing it, and moves the dislikes count by
                    // one.
                    if (data.get(position).post_like.equalsIgnoreCase("0")) {

                        if (data.get(position).post_dislike.equalsIgnoreCase("0")) {
                            likedislkehandle.likedislike(data.get(position).id, "post", "dislike", 0);
                            data.get(position).post_dislike = "1";
                            int i = Integer.parseInt(data.get(position).dislikes);
                            ++i;
                            data.get(position).dislikes = String.valueOf(i);
                            holder.disliketxt.setText(data.get(position).dislikes);
                            holder.disliketxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dislikedone, 0, 0, 0);

                        } else {
                            likedislkehandle.likedislike(data.get(position).id, "post", "dislike", 1);
                            data.get(position).post_dislike = "0";
                            int i = Integer.parseInt(data.get(position).dislikes);
                            --i;
                            data.get(position).dislikes = String.valueOf(i);
                            holder.disliketxt.setText(data.get(position).dislikes);
                            holder.disliketxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dislike, 0, 0, 0);

                        }
                    }

                }
            });
            holder.imageFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The icon and stored status flip before the API call, and this handler does
                    // not restore them if the call fails; the reader id comes from userdata.
                    if (data.get(position).pu_follow_status.equalsIgnoreCase("1")) {
                        data.get(position).pu_follow_status = "0";
                        holder.imageFollow.setImageResource(R.drawable.followadd);
                        ApiUtils.unFollowApi(userdata.id, data.get(position).user_id);


                    } else {

                        data.get(position).pu_follow_status = "1";

                        holder.imageFollow.setImageResource(R.drawable.followus);
                        ApiUtils.followAPI(userdata.id, data.get(position).user_id);

                    }
                }
            });

        }
    }

    /**
     * Shares a link built as ApiUtils.Base_URL + "post/" + slug through the system chooser; any
     * exception while starting the chooser is swallowed.
     */
    private void sharePost(String slug) {
        if (!ApiUtils.isEmptyString(slug)) {
            try {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");

                String shareBody = ApiUtils.Base_URL + "post/" + slug;
                String shareSub = "LetsDiskuss";
                intent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                mContext.startActivity(Intent.createChooser(intent, "choose one"));
            } catch (Exception e) {
            }
        }
    }

    public void loadmore(LastPositionHandle loadmore) {

        this.loadmore = loadmore;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llout1;
        RelativeLayout commentll;
        TextView tvTitle;
        ImageView sendbtn;
        WebView website;
        RelativeLayout rlClickBlog;
        ImageView ivShare;
        TextView tvReadMore;
        ImageView imageFollow;
        CircleImageView usrpic;
        TextView nametxt, commentcounttv;
        EditText comments_edit;
        TextView posttxt, liketxt, disliketxt;
        ProgressBar progresssbar;
        RelativeLayout mainrl;
        RecyclerView commentsrecyclerview;

        public ViewHolder(View itemView) {
            super(itemView);
            tvReadMore = itemView.findViewById(R.id.tvReadMore);
            llout1 = itemView.findViewById(R.id.llout1);
            commentll = itemView.findViewById(R.id.commentll);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            sendbtn = itemView.findViewById(R.id.sendbtn);
            website = itemView.findViewById(R.id.website);
            rlClickBlog = itemView.findViewById(R.id.rlClickBlog);
            ivShare = itemView.findViewById(R.id.ivShare);
            imageFollow = itemView.findViewById(R.id.imageFollow);
            // JavaScript is enabled so embedded players can run, and wide viewport with overview
            // mode fits the page to the view width. Text zoom adds 100 to the current percentage,
            // so the default 100 becomes 200, which is double size.
            WebSettings settings = website.getSettings();
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setTextZoom(settings.getTextZoom() + 100);
            settings.setJavaScriptEnabled(true);

            website.setVerticalScrollBarEnabled(false);
            website.setHorizontalScrollBarEnabled(false);


            usrpic = itemView.findViewById(R.id.usrpic);
            nametxt = itemView.findViewById(R.id.nametxt);
            commentcounttv = itemView.findViewById(R.id.commentcounttv);
            comments_edit = itemView.findViewById(R.id.comments_edit);
            posttxt = itemView.findViewById(R.id.posttxt);
            liketxt = itemView.findViewById(R.id.liketxt);
            disliketxt = itemView.findViewById(R.id.disliketxt);
            progresssbar = itemView.findViewById(R.id.progresssbar);
            mainrl = itemView.findViewById(R.id.mainrl);
            commentsrecyclerview = itemView.findViewById(R.id.commentsrecyclerview);


        }
    }

    /**
     * Posts one comment and, on success, appends it to data.get(pos).cmnt_arr and refreshes the
     * card's comment adapter. pos is the position captured when the card was bound, and the final
     * "1" argument is sent unchanged with every call.
     */
    public void commentsQuestion(String user_id, String blogs_id, final String comment, String lang, final int pos, final BlogsCommentsAdapter adapter, final EditText comments_edit) {
        ApiUtils.getInterfaceService().commentquestion(user_id, blogs_id, comment, lang, "1").enqueue(new Callback<ServicesModel>() {
            @Override
            public void onResponse(Call<ServicesModel> call, Response<ServicesModel> response) {
                // A missing body is handled like a network failure, so the user sees the same
                // message and gets the text back.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                ServicesModel model = response.body();
                if (model.status) {

                    // Keeps the server's returned id on the local copy; logged-in authors come
                    // from userdata, while guests get "Guest" and id "1000" with no avatar.
                    CommentsModel commentsModel = new CommentsModel();
                    commentsModel.content = comment;
                    commentsModel.id = model.id;
                    if (PreferenceUtils.getUserLogin()) {
                        commentsModel.f_name = userdata.f_name;
                        commentsModel.l_name = userdata.l_name;
                        commentsModel.user_id = userdata.id;
                        commentsModel.avatar = userdata.profilepic;

                    } else {
                        commentsModel.f_name = "Guest";
                        commentsModel.l_name = "";
                        commentsModel.user_id = "1000";

                    }
                    data.get(pos).cmnt_arr.add(commentsModel);
                    adapter.notifyDataSetChanged();

                } else {
                    // The field was cleared on send: the comment comes back for another try.
                    comments_edit.setText(comment);
                    Toast.makeText(mContext, model.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ServicesModel> call, Throwable t) {
                Log.d("", "");
                comments_edit.setText(comment);
                Toast.makeText(mContext, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        });

    }
}
