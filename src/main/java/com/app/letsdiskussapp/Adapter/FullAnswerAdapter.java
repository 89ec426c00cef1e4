/*
 * Shows a paged list of answers as RecyclerView rows. Each row holds the answer's HTML in a
 * WebView, its author, like and dislike counters, a follow toggle, and a nested comments list with
 * an input box. getItemCount reports one row more than the list, and binding that last extra
 * position turns the row into a loading footer that asks the registered LastPositionHandle for
 * more. Like, dislike, follow and comment actions change the shared AnswerDataModel entries in
 * place and update the row's views at once, while the server call or the listener runs separately.
 * The listeners set by click, reportdata and loadmore are called directly from bound rows, so they
 * must be registered before rows bind.
 */
package com.app.letsdiskussapp.Adapter;

import android.app.Activity;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.letsdiskussapp.Activity.FullAnswerScree;
import com.app.letsdiskussapp.Activity.FullCommentsActivity;
import com.app.letsdiskussapp.Activity.ProfileActivity;
import com.app.letsdiskussapp.Activity.ViewFullBlogActivity;
import com.app.letsdiskussapp.DataModel.AnswerDataModel;
import com.app.letsdiskussapp.DataModel.CommentsModel;
import com.app.letsdiskussapp.DataModel.LeaderDataModel;
import com.app.letsdiskussapp.DataModel.LoginData;
import com.app.letsdiskussapp.Listiner.ClickHandle;
import com.app.letsdiskussapp.Listiner.LastPositionHandle;
import com.app.letsdiskussapp.Listiner.LikeDisLikeLisitner;
import com.app.letsdiskussapp.Others.AppUtils;
import com.app.letsdiskussapp.Others.MyWebViewClient;
import com.app.letsdiskussapp.Others.PreferenceUtils;
import com.app.letsdiskussapp.R;
import com.app.letsdiskussapp.Rest.ApiUtils;
import com.app.letsdiskussapp.ServicesModel.ServicesModel;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class FullAnswerAdapter extends RecyclerView.Adapter<FullAnswerAdapter.ViewHolder> {
    /**
     * Shared with the caller; the adapter edits its entries in place (like flags and counts,
     * follow status, comment lists).
     */
    public List<AnswerDataModel> data;
    /**
     * Used only by sharequestion: questiontxt opens the shared text and slug is appended to
     * ApiUtils.Base_URL to form the question's address.
     */
    String questiontxt, slug;
    Activity mContext;
    KProgressHUD hud;
    ClickHandle reporthandle;
    LikeDisLikeLisitner likedislkehandle;
    /**
     * Read once in the constructor, so a later login or logout does not change this object.
     */
    LoginData userdata;
    LastPositionHandle loadmore;

    public FullAnswerAdapter(Activity mContext, List<AnswerDataModel> data, String questiontxt, String slug) {
        this.questiontxt = questiontxt;
        this.slug = slug;
        this.mContext = mContext;
        this.slug = slug;
        this.data = data;
        userdata = PreferenceUtils.getLoginData();
        // Spinner HUD that the user cannot cancel, with a transparent window and the screen behind
        // it dimmed by half.
        hud = KProgressHUD.create(mContext).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setWindowColor(android.R.color.transparent)
                .setCancellable(false)
                .setDimAmount(0.5f);
    }


    /**
     * Does nothing when the question text is empty. The body is the question, three line breaks,
     * the given content, two line breaks, then the question URL. For example, "Q", "A" and slug
     * "s" give "Q\n\n\nA\n\n" plus Base_URL plus "s". Any exception from building or starting the
     * chooser is shown as a toast.
     */
    public void sharequestion(String content) {
        if (!ApiUtils.isEmptyString(questiontxt)) {
            try {
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = questiontxt + "\n" + "\n" + "\n" + content + "\n" + "\n" + ApiUtils.Base_URL + slug;
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "LetsDiskuss");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                mContext.startActivity(Intent.createChooser(sharingIntent, "choose one"));
            } catch (Exception e) {
                Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * This listener is also handed to every CommentsAdapter created while binding, so it must be
     * set before rows bind for comment rows to receive it.
     */
    public void click(LikeDisLikeLisitner likedislkehandle) {
        this.likedislkehandle = likedislkehandle;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The answer rows and the loading footer use the same layout; onBindViewHolder switches
        // between them by hiding mainrl.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.answerview, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Hidden first because a recycled holder may have been the footer with its spinner
        // showing.
        holder.progresssbar.setVisibility(View.GONE);
        holder.website.setWebViewClient(new MyWebViewClient(mContext));
        // Position data.size() is the extra row added by getItemCount. With 10 answers, positions
        // 0 to 9 are answers and position 10 is the footer.
        if (position == data.size()) {
            // Footer row: show the loader for a while and ask for the next page
            holder.mainrl.setVisibility(View.GONE);
            holder.progresssbar.setVisibility(View.VISIBLE);
            // The spinner is hidden after 15 seconds whether or not the next page has arrived.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    holder.progresssbar.setVisibility(View.INVISIBLE);
                }
            }, 15000);
            // Called each time the footer binds, including when the list is empty and the footer
            // is the only row.
            loadmore.positionitem();
        } else {
            // Restores the content that a recycled footer holder had hidden.
            holder.mainrl.setVisibility(View.VISIBLE);

            // A new layout manager and CommentsAdapter are created on every bind, so the nested
            // list always reflects the current model.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            holder.commentsrecyclerview.setLayoutManager(layoutManager);
            // A null comment list is replaced in the model itself, so the adapter and the later
            // add in commentsQuestion work on the same list instance.
            if (data.get(position).cmnt_list==null)
            {
                data.get(position).cmnt_list = new ArrayList<>();
            }
            final CommentsAdapter adapter = new CommentsAdapter(mContext, data.get(position).cmnt_list, likedislkehandle, data.get(position).aid);
            holder.commentsrecyclerview.setAdapter(adapter);
            // The dislike flag is checked first, so if both flags are "1" the row shows the
            // disliked state.
            if (data.get(position).ans_dislike.equalsIgnoreCase("1")) {
                holder.liketxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like, 0, 0, 0);
                holder.disliketxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dislikedone, 0, 0, 0);
            } else if (data.get(position).ans_like.equalsIgnoreCase("1")) {
                holder.liketxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.likedone, 0, 0, 0);
                holder.disliketxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dislike, 0, 0, 0);
            } else {
                holder.liketxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like, 0, 0, 0);
                holder.disliketxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dislike, 0, 0, 0);
            }
            // An avatar is loaded only for a named author with a non-empty avatar; anonymous
            // answers get the placeholder set below.
            if (data.get(position).anonymous.equalsIgnoreCase("0")) {
                if (!ApiUtils.isEmptyString(data.get(position).avatar)) {
                    AppUtils.loadImage(holder.profile_image, data.get(position).avatar);
                }
            }
            if (data.get(position).anonymous.equalsIgnoreCase("0")) {
                holder.nametxt.setText(data.get(position).f_name + " " + data.get(position).l_name);
            } else {
                holder.nametxt.setText("Anonymous");
                holder.profile_image.setImageResource(R.drawable.avatar1);
            }
            holder.liketxt.setText(data.get(position).likes);
            holder.disliketxt.setText(data.get(position).dislikes);
            // A count of "0" hides the counter; any other string is shown as it is.
            if (data.get(position).total_cmnts.equalsIgnoreCase("0")) {
                holder.commentcounttv.setVisibility(View.GONE);
            } else {
                holder.commentcounttv.setVisibility(View.VISIBLE);
                holder.commentcounttv.setText(data.get(position).total_cmnts);
            }
            String date = data.get(position).add_date;
            // add_date must match this pattern to be parsed; it is then reformatted as day, short
            // month name and year.
            SimpleDateFormat simpl = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            Date parsedDate;
            try {
                parsedDate = simpl.parse(date);
                simpl = new SimpleDateFormat("dd MMM, yyyy");
                String strDate = simpl.format(parsedDate);
                // Language "1" selects the Hindi label, and any other value the English one. Named
                // authors get their designation and " | " in front.
                if (data.get(position).anonymous.equalsIgnoreCase("0")) {
                    if (PreferenceUtils.getLanguage().equalsIgnoreCase("1")) {
                        holder.posttxt.setText(data.get(position).desig + " | पोस्ट किया " + strDate);
                    } else {
                        holder.posttxt.setText(data.get(position).desig + " | Posted " + strDate);
                    }
                } else {
                    if (PreferenceUtils.getLanguage().equalsIgnoreCase("1")) {
                        holder.posttxt.setText("पोस्ट किया " + strDate);
                    } else {
                        holder.posttxt.setText("Posted " + strDate);
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
           
            String acon = data.get(position).acon;
            // Protocol-relative YouTube embeds need an explicit scheme and are enlarged
            if (acon.contains("src=\"//www.youtube.com/"))
            {
                String httpsContent = acon.replace("src=\"//www.youtube.com/","src=\"https://www.youtube.com/");
                // Only this exact attribute text is enlarged; other sizes keep their scheme fix
                // but keep their original size.
                String enlargedContent = httpsContent.replace("width=\"100%\" height=\"360\"","width=\"80%\" height=\"500\"");
                // A null base URL loads the HTML as inline data with no page origin.
                holder.website.loadDataWithBaseURL(null, enlargedContent, "text/html", "UTF-8", null);
            }
            else
            {
                holder.website.loadDataWithBaseURL(null, acon, "text/html", "UTF-8", null);
            }
            // Logged-in users see the follow button and their own picture next to the comment box.
            // Logged-out users lose the like, dislike, comment-count and report controls.
            if (PreferenceUtils.getUserLogin()) {
                holder.imageFollow.setVisibility(View.VISIBLE);
                if (!ApiUtils.isEmptyString(userdata.profilepic)) {
                    Picasso.get().load(userdata.profilepic).into(holder.usrpic);
                }
            } else {
                holder.imageFollow.setVisibility(View.GONE);
                holder.liketxt.setVisibility(View.GONE);
                holder.disliketxt.setVisibility(View.GONE);
                holder.commentcounttv.setVisibility(View.GONE);
                holder.reportanswer.setVisibility(View.GONE);
            }
            if (PreferenceUtils.getUserLogin()) {
                // The follow button is hidden on the user's own answers.
                if (userdata.id.equalsIgnoreCase(data.get(position).a_uid)) {
                    holder.imageFollow.setVisibility(View.GONE);
                }
            }
            // Empty input is ignored. Logged-out users post with user id "1000", the same id
            // commentsQuestion gives the local guest comment. The box is cleared as soon as the
            // request is sent, before any reply arrives.
            holder.sendbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!ApiUtils.isEmptyString(holder.comments_edit.getText().toString())) {
                        if (PreferenceUtils.getUserLogin()) {
                             commentsQuestion(userdata.id, data.get(position).aid, holder.comments_edit.getText().toString(), PreferenceUtils.getLanguage(),position,adapter);
                        } else {
                              commentsQuestion("1000", data.get(position).aid, holder.comments_edit.getText().toString(), PreferenceUtils.getLanguage(),position,adapter);
                        }
                        holder.comments_edit.setText("");
                    }
                }
            });
            // Acts only while the answer is not disliked, and toggles the like. The last argument
            // is 0 when adding a like and 1 when removing one. The count is parsed as an integer,
            // so likes "5" becomes "6" or "4"; a non-numeric count throws NumberFormatException.
            holder.liketxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (data.get(position).ans_dislike.equalsIgnoreCase("0")) {
                        if (data.get(position).ans_like.equalsIgnoreCase("0")) {
                            likedislkehandle.likedislike(data.get(position).aid, "answer", "like", 0);
                            data.get(position).ans_like = "1";
                            data.get(position).likes = String.valueOf(Integer.parseInt(data.get(position).likes) + 1);
                            holder.liketxt.setText(data.get(position).likes);
                            holder.liketxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.likedone, 0, 0, 0);
                        } else {
                            likedislkehandle.likedislike(data.get(position).aid, "answer", "like", 1);
                            data.get(position).ans_like = "0";
                            data.get(position).likes = String.valueOf(Integer.parseInt(data.get(position).likes) - 1);
                            holder.liketxt.setText(data.get(position).likes);
                            holder.liketxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like, 0, 0, 0);
                        }
                    }
                }
            });
            // Mirrors the like handler: it acts only while the answer is not liked, and toggles
            // the dislike and its count the same way.
            holder.disliketxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (data.get(position).ans_like.equalsIgnoreCase("0")) {
                        if (data.get(position).ans_dislike.equalsIgnoreCase("0")) {
                            likedislkehandle.likedislike(data.get(position).aid, "answer", "dislike", 0);
                            data.get(position).ans_dislike = "1";
                            data.get(position).dislikes = String.valueOf(Integer.parseInt(data.get(position).dislikes) + 1);
                            holder.disliketxt.setText(data.get(position).dislikes);
                            holder.disliketxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dislikedone, 0, 0, 0);
                        } else {
                            likedislkehandle.likedislike(data.get(position).aid, "answer", "dislike", 1);
                            data.get(position).ans_dislike = "0";
                            data.get(position).dislikes = String.valueOf(Integer.parseInt(data.get(position).dislikes) - 1);
                            holder.disliketxt.setText(data.get(position).dislikes);
                            holder.disliketxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dislike, 0, 0, 0);
                        }
                    }
                }
            });
            // Read-more is hidden on every bind. Its handler passes the answer HTML and avatar to
            // ViewFullBlogActivity.
            holder.tvReadMore.setVisibility(View.GONE);
            holder.tvReadMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ViewFullBlogActivity.class);
                    intent.putExtra("answer", data.get(position).acon);
                    intent.putExtra("image", data.get(position).avatar);
                    mContext.startActivity(intent);
                }
            });
            holder.commentcounttv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The comment counter opens the full comment screen for this answer id.
                    Intent intent = new Intent(mContext, FullCommentsActivity.class);
                    intent.putExtra("aid", data.get(position).aid);
                    mContext.startActivity(intent);
                    ((FullAnswerScree) mContext).overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                }
            });
            holder.reportanswer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The answer id is parsed as an integer before it is reported, so a
                    // non-numeric aid throws NumberFormatException.
                    reporthandle.positionitem(Integer.parseInt(data.get(position).aid));
                }
            });
            // Status "0" shows the follow-add icon; any other value shows the followed icon.
            if (data.get(position).au_follow_status.equals("0")) {
                holder.imageFollow.setImageResource(R.drawable.followadd);
            } else {
                holder.imageFollow.setImageResource(R.drawable.followus);
            }
            // The toggle flips the model and icon at once, then calls the matching ApiUtils
            // method. It reads fresh login data for the user id instead of the userdata field.
            holder.imageFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (data.get(position).au_follow_status.equalsIgnoreCase("1")) {
                        data.get(position).au_follow_status = "0";
                        holder.imageFollow.setImageResource(R.drawable.followadd);
                        ApiUtils.unFollowApi(PreferenceUtils.getLoginData().id, data.get(position).a_uid);
                    } else {
                        data.get(position).au_follow_status = "1";
                        holder.imageFollow.setImageResource(R.drawable.followus);
                        ApiUtils.followAPI(PreferenceUtils.getLoginData().id, data.get(position).a_uid);
                    }
                }
            });
            // The author's details and counts are stored through PreferenceUtils.saveLeaderData
            // before ProfileActivity starts. The intent carries no extras, so the profile screen
            // gets the author only from that stored data.
            holder.llout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, ProfileActivity.class);
                    LeaderDataModel model = new LeaderDataModel();
                    model.user_id = data.get(position).a_uid;
                    model.f_name = data.get(position).f_name;
                    model.l_name = data.get(position).l_name;
                    model.desig = data.get(position).desig;
                    model.acount = data.get(position).acount;
                    model.qcount = data.get(position).qcount;
                    model.u_avatar = data.get(position).avatar;
                    model.tu_cmnts = data.get(position).tu_cmnts;
                    model.bcount = data.get(position).bcount;
                    PreferenceUtils.saveLeaderData(model);
                    mContext.startActivity(intent);
                }
            });
        }
        // This listener is set outside the answer branch, so it is attached on the footer row too.
        // It shares the answer's raw HTML content together with the question.
        holder.ivShareAnswoer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharequestion(data.get(position).acon);
            }
        });
    }
    
    /**
     * Must be set before the footer binds, because onBindViewHolder calls it directly.
     */
    public void loadmore(LastPositionHandle loadhandle) {
        this.loadmore = loadhandle;
    }

    /**
     * Receives the answer id when the report control is tapped; it must be set before that tap.
     */
    public void reportdata(ClickHandle clickhandle) {
        this.reporthandle = clickhandle;
    }

    @Override
    public int getItemCount() {

        // One extra position for the loading footer, so an empty list still yields one row.
        return data.size() + 1;
    }

    /**
     * Calls ApiUtils.playring, then posts the comment asynchronously. position and adapter are the
     * ones captured when the row was bound, and the result is appended to that answer's comment
     * list.
     */
    public void commentsQuestion(String uid, String ansid, final String comment, String language,int position,CommentsAdapter adapter) {
        ApiUtils.playring(mContext);
        Call<ServicesModel> call = ApiUtils.getInterfaceService().commentquestion(uid, ansid, comment, language, "2");
        call.enqueue(new Callback<ServicesModel>() {
            @Override
            public void onResponse(Call<ServicesModel> call, Response<ServicesModel> response) {
                // A response without a body is passed to onFailure as an HttpException.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                ServicesModel serviceModel = response.body();
                // When status is false nothing is added and the user gets no message.
                if (serviceModel.status) {
                    // Builds the comment locally from the posted text and the id returned by the
                    // server, instead of reloading the list.
                    CommentsModel commentModel = new CommentsModel();
                   
                    commentModel.content = comment;
                    commentModel.id = serviceModel.id;
                    if (PreferenceUtils.getUserLogin()) {
                        commentModel.f_name = userdata.f_name;
                        commentModel.l_name = userdata.l_name;
                        commentModel.user_id = userdata.id;
                        commentModel.avatar = userdata.profilepic;
                    } else {
                        commentModel.f_name = "Guest";
                        commentModel.l_name = "";
                        commentModel.user_id = "1000";
                    }
                    // The list was ensured non-null during binding, and CommentsAdapter holds this
                    // same list, so the notify below shows the new entry.
                    data.get(position).cmnt_list.add(commentModel);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<ServicesModel> call, Throwable t) {
                // Failures, including a missing body, are only logged with an empty tag and
                // message.
                Log.d("", "");
            }
        });
    }

    /**
     * Looks up every view of the row once and sets up the WebView, so rebinding only changes
     * content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout commentll;
        ImageView imageFollow, sendbtn,ivShareAnswoer;
        TextView liketxt, commentcounttv, disliketxt, posttxt, nametxt, reportanswer, tvReadMore;
        LinearLayout llout, llout1;
        CircleImageView profile_image, usrpic;
        EditText comments_edit;
        WebView website;
        ProgressBar progresssbar;
        RelativeLayout mainrl, rlAnswerClick;
        RecyclerView commentsrecyclerview;
        public ViewHolder(View itemView) {
            super(itemView);
            ivShareAnswoer = itemView.findViewById(R.id.ivShareAnswoer);
            llout1 = itemView.findViewById(R.id.llout1);
            llout = itemView.findViewById(R.id.llout);
            commentll = itemView.findViewById(R.id.commentll);
            sendbtn = itemView.findViewById(R.id.sendbtn);
            imageFollow = itemView.findViewById(R.id.imageFollow);
            website = itemView.findViewById(R.id.website);
            commentcounttv = itemView.findViewById(R.id.commentcounttv);
            WebSettings setting = website.getSettings();
            // A wide viewport with overview mode scales the page to fit the row's width.
            setting.setUseWideViewPort(true);
            setting.setLoadWithOverviewMode(true);
            // Raises text zoom by 100 percentage points over the current value, for example from
            // 100 to 200.
            setting.setTextZoom(setting.getTextZoom()+100);
            // JavaScript is turned on for all answer HTML loaded in this row.
            setting.setJavaScriptEnabled(true);
            // Scrollbars are turned off inside the WebView.
            website.setVerticalScrollBarEnabled(false);
            website.setHorizontalScrollBarEnabled(false);
            profile_image = itemView.findViewById(R.id.profile_image);
            usrpic = itemView.findViewById(R.id.usrpic);
            nametxt = itemView.findViewById(R.id.nametxt);
            reportanswer = itemView.findViewById(R.id.reportanswer);
            comments_edit = itemView.findViewById(R.id.comments_edit);
            posttxt = itemView.findViewById(R.id.posttxt);
            liketxt = itemView.findViewById(R.id.liketxt);
            disliketxt = itemView.findViewById(R.id.disliketxt);
            progresssbar = itemView.findViewById(R.id.progresssbar);
            mainrl = itemView.findViewById(R.id.mainrl);
            tvReadMore = itemView.findViewById(R.id.tvReadMore);
            rlAnswerClick = itemView.findViewById(R.id.rlAnswerClick);
            commentsrecyclerview = itemView.findViewById(R.id.commentsrecyclerview);
        }
    }
}
