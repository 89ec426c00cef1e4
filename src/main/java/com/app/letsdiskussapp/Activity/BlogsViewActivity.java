/*
 * Shows one blog, chosen by the "blogid" intent extra, with its author, date, view count and list
 * of posts, and lets a logged-in user vote on it and follow its author. onCreate binds the views
 * and calls getblogview, whose callback stores the reply in model and calls setdata to fill the
 * header and build the post adapter. The like, dislike and follow listeners read and change that
 * shared model, updating counts and icons at once while the network calls run in the background.
 * The static blogpagerefresh flag makes onResume fetch the blog again once.
 */
package com.app.letsdiskussapp.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.xm.weidongjian.popuphelper.PopupWindowHelper;

import com.app.letsdiskussapp.Adapter.BlogsViewAdapter;
import com.app.letsdiskussapp.DataModel.AnswerDataModel;
import com.app.letsdiskussapp.DataModel.BlogPostUserModel;
import com.app.letsdiskussapp.DataModel.BlogsDataModel;
import com.app.letsdiskussapp.DataModel.LoginData;
import com.app.letsdiskussapp.Listiner.LikeDisLikeLisitner;
import com.app.letsdiskussapp.Others.AppUtils;
import com.app.letsdiskussapp.Others.PreferenceUtils;
import com.app.letsdiskussapp.R;
import com.app.letsdiskussapp.Rest.ApiUtils;
import com.app.letsdiskussapp.ServicesModel.BlogDetailsModel;
import com.app.letsdiskussapp.ServicesModel.ServicesModel;
import com.kaopiz.kprogresshud.KProgressHUD;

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

public class BlogsViewActivity extends AppCompatActivity {

    CircleImageView profile_image;
    TextView questionliketv, questiontxt, name_txt, postdate, viewtxt,answertxt,dislike;
    String reportValue;
    ImageView imageFollow;
    String blogId,bloguserid;

