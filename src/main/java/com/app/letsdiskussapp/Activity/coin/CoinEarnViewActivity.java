/*
 * Shows the signed-in user's coin balance and referral code, lets the user create a referral code
 * or send a redemption request by email, and opens bottom sheets that explain how coins are
 * earned. onCreate fills the fixed explanation list through initWork before init and listener
 * connect the three rows to popup, which reads that list by position. A progress HUD appears at
 * creation and is dismissed by the callbacks of the user-info request, or at once when no login
 * data is stored. generateReferal sends a request and, on success, runs getfollowers again so the
 * new code and balance are shown.
 */
package com.app.letsdiskussapp.Activity.coin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.letsdiskussapp.Adapter.CoinAdapter;
import com.app.letsdiskussapp.DataModel.CoinWorkingModel;
import com.app.letsdiskussapp.DataModel.LoginData;
import com.app.letsdiskussapp.Others.AppUtils;
import com.app.letsdiskussapp.Others.PreferenceUtils;
import com.app.letsdiskussapp.R;
import com.app.letsdiskussapp.Rest.ApiUtils;
import com.app.letsdiskussapp.ServicesModel.FollowersModel;
import com.app.letsdiskussapp.ServicesModel.GlobalModel;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CoinEarnViewActivity extends AppCompatActivity {

    CardView coinViw;
    /**
     * Filled by initWork with three entries in order: earning steps at 0, guidelines at 1, coin
     * amounts at 2. popup reads entries by these positions, so the order must match the indexes
     * used in listener.
     */
    List<CoinWorkingModel> list = new ArrayList<>();
    LinearLayout llHowEarn,llGuidliness,llAssociated,llRefer ;
    Toolbar toolbar;
    KProgressHUD hud;
    ActionBar actionBar;
    LoginData userdata;
    Activity currActivity;
    TextView tvTotalCoin,tvRefferalCode,tvRedeem,tvGenrateRefCode;
    /**
     * Balance string taken from the server; it stays null until getfollowers gets a non-empty
     * array, and while it is null the redeem click does nothing.
     */
    String coin;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.earn_coin_page);
        currActivity = this;
        // Shown at once and not cancellable, so every path after this must dismiss it: the branch
        // for a user with no stored login, or a callback of getfollowers.
        hud = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setWindowColor(android.R.color.transparent)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .show();




        tvTotalCoin = findViewById(R.id.tvTotalCoin);
        tvRefferalCode = findViewById(R.id.tvRefferalCode);
        llRefer = findViewById(R.id.llRefer);
        tvRedeem = findViewById(R.id.tvRedeem);
        tvGenrateRefCode = findViewById(R.id.tvGenrateRefCode);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        AppBarLayout appBarLayout = findViewById(R.id.app_bar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        Drawable drawable = toolbar.getNavigationIcon();
        // Read after home-as-up is enabled, because that call is what puts the up arrow on the
        // toolbar for this drawable to tint.
        drawable.setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.DST_IN);

        // initWork runs before listener so list is filled before any row can be tapped; init also
        // starts the coin card animation.
        initWork();
        init();
        listener();



        userdata = PreferenceUtils.getLoginData();

        // Without stored login data no request is sent, so the HUD is dismissed here and both
        // referral views are hidden.
        if(userdata!=null){
            getfollowers(userdata.id);
        }
        else{
            hud.dismiss();
            llRefer.setVisibility(View.GONE);
            tvGenrateRefCode.setVisibility(View.GONE);
        }

        tvGenrateRefCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown again for the request; generateReferal's callback dismisses it, and on
                // success getfollowers dismisses it a second time when its own reply arrives.
                hud.show();
                generateReferal();

            }
        });

        tvRedeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(coin!=null){
                    // The balance is parsed as a decimal integer: "4999" shows the minimum-coins
                    // toast, while "5000" goes on to build the email.
                    if(Integer.parseInt(coin)<5000){
                        Toast.makeText(CoinEarnViewActivity.this,"Minimum 5000 coins to redeem",Toast.LENGTH_SHORT).show();
                    }else{
                        String msg;
                        // The subject is the fixed text followed directly by the email, with no
                        // separator; without an email the subject is empty.
                        if(userdata.email!=null)
                            msg = "Redeem coin request" + userdata.email;
                        else
                            msg = "";
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        // The message/rfc822 type and the package set below send the intent to one
                        // mail app; resolveActivity returns null when that app is absent, so a
                        // toast is shown instead of starting an activity that cannot be found.
                        intent.setType("message/rfc822");
                        intent.putExtra(Intent.EXTRA_EMAIL  , new String[]{"support@coins.example"});
                        intent.putExtra(Intent.EXTRA_SUBJECT, msg);
                        intent.setPackage("com.google.android.gm");
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        }
                        else
                            Toast.makeText(CoinEarnViewActivity.this,"Gmail App is not installed",Toast.LENGTH_SHORT).show();
                    }


                }
            }
        });

    }

    /**
     * Asks the server to create a referral code for the current user; it reads userdata.id, so it
     * relies on login data that getfollowers was already given.
     */
    public  void generateReferal(){
        Call<GlobalModel> call = ApiUtils.getInterfaceService().generateReferal(userdata.id);


        call.enqueue(new Callback<GlobalModel>() {
            @Override
            public void onResponse(Call<GlobalModel> call, Response<GlobalModel> response) {
                GlobalModel model = response.body();
                // A null body leads to no message and no refresh; only the HUD is dismissed.
                if (model != null){
                    if(model.status){
                        // On success the new code is not read from this reply; the user info is
                        // fetched again to show it.
                        getfollowers(userdata.id);
                    }else{
                        Toast.makeText(currActivity,model.message,Toast.LENGTH_LONG).show();
                    }
                }
                hud.dismiss();

            }

            @Override
            public void onFailure(Call<GlobalModel> call, Throwable t) {
                hud.dismiss();
                Toast.makeText(currActivity,"Please check your internet connection",Toast.LENGTH_LONG).show();

            }
        });

    }

    /**
     * Loads user info and uses only the first element of myArr: its loyalty_points becomes both
     * the stored coin and the shown total, and its my_referal_code decides whether the referral
     * row or the generate button is visible.
     */
    public  void getfollowers(String id){
        Log.d("aaaaa",id);
        Call<FollowersModel> call = ApiUtils.getInterfaceService().getUserinfo(id);


        call.enqueue(new Callback<FollowersModel>() {
            @Override
            public void onResponse(Call<FollowersModel> call, Response<FollowersModel> response) {
                FollowersModel model = response.body();
                if (model != null){
                    if(model.status){
                        // With a true status but an empty array, the views and coin keep their
                        // earlier values.
                        if(!model.myArr.isEmpty()){
                            coin = model.myArr.get(0).loyalty_points;
                            tvTotalCoin.setText(model.myArr.get(0).loyalty_points);

                            // When the code counts as empty, the generate button replaces the
                            // referral row; otherwise the code is shown and the button hidden, so
                            // after a load only one of the two is visible.
                            if(AppUtils.isEmpty(model.myArr.get(0).my_referal_code)){
                                llRefer.setVisibility(View.GONE);
                                tvGenrateRefCode.setVisibility(View.VISIBLE);
                            }
                            else{
                                llRefer.setVisibility(View.VISIBLE);
                                tvGenrateRefCode.setVisibility(View.GONE);
                                tvRefferalCode.setText(model.myArr.get(0).my_referal_code);
                            }
                        }

                    }else{
                        Toast.makeText(currActivity,model.message,Toast.LENGTH_LONG).show();
                    }
                }
                hud.dismiss();

            }

            @Override
            public void onFailure(Call<FollowersModel> call, Throwable t) {
                hud.dismiss();
                Toast.makeText(currActivity,"Please check your internet connection",Toast.LENGTH_LONG).show();

            }
        });

    }

    /**
     * Looks up views from the layout set in onCreate, so it must run after setContentView;
     * applyRotation then starts the animation on the coin card.
     */
    void init(){
        llHowEarn=findViewById(R.id.llHowEarn);
        llGuidliness=findViewById(R.id.llGuidliness);
        llAssociated=findViewById(R.id.llAssociated);
        coinViw=findViewById(R.id.coinViw);
        applyRotation(coinViw);
    }

    /**
     * Each row opens the popup with a fixed index into list: 0 for earning steps, 1 for
     * guidelines, 2 for coin amounts.
     */
    void listener(){
        llHowEarn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup(0,0);
            }
        });
        llGuidliness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup(0,1);
            }
        });
        llAssociated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup(6,2);
            }
        });
    }

    /**
     * Builds a new bottom sheet on every call and lists the step strings of list entry index
     * through CoinAdapter; index must be below list.size(), which is 3 after initWork.
     */
    private void popup(int row,int index){
        BottomSheetDialog dialog = new BottomSheetDialog(CoinEarnViewActivity.this);
        dialog.setContentView(R.layout.coin_popup);
        RecyclerView rvPoint = dialog.findViewById(R.id.rvPoint);
        rvPoint.setLayoutManager(new LinearLayoutManager(this));
        rvPoint.setAdapter(new CoinAdapter(currActivity,list.get(index).step));

        dialog.show();
    }

    private void applyRotation(View view) {
        // Create a new 3D rotation for the given view
        final Flip3dAnimation rotation = new Flip3dAnimation(view);
        // Properties are applied before startAnimation so the animation starts with them set.
        rotation.applyPropertiesInRotation();

        view.startAnimation(rotation);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so the closing activity slides out to the right, the
        // same transition the up arrow uses.
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow finishes the activity with the same slide as the back key.
        if(item.getItemId()==android.R.id.home){
            finish();
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        return super.onContextItemSelected(item);
    }

    

    /**
     * Appends three entries whose positions 0, 1 and 2 are the indexes listener passes to popup;
     * popup reads only each entry's step list, not its title.
     */
    void initWork(){
        CoinWorkingModel coinWorkingModel=new CoinWorkingModel();
        coinWorkingModel.title="How to Earn  Coins?";
        coinWorkingModel.step.add("1. Post a Question");
        coinWorkingModel.step.add("2.  Post an Answer");
        coinWorkingModel.step.add("3.  Blog Post");
        coinWorkingModel.step.add("4.  Invite Friends");
        coinWorkingModel.step.add("5.  Login Bonus");
        coinWorkingModel.step.add("6.   Praise Other Writers");
        list.add(coinWorkingModel);

        CoinWorkingModel coinWorkingModel1=new CoinWorkingModel();
        coinWorkingModel1.title="`Guidelines to Earn Coins";
        coinWorkingModel1.step.add("1. The content should not be copied from any source, it should be unique.");
        // The step text holds inline h5 tags and goes to CoinAdapter as it stands.
        coinWorkingModel1.step.add("2.  The minimum word-limit for a <h5>Post</h5> is <h5>700 words</h5> with 1 relevant image, do not add any website link or url in the post. ");
        coinWorkingModel1.step.add("3.  The minimum word-limit for an <h5>answer</h5> is <h5>700 words</h5> with 1 relevant image, do not add any website link or url in the answer.");
        coinWorkingModel1.step.add("4.  No question, answer, or blog should have lewd, offensive, or indecent content in any respect. Such write-ups will be disqualified");
        list.add(coinWorkingModel1);

        CoinWorkingModel coinWorkingModel2=new CoinWorkingModel();
        coinWorkingModel2.title="Coins Associated with Each Activity";
        coinWorkingModel2.step.add("Question - 50  Coins");
        coinWorkingModel2.step.add("Answer - 200 Coins");
        coinWorkingModel2.step.add("Post - 400 Coins");
        coinWorkingModel2.step.add("Post - 400 Coins");
        coinWorkingModel2.step.add("10 Likes - 50 Coins");
        coinWorkingModel2.step.add("Invite - 500 Coins*");
        coinWorkingModel2.step.add("Login Bonus - 100 Coins");
        coinWorkingModel2.step.add("Invited User - 100 Coins**");
        coinWorkingModel2.step.add("* These coins will get credited to your wallet once the invited user will be active (Ask a Question, Write an Answer, Write a Post, Like/Praise) on the portal.");
        coinWorkingModel2.step.add("* These coins will get credited to your wallet once the invited user will be active (Ask a Question, Write an Answer, Write a Post, Like/Praise) on the portal.");
        list.add(coinWorkingModel2);



    }
}
