/*
 * Shows, in a vertical list, the comments for one item whose id arrives as the "aid" intent extra.
 * onCreate shows a spinner at once, reads the stored login data, sets up a toolbar with an up
 * arrow and then fetches the comments. When they load, the adapter gets a listener that turns each
 * like or unlike tap into a like or removelike request for the logged-in user. A failed load, a
 * false status or null data shows emptybtn instead of the list, and each path dismisses the
 * spinner.
 */
package com.app.letsdiskussapp.Activity;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.letsdiskussapp.Adapter.CommentsAdapter;
import com.app.letsdiskussapp.DataModel.LoginData;
import com.app.letsdiskussapp.Listiner.LikeDisLikeLisitner;
import com.app.letsdiskussapp.Others.PreferenceUtils;
import com.app.letsdiskussapp.R;
import com.app.letsdiskussapp.Rest.ApiUtils;
import com.app.letsdiskussapp.ServicesModel.CommentModel;
import com.app.letsdiskussapp.ServicesModel.ServicesModel;
import com.kaopiz.kprogresshud.KProgressHUD;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class FullCommentsActivity extends AppCompatActivity {

    Toolbar toolbar;
    ActionBar actionBar;
    RecyclerView commentsrecyclerview;
    CommentsAdapter adapter;

    KProgressHUD hud;
    Button emptybtn;
    /**
     * Read once in onCreate; its id is the user sent with every like and unlike request made from
     * the list.
     */
    LoginData userdata;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_comments);
        // Shown as soon as it is created, so the screen is covered until getcomments reaches one
        // of its callbacks.
        hud = KProgressHUD.create(FullCommentsActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setWindowColor(android.R.color.transparent)
                .setCancellable(false).setDimAmount(0.5f).show();
        userdata=PreferenceUtils.getLoginData();

        commentsrecyclerview=findViewById(R.id.commentsrecyclerview);
        emptybtn=findViewById(R.id.emptybtn);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle("");
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // Read after setDisplayHomeAsUpEnabled(true), which is what gives the toolbar a navigation
        // icon; calling it earlier would find no icon to recolor.
        Drawable upArrow = toolbar.getNavigationIcon();
        upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.DST_IN);

        LinearLayoutManager manager=new LinearLayoutManager(FullCommentsActivity.this);
        commentsrecyclerview.setLayoutManager(manager);

        // The same "aid" value is used for the request and is also passed to the adapter.
        getcomments(getIntent().getStringExtra("aid"));


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the up button is handled here; it closes the screen, and the transition set right
        // after finish applies to that exit.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        return super.onContextItemSelected(item);
    }


    /**
     * Builds a fresh adapter on each successful response; the spinner created in onCreate is
     * dismissed in every outcome.
     */
    public void getcomments(String aid){
        ApiUtils.getInterfaceService().getcomments(aid).enqueue(new Callback<CommentModel>() {
            @Override
            public void onResponse(Call<CommentModel> call, Response<CommentModel> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                CommentModel model=response.body();
                // Both a true status and non-null data are required; a true status with an empty
                // list still installs an adapter with no rows rather than showing emptybtn.
                if (model.status&&model.data!=null){
                    adapter=new CommentsAdapter(FullCommentsActivity.this, model.data, new LikeDisLikeLisitner() {
                        @Override
                        public void likedislike(String commentId, String type, String action, int likestatus) {
                            // likestatus 0 sends a like request, and any other value sends the
                            // unlike request. The int passed on is always 1 here.
                            if (likestatus==0){
                                like(userdata.id,commentId,type,1,action);
                            }
                            else{

                                removelike(userdata.id,commentId,type,1,action);
                            }
                        }
                    },aid);
                    commentsrecyclerview.setAdapter(adapter);
                }
                else {
                    emptybtn.setVisibility(View.VISIBLE);
                }
                hud.dismiss();
            }

            @Override
            public void onFailure(Call<CommentModel> call, Throwable t) {
                // Network errors and missing bodies, which are routed here from onResponse, both
                // show emptybtn, so the user sees the empty state rather than an error message.
                emptybtn.setVisibility(View.VISIBLE);
                hud.dismiss();

            }
        });
    }

    /**
     * Sends a like for the given user and comment, passing type and action to the service
     * unchanged; neither the response nor a failure changes anything on screen.
     */
    public void like(String loginid,String commentid,String type,int from,String action){
        ApiUtils.getInterfaceService().like(loginid,commentid,type,action).enqueue(new Callback<ServicesModel>() {
            @Override
            public void onResponse(Call<ServicesModel> call, Response<ServicesModel> response) {
                ServicesModel model=response.body();

            }

            @Override
            public void onFailure(Call<ServicesModel> call, Throwable t) {

            }
        });
    }

    /**
     * Same as like, but it calls the removelike endpoint. Results are ignored in the same way.
     */
    public void removelike (String loginid,String commentid,String type,int from,String action){
        ApiUtils.getInterfaceService().removelike(loginid,commentid,type,action).enqueue(new Callback<ServicesModel>() {
            @Override
            public void onResponse(Call<ServicesModel> call, Response<ServicesModel> response) {
                ServicesModel model=response.body();

            }

            @Override
            public void onFailure(Call<ServicesModel> call, Throwable t) {

            }
        });
    }
}