    Toolbar toolbar;
    LoginData userdata;
    ActionBar actionBar;
    RecyclerView questionrecyclerview;
    BlogsViewAdapter adapter;
    Integer pageNo = 1;
    List<AnswerDataModel> data = new ArrayList<>();
    String QID;
    KProgressHUD hud;
    LinearLayout mainrl;
    View popView;
    PopupWindowHelper popupWindowHelper;
    /**
     * Reset to 0 in onCreate; when it equals 1 at onResume, the blog is fetched again and the flag
     * goes back to 0.
     */
    public static int blogpagerefresh;
    /**
     * slug stays empty until setdata copies blog_url into it; sharequestion builds the shared link
     * from it.
     */
    BlogsDataModel blog_data; String slug = "";
    BlogDetailsModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blogs_view);
        blogpagerefresh = 0;
        userdata = PreferenceUtils.getLoginData();
        // The spinner is shown before any request and cannot be cancelled by the user; only the
        // getblogview callbacks dismiss it.
        hud = KProgressHUD.create(BlogsViewActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setWindowColor(android.R.color.transparent)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .show();
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle("");
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.DST_IN);

        questionliketv = findViewById(R.id.questionliketv);
        dislike = findViewById(R.id.dislike);
        profile_image = findViewById(R.id.profile_image);
        imageFollow = findViewById(R.id.imageFollow);
        questiontxt = findViewById(R.id.questiontxt);
        name_txt = findViewById(R.id.name_txt);
        postdate = findViewById(R.id.postdate);
        mainrl = findViewById(R.id.hideview);
        mainrl.setVisibility(View.GONE);
        viewtxt = findViewById(R.id.viewtxt);
        answertxt=findViewById(R.id.answertxt);
        questionrecyclerview = findViewById(R.id.questionrecyclerview);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        questionrecyclerview.setLayoutManager(llm);
        // Nested scrolling is off, so the list scrolls along with the rest of the page.
        questionrecyclerview.setNestedScrollingEnabled(false);

        blogId = getIntent().getStringExtra("blogid");
        bloguserid = getIntent().getStringExtra("bloguserid");
        // A logged-out viewer gets the blog fetched with the fixed id "1000" in place of a user
        // id, and the vote and follow controls are hidden.
        if (PreferenceUtils.getUserLogin()) {
            getblogview(blogId, userdata.id);
        } else {
            imageFollow.setVisibility(View.GONE);
            questionliketv.setVisibility(View.GONE);
            dislike.setVisibility(View.GONE);
            getblogview(blogId, "1000");
        }

        questionliketv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A like can only be toggled while no dislike is recorded, so the two votes are
                // never set together from here. Example: blog_like "0" and likes "4" send a like
                // and show "5"; a second tap sends removelike and shows "4" again.
                if(model.blog_dislike.equalsIgnoreCase("0")) {
                    if (model.blog_like.equalsIgnoreCase("0")) {
                        // The model and the counts change right away instead of waiting for the
                        // server, because like and removelike discard the reply.
                        like(userdata.id, model.blog_data.id, "blog", 0, "like");
                        model.blog_like = "1";
                        model.blog_data.likes = String.valueOf((Integer.parseInt(model.blog_data.likes)) + 1);
                        questionliketv.setText(model.blog_data.likes);
                        dislike.setTextColor(Color.LTGRAY);
                        questionliketv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.likedone, 0, 0, 0);
                    } else {
                        removelike(userdata.id, model.blog_data.id, "blog", 0, "like");
                        model.blog_like = "0";
                        model.blog_data.likes = String.valueOf((Integer.parseInt(model.blog_data.likes)) - 1);
                        questionliketv.setText(model.blog_data.likes);
                        dislike.setTextColor(Color.LTGRAY);
                        questionliketv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like, 0, 0, 0);
                    }
                }
            }
        });

        dislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirror of the like toggle: a dislike can only be toggled while no like is
                // recorded. Example: dislikes "2" becomes "3" on the first tap and "2" on the
                // second.
                if(model.blog_like.equalsIgnoreCase("0")) {
                    if (model.blog_dislike.equalsIgnoreCase("0")) {
                        like(userdata.id, model.blog_data.id, "blog", 0, "dislike");
                        model.blog_dislike = "1";
                        model.blog_data.dislikes = String.valueOf((Integer.parseInt(model.blog_data.dislikes)) + 1);
                        dislike.setText(model.blog_data.dislikes);
                        // The like label's color is switched together with the dislike state, so
                        // the two controls read as one choice.
                        questionliketv.setTextColor(Color.BLACK);
                        dislike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dislikedone, 0, 0, 0);
                    } else {
                        removelike(userdata.id, model.blog_data.id, "blog", 0, "dislike");
                        model.blog_dislike = "0";
                        model.blog_data.dislikes = String.valueOf((Integer.parseInt(model.blog_data.dislikes)) - 1);
                        dislike.setText(model.blog_data.dislikes);
                        questionliketv.setTextColor(Color.LTGRAY);
                        dislike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dislike, 0, 0, 0);
                    }
                }
            }
        });
        imageFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unfollows when followed, follows otherwise; the local bu_follow_status and the
                // icon flip between "1" and "0".
                if (model.bu_follow_status.equalsIgnoreCase("1")) {
                    model.bu_follow_status = "0";
                    imageFollow.setImageResource(R.drawable.followadd);
                    ApiUtils.unFollowApi(userdata.id,model.blog_data.user_id);
                } else {
                    model.bu_follow_status = "1";
                    imageFollow.setImageResource(R.drawable.followus);
                    ApiUtils.followAPI(userdata.id,model.blog_data.user_id);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag before fetching means each time it is set, only one reload follows.
        // The follow button stays as onCreate left it.
        if (blogpagerefresh == 1) {
            blogpagerefresh = 0;
            if (PreferenceUtils.getUserLogin()) {
                getblogview(blogId, userdata.id);
            }else {
                questionliketv.setVisibility(View.GONE);
                dislike.setVisibility(View.GONE);
                getblogview(blogId, "1000");
            }
        }
    }
    /**
     * Fetches the blog asynchronously; Retrofit delivers the callbacks on the main thread, so they
     * may touch views directly.
     */
    public void getblogview(String blogid, String userid) {
        ApiUtils.getInterfaceService().getblogDetails(blogid,userid).enqueue(new Callback<BlogDetailsModel>() {
            @Override
            public void onResponse(Call<BlogDetailsModel> call, Response<BlogDetailsModel> response) {
                if (response.body() == null) {
                    // A reply without a body is passed to onFailure, so the spinner is dismissed
                    // by one path for every kind of error.
                    onFailure(call, new HttpException(response));
                    return;
                }
                // The HUD is dismissed on every outcome. A null body (an error status) keeps the
                // model already shown; on status false setdata is skipped.
                model = response.body();
                if (model != null && model.status) {
                    setdata();
                }
                hud.dismiss();
            }

            @Override
            public void onFailure(Call<BlogDetailsModel> call, Throwable t) {
                hud.dismiss();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The owner of the blog, found by matching the logged-in id against the "bloguserid"
        // extra, gets the addblog menu; everyone else gets the share menu.
        if (PreferenceUtils.getUserLogin()) {
            if(userdata.id.equalsIgnoreCase(bloguserid)) {
                getMenuInflater().inflate(R.menu.addblog, menu);
            }else {
                getMenuInflater().inflate(R.menu.share, menu);
            }
        } else {
            getMenuInflater().inflate(R.menu.share, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        } else if (item.getItemId() == R.id.sharebtn) {
            sharequestion();
        } else if (item.getItemId() == R.id.addanswer && blog_data != null) {
            // Opens the post editor for this blog, passing its title and id.
            Intent intent = new Intent(BlogsViewActivity.this, AddblogsPostActivity.class);
            intent.putExtra("blogtitle",blog_data.blog_title);
            intent.putExtra("blogid",blogId);
            startActivity(intent);
        }
        return super.onContextItemSelected(item);
    }
    public void sharequestion() {
        // The title text is only set by setdata, so a non-empty title means slug has been loaded.
        // Example: slug "abc" shares Base_URL + "blog/abc".
        if (!ApiUtils.isEmptyString(questiontxt.getText().toString().trim())) {
            try {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                String shareBody = ApiUtils.Base_URL + "blog/" + slug;
                String shareSub = "LetsDiskuss";
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sendIntent, "choose one"));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Called only from a successful getblogview reply, with model non-null and status true. A new
     * adapter is built each time, so a reload replaces the whole post list.
     */
    public void setdata() {
        blog_data = model.blog_data;
        List post_data = new ArrayList<>();
        // A missing post list becomes an empty one, so both the adapter and the post count show
        // zero.
        if(model.post_data!= null){
            post_data = model.post_data;
        }
        BlogPostUserModel user_dtls = model.user_dtls;
        adapter = new BlogsViewAdapter(BlogsViewActivity.this, post_data, user_dtls.name);
        questionrecyclerview.setAdapter(adapter);
        if (model.bu_follow_status.equalsIgnoreCase("0")) {
            imageFollow.setImageResource(R.drawable.followadd);
        } else {
            imageFollow.setImageResource(R.drawable.followus);
        }
        // Votes on single posts from the adapter go to the same endpoints: likestatus 0 adds the
        // vote and any other value removes it.
        adapter.click(new LikeDisLikeLisitner() {
            @Override
            public void likedislike(String updateid, String updatetype, String action, int likestatus) {
                if (likestatus == 0) {
                    like(userdata.id, updateid, updatetype, 1, action);
                } else {
                    removelike(userdata.id, updateid, updatetype, 1, action);
                }
            }
        });
        AppUtils.loadImage(profile_image, user_dtls.avatar);
        questiontxt.setText(blog_data.blog_title);
        name_txt.setText(user_dtls.name);
        slug = blog_data.blog_url;
        // Viewers cannot follow themselves, so the follow button is hidden when the logged-in user
        // wrote the blog.
        if (PreferenceUtils.getUserLogin()) {
            if(userdata.id.equalsIgnoreCase(blog_data.user_id)) {
                imageFollow.setVisibility(View.GONE);
            }
        }
        questionliketv.setText(model.blog_data.likes);
        dislike.setText(model.blog_data.dislikes);
        // Only one highlighted icon is set, and a dislike is checked first. Icons are only set to
        // the highlighted drawables here, never back to the plain ones.
        if (model.blog_dislike.equalsIgnoreCase("1")) {
            dislike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dislikedone, 0, 0, 0);
        } else if (model.blog_like.equalsIgnoreCase("1")) {
            questionliketv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.likedone, 0, 0, 0);
        }
        viewtxt.setText(blog_data.views);
        // The count is written with no space, e.g. three posts show "3post".
        answertxt.setText(post_data.size()+"post");
        String date1 = "";
        // An all-zero modify date means the blog was never edited, so the creation date is shown
        // instead.
        if (!blog_data.modify_date.equalsIgnoreCase("0000-00-00 00:00:00")) {
            date1 = blog_data.modify_date;
        } else {
            date1 = blog_data.add_date;
        }
        // The server's text is parsed and then written again as day, short month name and year.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        Date date = null;
        try {
            date = format.parse(date1);
            SimpleDateFormat tt = new SimpleDateFormat("dd MMM, yyyy");
            String date2 = tt.format(date);
            // With language "1" the Hindi posted label is shown whether or not the blog was
            // edited; otherwise "Updated at" or "Posted" depends on the modify date.
            if (PreferenceUtils.getLanguage().equalsIgnoreCase("1")) {
                postdate.setText(" | पोस्ट किया " + date2);
            } else if (!blog_data.modify_date.equalsIgnoreCase("0000-00-00 00:00:00")) {
                postdate.setText(" | Updated at " + date2);
            } else {
                postdate.setText(" | Posted " + date2);
            }
            // The header, hidden in onCreate, appears only after the date parses; a ParseException
            // leaves it hidden.
            mainrl.setVisibility(View.VISIBLE);

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays a sound, then sends the vote. The likestatus argument is not passed to the server, and
     * the reply and any failure are ignored, so the screen keeps whatever the caller already
     * showed.
     */
    public void like(String userId, String id, String type, int likestatus, String action) {
        ApiUtils.playring(BlogsViewActivity.this);
        Call<ServicesModel> call = ApiUtils.getInterfaceService().like(userId, id, type, action);
        call.enqueue(new Callback<ServicesModel>() {
            @Override
            public void onResponse(Call<ServicesModel> call, Response<ServicesModel> response) {
                ServicesModel model = response.body();

            }

            @Override
            public void onFailure(Call<ServicesModel> call, Throwable t) {

            }
        });
    }
    /**
     * Removes a vote through the removelike endpoint. The action argument says whether a like or a
     * dislike is being removed.
     */
    public void removelike(String userId, String id, String type, int likestatus, String action) {
        // Plays the same sound as like before the call; the reply is discarded as in like.
        ApiUtils.playring(BlogsViewActivity.this);
        Call<ServicesModel> call = ApiUtils.getInterfaceService().removelike(userId, id, type, action);
        call.enqueue(new Callback<ServicesModel>() {
            @Override
            public void onResponse(Call<ServicesModel> call, Response<ServicesModel> response) {
                ServicesModel model = response.body();
            }

            @Override
            public void onFailure(Call<ServicesModel> call, Throwable t) {

            }
        });
    }
}
