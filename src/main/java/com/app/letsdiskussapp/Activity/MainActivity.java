/*
 * Runs the app's main screen: a navigation drawer, a toolbar with coin and language actions, and a
 * bottom bar whose tabs swap fragments into the frame container. onCreate reads the launch extras
 * into check and homevalue, builds the views and listeners, then loadHomeFragment asks
 * getHomeFragment for a fragment chosen by the static navItemIndex. The drawer listener, the
 * bottom tabs and getHomeFragment share the state in navItemIndex, currentopen and check to decide
 * whether a tap swaps the fragment. Login state and the language preference ("0" English, "1"
 * Hindi) come from PreferenceUtils and decide which items and labels appear. A second flow lets
 * the user pick or shoot a photo, crop it and upload it.
 */
package com.app.letsdiskussapp.Activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.xm.weidongjian.popuphelper.PopupWindowHelper;

import com.app.letsdiskussapp.Activity.coin.CoinEarnViewActivity;
import com.app.letsdiskussapp.Activity.coin.Flip3dAnimation;
import com.app.letsdiskussapp.DataModel.LoginData;
import com.app.letsdiskussapp.Fragment.ActivityFragment;
import com.app.letsdiskussapp.Fragment.AnswerFragment;
import com.app.letsdiskussapp.Fragment.CommentsFragments;
import com.app.letsdiskussapp.Fragment.FollowFragment;
import com.app.letsdiskussapp.Fragment.FollowingFragment;
import com.app.letsdiskussapp.Fragment.HomeFragment;
import com.app.letsdiskussapp.Fragment.InviteBlogsFragment;
import com.app.letsdiskussapp.Fragment.LeaderBoardFragment;
import com.app.letsdiskussapp.Fragment.MyBlogsFragments;
import com.app.letsdiskussapp.Fragment.MyBlogsPostFragments;
import com.app.letsdiskussapp.Fragment.PostAnswerFragment;
import com.app.letsdiskussapp.Fragment.PostQuestionFragment;
import com.app.letsdiskussapp.Fragment.ProfileFragment;
import com.app.letsdiskussapp.Fragment.UserInfomationFragment;
import com.app.letsdiskussapp.Listiner.Askbtnclick;
import com.app.letsdiskussapp.Others.PreferenceUtils;
import com.app.letsdiskussapp.Others.ProgressBarAnimation;
import com.app.letsdiskussapp.Others.Utility;
import com.app.letsdiskussapp.R;
import com.app.letsdiskussapp.Rest.ApiUtils;
import com.app.letsdiskussapp.ServicesModel.ServicesModel;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.orhanobut.hawk.Hawk;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

@SuppressLint("RestrictedApi")
public class MainActivity extends LocalizationActivity {
    private DrawerLayout drawer;
    private NavigationView navigationView;
    private Toolbar toolbar;
    private ImageView imgNavHeaderBg, imgProfile;
    private TextView txtName, txtWebsite, tvSearch;
    TextView tvPasswordChange;
    private View navHeader;
    /**
     * Static, so the value outlives any one instance and is shared by every MainActivity. The
     * drawer listener writes it and getHomeFragment reads it. onCreate resets it to 0 before the
     * first load.
     */
    public static int navItemIndex = 0, subcatselect = 0, checkstate = 0;
    private String[] activityTitles;
    private boolean shouldLoadHomeFragOnBackPress = true;
    ImageView fab;
    HomeFragment homeFragment;
    ImageView homeimg, answerimg, notificationimg, profile_image;
    LinearLayout homell, answerll, notificationll, mell;
    View view;
    TextView hometitle, answertitle, notificationtitle, askquestion_tv, metitle;
    FloatingActionButton floatingbtn;
    UserInfomationFragment profileFragment;
    /**
     * Starts at 0 because onCreate always shows the home fragment first.
     */
    int currentopen = 0;
    ProgressBar profileprogress;
    KProgressHUD hud;
    PopupWindowHelper popupWindowHelper;
    Button langbtn;
    /**
     * Holds the language preference as it was when the language popup was last opened.
     */
    String langauage = "0";
    SharedPreferences sharedPreferences;
    Askbtnclick askbtnclick;
    /**
     * Tab-state flag with the values 0, 1 and 4. With 0 the answer tab reuses the current
     * homeFragment; with any other value it rebuilds home. With 4 the profile tab does nothing,
     * since the profile is taken to be open already.
     */
    int check = 0;
    /**
     * Kept as a string and parsed with Integer.parseInt each time a HomeFragment is built. A
     * launch that passes the "check" extra must also pass a numeric "anonym_value", or that parse
     * throws.
     */
    String homevalue = "0";
    /**
     * Set by the first back press and cleared 500 ms later, so only a second press inside that
     * window closes the screen.
     */
    boolean exitsvalue = false;
    /**
     * Drives the coin badge colour cycle. changecolor replaces it and onDestroy cancels it.
     */
    Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ApiUtils.setupUI(findViewById(R.id.header_layout), MainActivity.this);
        Utility.checkPermission(this);
        // One shared progress overlay that cannot be cancelled by the user. It is shown while an
        // account is being disabled or an image is being uploaded, and each network callback
        // dismisses it.
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setWindowColor(android.R.color.transparent)
                .setCancellable(false)
                .setDimAmount(0.5f);
        homeimg = findViewById(R.id.homeimg);
        floatingbtn = findViewById(R.id.floatingbtn);
        answerimg = findViewById(R.id.answerimg);
        notificationimg = findViewById(R.id.notificationimg);
        profile_image = findViewById(R.id.profile_image);
        hometitle = findViewById(R.id.hometitle);
        tvSearch = findViewById(R.id.tvSearch);
        answertitle = findViewById(R.id.answertitle);
        askquestion_tv = findViewById(R.id.askquestion_tv);
        notificationtitle = findViewById(R.id.notificationtitle);
        metitle = findViewById(R.id.metitle);
        fab = findViewById(R.id.fab);
        // With no "check" extra, check stays 0, so the first answer-tab tap calls addAnswer on the
        // startup home fragment. Example: extras check="1" and anonym_value="1" give check 1 and
        // homevalue "1", so the first HomeFragment is built with 1 and the answer tab rebuilds
        // home instead.
        if (ApiUtils.isEmptyString(getIntent().getStringExtra("check"))) {
            check = 0;
        } else {
            homevalue = getIntent().getStringExtra("anonym_value");
            check = Integer.parseInt(getIntent().getStringExtra("check"));
        }
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        view = toolbar;
        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        homell = findViewById(R.id.homell);
        answerll = findViewById(R.id.answerll);
        notificationll = findViewById(R.id.notificationll);
        mell = findViewById(R.id.mell);
        navHeader = navigationView.getHeaderView(0);
        txtName = navHeader.findViewById(R.id.name);
        tvPasswordChange = navHeader.findViewById(R.id.tvPasswordChange);
        // Hidden by default. loadNavHeader shows it only for a logged-in user whose hybridauth
        // provider name is empty.
        tvPasswordChange.setVisibility(View.GONE);
        profileprogress = navHeader.findViewById(R.id.profileprogress);
        txtWebsite = navHeader.findViewById(R.id.website);
        imgNavHeaderBg = navHeader.findViewById(R.id.img_header_bg);
        imgProfile = navHeader.findViewById(R.id.img_profile);
        // This drawer entry is hidden for every user. The notification tab opens the same
        // BlogsActivity instead.
        navigationView.getMenu().findItem(R.id.bloges_nav).setVisible(false);
        // Home starts highlighted because loadHomeFragment shows the home fragment at the end of
        // onCreate.
        homeimg.setColorFilter(getResources().getColor(R.color.tabcolor), android.graphics.PorterDuff.Mode.SRC_IN);
        // Guests lose the header and every account entry. Home, leaderboard, categories, terms and
        // contact stay visible, matching the entries the drawer listener opens without login.
        if (!PreferenceUtils.getUserLogin()) {
            navHeader.setVisibility(View.GONE);
            navigationView.getMenu().findItem(R.id.nav_profile).setVisible(false);
            navigationView.getMenu().findItem(R.id.question_nav).setVisible(false);
            navigationView.getMenu().findItem(R.id.answertxt).setVisible(false);
            navigationView.getMenu().findItem(R.id.post_nav).setVisible(false);
            navigationView.getMenu().findItem(R.id.blog_nav).setVisible(false);
            navigationView.getMenu().findItem(R.id.invite_nav).setVisible(false);
            navigationView.getMenu().findItem(R.id.comments_nav).setVisible(false);
            navigationView.getMenu().findItem(R.id.follow_nav).setVisible(false);
            navigationView.getMenu().findItem(R.id.following_nav).setVisible(false);
            navigationView.getMenu().findItem(R.id.blogs_nav).setVisible(false);
            navigationView.getMenu().findItem(R.id.activity_nav).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_logout).setVisible(false);
        }
        activityTitles = getResources().getStringArray(R.array.nav_item_activity_titles);
        // Builds the language popup and langbtn. The options-menu handlers read both when tapped,
        // so this must run before the menu can be used.
        choselanaguage();
        loadNavHeader();
        // Language "1" swaps the drawer and tab captions to the Hindi-script texts. In the English
        // branch the home and notification captions keep the text from the layout, and only the
        // other captions are set here.
        if (PreferenceUtils.getLanguage().equalsIgnoreCase("1")) {
            changeDrawerHindi();
            hometitle.setText("होम");
            answertitle.setText("उत्तर लिखे");
            notificationtitle.setText("सूचना");
            askquestion_tv.setText("प्रश्न पूछे");
            tvSearch.setText("प्रश्न खोजें");
            if (!PreferenceUtils.getUserLogin()) {
                metitle.setText("लॉग इन");
            } else {
                metitle.setText("प्रोफाइल");
            }
        } else {
            tvSearch.setText("Search Question");
            answertitle.setText("Add Answer");
            askquestion_tv.setText("ADD Question");
            if (!PreferenceUtils.getUserLogin()) {
                metitle.setText("Login");
            } else {
                metitle.setText("Profile");
            }
            navigationView.invalidate();
        }
        answerimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        floatingbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, GalleryActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });
        // Listeners are wired before the first fragment load. navItemIndex is forced to 0 because
        // the static field may still hold the entry chosen in an earlier instance; without the
        // reset, a relaunch after logout or a language switch would reopen that entry instead of
        // home.
        setUpNavigationView();
        setfooterclick();
        navItemIndex = 0;
        loadHomeFragment();
        tvPasswordChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Intent intent = new Intent(MainActivity.this, UpdatePassword.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });
    }

    /**
     * Wraps the view in a Flip3dAnimation, applies its rotation properties and starts it on the
     * view.
     */
    private void applyRotation(View v) {
        final Flip3dAnimation rotation = new Flip3dAnimation(v);
        rotation.applyPropertiesInRotation();
        v.startAnimation(rotation);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stored leaderboard data is cleared each time the screen comes back to the front. The
        // profile tab clears it the same way before opening.
        PreferenceUtils.saveLeaderData(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the fixed-rate colour task so it no longer posts work to the UI thread of a
        // destroyed activity.
        if (timer != null) {
            timer.cancel();
        }
    }

    private void setfooterclick() {
        Log.e("------- ", "Anonym Value31 ----- " + homevalue);
        // The floating button and the ask caption act the same way: guests go to login, logged-in
        // users go to AddQuestionActivity. Both use the same slide transition.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PreferenceUtils.getUserLogin()) {
                    startActivity(new Intent(MainActivity.this, LoginAcitivity.class));
                } else {
                    Intent intent = new Intent(MainActivity.this, AddQuestionActivity.class);
                    startActivity(intent);
                }
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });
        askquestion_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PreferenceUtils.getUserLogin()) {
                    startActivity(new Intent(MainActivity.this, LoginAcitivity.class));
                } else {
                    Intent intent = new Intent(MainActivity.this, AddQuestionActivity.class);
                    startActivity(intent);
                }
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });
        // Always builds a fresh HomeFragment, passing homevalue both to the constructor and in the
        // arguments bundle. Setting currentopen to 0 makes a later drawer Home tap a no-op, since
        // that index is already shown.
        homell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeimg.setColorFilter(getResources().getColor(R.color.tabcolor), android.graphics.PorterDuff.Mode.SRC_IN);
                profile_image.setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_IN);
                notificationimg.setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_IN);
                Log.e("------- ", "Anonym Value311 ----- " + homevalue);
                currentopen = 0;
                Bundle bd = new Bundle();
                bd.putString("anonym_value", homevalue);
                Log.e("------- ", "Anonym Value3 ----- " + homevalue);
                homeFragment = new HomeFragment(Integer.parseInt(homevalue));
                homeFragment.setArguments(bd);
                Log.e("------- ", "Anonym Value4 ----- " + homevalue);
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left);
                fragmentTransaction.replace(R.id.frame, homeFragment, "Home");
                fragmentTransaction.commitAllowingStateLoss();
                getSupportActionBar().setTitle("");
            }
        });
        // Sets currentopen to -1 so any drawer entry reloads afterwards. With check 0, addAnswer
        // runs on the existing homeFragment, which the startup load guarantees is set. Both
        // branches leave check at 1, so every later tap rebuilds home in mode 1 through
        // showUnansweredHome.
        answerll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeimg.setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_IN);
                profile_image.setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_IN);
                notificationimg.setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_IN);
                currentopen = -1;
                if (check == 0) {
                    check = 1;
                    homeFragment.addAnswer();
                } else {
                    check = 1;
                    showUnansweredHome(1);
                }
            }
        });
        notificationll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, BlogsActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });
        // Example: the first tap while logged in sets check to 4 and shows ProfileFragment, and a
        // second tap does nothing. Tapping the answer tab or any drawer entry that loads a
        // fragment sets check back to 1, so the profile tab opens again.
        mell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PreferenceUtils.getUserLogin()) {
                    startActivity(new Intent(MainActivity.this, LoginAcitivity.class));
                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                } else if (check != 4) {
                    check = 4;
                    currentopen = -1;
                    homeimg.setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_IN);
                    notificationimg.setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_IN);
                    profile_image.setColorFilter(getResources().getColor(R.color.tabcolor), android.graphics.PorterDuff.Mode.SRC_IN);
                    PreferenceUtils.saveLeaderData(null);
                    ProfileFragment fragment = new ProfileFragment();
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left);
                    fragmentTransaction.replace(R.id.frame, fragment, "");
                    fragmentTransaction.commitAllowingStateLoss();
                }
            }
        });
        // Closes the drawer and refreshes the options menu. onCreateOptionsMenu then runs again
        // and restarts the coin timer.
        drawer.closeDrawers();
        invalidateOptionsMenu();
    }

    /**
     * Returns the current homevalue string. It reads "0" once getHomeFragment has built the first
     * home fragment.
     */
    public String getAnonymValue() {
        Log.e("------- ", "Anonym Value10 ----- " + homevalue);
        return homevalue;
    }

    /**
     * Fills the drawer header only for logged-in users. Guests have the header hidden in onCreate.
     */
    private void loadNavHeader() {
        if (PreferenceUtils.getUserLogin()) {
            LoginData data = PreferenceUtils.getLoginData();
            if (ApiUtils.isEmptyString(data.hybridauth_provider_name)) {
                tvPasswordChange.setVisibility(View.VISIBLE);
            }
            txtName.setText(data.f_name + " " + data.l_name);
            txtWebsite.setText(data.designation);
            if (!ApiUtils.isEmptyString(data.profilepic)) {
                // Relative paths are made absolute. Example: "/assets/p.png" becomes
                // "assets/p.png", then Base_URL + "assets/p.png". A value that already contains
                // "http" is loaded as stored, without that replacement.
                String imgUrl = data.profilepic.replace("/ass", "ass");
                if (!data.profilepic.contains("http")) {
                    imgUrl = ApiUtils.Base_URL + imgUrl;
                    Picasso.get().load(imgUrl).placeholder(R.drawable.avatar1).into(imgProfile);
                } else
                    Picasso.get().load(data.profilepic).placeholder(R.drawable.avatar1).into(imgProfile);
            }
            // The animation is built with 0 and the stored completion value and runs for 2000 ms.
            // setProgress then writes the final value directly. The stored value must be a numeric
            // string, since Integer.valueOf parses it.
            ProgressBarAnimation anim = new ProgressBarAnimation(profileprogress, 0, Integer.valueOf(PreferenceUtils.getProfileComplet()));
            anim.setDuration(2000);
            profileprogress.startAnimation(anim);
            profileprogress.setProgress(Integer.valueOf(PreferenceUtils.getProfileComplet()));
        }
    }

    /**
     * Every fragment chosen from navItemIndex goes into the same frame under the tag "Home",
     * whatever its class. commitAllowingStateLoss lets the commit go through after state has been
     * saved, at the cost of that change being lost on restore.
     */
    private void loadHomeFragment() {
        selectNavMenu();
        setToolbarTitle();
        Fragment fragment = getHomeFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left);
        fragmentTransaction.replace(R.id.frame, fragment, "Home");
        fragmentTransaction.commitAllowingStateLoss();
        drawer.closeDrawers();
        invalidateOptionsMenu();
    }

    /**
     * Maps navItemIndex to a new fragment. Every non-home case sets check to 1, overwriting the 4
     * the drawer listener just wrote, so the profile tab works again after any drawer load.
     * Indexes with no case (10, 12 to 15, or above 17) fall to default and rebuild home.
     */
    private Fragment getHomeFragment() {
        shouldLoadHomeFragOnBackPress = true;
        switch (navItemIndex) {
            case 0:
                // homevalue is reset right after use, so the launch value applies once. Example:
                // launched with anonym_value "1", the first home is HomeFragment(1), and later
                // home loads from the drawer or the home tab build HomeFragment(0).
                homeFragment = new HomeFragment(Integer.parseInt(homevalue));
                homevalue = "0";
                return homeFragment;
            case 1:
                check = 1;
                profileFragment = new UserInfomationFragment();
                return profileFragment;
            case 2:
                check = 1;
                PostQuestionFragment postQuestionFragments = new PostQuestionFragment();
                return postQuestionFragments;
            case 3:
                check = 1;
                PostAnswerFragment postAnswerFragment = new PostAnswerFragment();
                return postAnswerFragment;
            case 4:
                check = 1;
                MyBlogsPostFragments myBlogsPostFragments = new MyBlogsPostFragments();
                return myBlogsPostFragments;
            case 5:
                check = 1;
                MyBlogsFragments myBlogsFragments = new MyBlogsFragments();
                return myBlogsFragments;
            case 6:
                check = 1;
                InviteBlogsFragment inviteBlogsFragments = new InviteBlogsFragment();
                return inviteBlogsFragments;
            case 7:
                check = 1;
                CommentsFragments commentsFragments = new CommentsFragments();
                return commentsFragments;
            case 8:
                check = 1;
                FollowFragment followFragment = new FollowFragment();
                return followFragment;
            case 9:
                check = 1;
                FollowingFragment followingFragment = new FollowingFragment();
                return followingFragment;
            case 11:
                check = 1;
                ActivityFragment activityFragment = new ActivityFragment();
                return activityFragment;
            case 16:
                check = 1;
                LeaderBoardFragment leaderBoardFragment = new LeaderBoardFragment();
                return leaderBoardFragment;
            case 17:
                check = 1;
                AnswerFragment answerFragment = new AnswerFragment();
                return answerFragment;
            default:
                check = 1;
                homeFragment = new HomeFragment(Integer.parseInt(homevalue));
                homevalue = "0";
                return homeFragment;
        }
    }

    /**
     * The title is cleared so the toolbar shows no text over any fragment.
     */
    private void setToolbarTitle() {
        getSupportActionBar().setTitle("");
    }

    private void selectNavMenu() {
    }

    private void setUpNavigationView() {
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // Each entry records the fragment index it wants and a check value. The terms
                // entry copies currentopen into the index so the test further down swaps nothing.
                // The disable-account entry opens its dialog and leaves the index as it was.
                switch (menuItem.getItemId()) {
                    case R.id.nav_home:
                        navItemIndex = 0;
                        check = 0;
                        break;
                    case R.id.leaderboard_nav:
                        navItemIndex = 16;
                        check = 0;
                        break;
                    case R.id.category_nav:
                        navItemIndex = 17;
                        check = 4;
                        break;
                    case R.id.nav_profile:
                        navItemIndex = 1;
                        check = 4;
                        break;
                    case R.id.question_nav:
                        navItemIndex = 2;
                        check = 4;
                        break;
                    case R.id.answertxt:
                        navItemIndex = 3;
                        check = 4;
                        break;
                    case R.id.activity_nav:
                        navItemIndex = 11;
                        check = 4;
                        break;
                    case R.id.post_nav:
                        navItemIndex = 4;
                        check = 4;
                        break;
                    case R.id.blog_nav:
                        navItemIndex = 5;
                        check = 4;
                        break;
                    case R.id.invite_nav:
                        navItemIndex = 6;
                        check = 4;
                        break;
                    case R.id.comments_nav:
                        navItemIndex = 7;
                        check = 4;
                        break;
                    case R.id.follow_nav:
                        navItemIndex = 8;
                        check = 4;
                        break;
                    case R.id.following_nav:
                        navItemIndex = 9;
                        check = 4;
                        break;
                    case R.id.blogs_nav:
                        disablepopup();
                        break;
                    case R.id.tc_nav:
                        navItemIndex = currentopen;
                        termandcondition();
                        break;
                    case R.id.contact_nav:
                        Intent intent = new Intent(MainActivity.this, ContactActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                        break;
                    case R.id.bloges_nav:
                        Intent intent1 = new Intent(MainActivity.this, BlogsActivity.class);
                        startActivity(intent1);
                        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                        break;
                    // Hawk.deleteAll wipes the stored login data, and relaunching MainActivity
                    // makes onCreate rebuild the drawer in its guest form.
                    case R.id.nav_logout:
                        Hawk.deleteAll();
                        Intent intent2 = new Intent(MainActivity.this, MainActivity.class);
                        intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent2);
                        finish();
                        break;
                    default:
                        navItemIndex = 0;
                }
                // Whichever way this toggles, the following setChecked(true) leaves the tapped
                // entry checked.
                if (menuItem.isChecked()) {
                    menuItem.setChecked(false);
                } else {
                    menuItem.setChecked(true);
                }
                menuItem.setChecked(true);
                // currentopen holds the index of the fragment now shown, or -1 when a bottom tab
                // shows one that no entry opens. Picking the entry that is already open does
                // nothing. Items that only open a dialog or another activity make sure the index
                // equals currentopen, or leave it unchanged, so no fragment is swapped.
                if (navItemIndex != currentopen) {
                    // Home, leaderboard and categories are open without login
                    if (navItemIndex == 0 || navItemIndex == 16 || navItemIndex == 17) {
                        currentopen = navItemIndex;
                        loadHomeFragment();
                    } else if (!PreferenceUtils.getUserLogin()) {
                        startActivity(new Intent(MainActivity.this, LoginAcitivity.class));
                        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                    } else {
                        currentopen = navItemIndex;
                        loadHomeFragment();
                    }
                }
                drawer.closeDrawers();
                return true;
            }
        });
        // Links the toolbar's drawer icon to the drawer. syncState matches the icon to the
        // drawer's current open or closed state. The overrides only pass through to the base
        // class.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(MainActivity.this, drawer, toolbar, R.string.openDrawer, R.string.closeDrawer) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        drawer.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
    }

    @Override
    public void onBackPressed() {
        // Example: a press at 0 ms sets the flag and shows the toast, and a press at 300 ms
        // finishes the activity. A second press at 700 ms finds the flag already cleared and only
        // shows the toast again. Every press, including the closing one, posts its own 500 ms
        // reset.
        if (exitsvalue) {
            finish();
        } else {
            exitsvalue = true;
            Toast.makeText(MainActivity.this, "Press again to close LetsDiskuss", Toast.LENGTH_LONG).show();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                exitsvalue = false;
            }
        }, 500);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.searchmenu, menu);
        // The coin item is given a custom card view with rounded corners. Its background colour
        // cycles through changecolor, and tapping it opens CoinEarnViewActivity.
        MenuItem coinItem = menu.findItem(R.id.btnCoin);
        MenuItemCompat.setActionView(coinItem, R.layout.coin_btn);
        CardView coinCard = (CardView) MenuItemCompat.getActionView(coinItem);
        LinearLayout coinLayout = coinCard.findViewById(R.id.rlCoinClick);
        CardView mainCard = coinCard.findViewById(R.id.mainCard);
        coinCard.setRadius(40);
        mainCard.setRadius(40);
        changecolor(mainCard);
        coinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, CoinEarnViewActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });
        MenuItem itemlang = menu.findItem(R.id.languagebtn);
        MenuItemCompat.setActionView(itemlang, R.layout.langbox);
        RelativeLayout languageBox = (RelativeLayout) MenuItemCompat.getActionView(itemlang);
        RelativeLayout langlay = languageBox.findViewById(R.id.mainLay);
        TextView lname = languageBox.findViewById(R.id.lname);
        // The popup button is labelled with the language the user can switch to: Hindi text while
        // the stored value is "0", English otherwise. The popup then drops down below the tapped
        // box.
        langlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PreferenceUtils.getLanguage().equalsIgnoreCase("0")) {
                    langbtn.setText("हिन्दी भाषा");
                } else {
                    langbtn.setText("English");
                }
                langauage = PreferenceUtils.getLanguage();
                popupWindowHelper.showAsDropDown(v);
            }
        });
        // The toolbar box shows the language now in use, the opposite of the popup button's label.
        if (PreferenceUtils.getLanguage().equalsIgnoreCase("0")) {
            lname.setText("English");
        } else {
            lname.setText("हिन्दी भाषा");
        }
        return true;
    }

    /**
     * The menu can be rebuilt many times, so any running timer is cancelled before a new one
     * starts; otherwise several tasks would recolour the card at once. After a first wait of 1000
     * ms the task runs every 1000 ms and posts its work to the UI thread.
     */
    void changecolor(final CardView cardView) {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // nextInt(8) yields 0 to 7. Values 1 to 7 pick c1 to c7, and 0 falls to
                        // the else branch and picks c8, so each of the eight colours has a
                        // one-in-eight chance on each tick.
                        int ran = new Random().nextInt(8);
                        if (ran == 1) {
                            cardView.setCardBackgroundColor(getResources().getColor(R.color.c1));
                        } else if (ran == 2) {
                            cardView.setCardBackgroundColor(getResources().getColor(R.color.c2));
                        } else if (ran == 3) {
                            cardView.setCardBackgroundColor(getResources().getColor(R.color.c3));
                        } else if (ran == 4) {
                            cardView.setCardBackgroundColor(getResources().getColor(R.color.c4));
                        } else if (ran == 5) {
                            cardView.setCardBackgroundColor(getResources().getColor(R.color.c5));
                        } else if (ran == 6) {
                            cardView.setCardBackgroundColor(getResources().getColor(R.color.c6));
                        } else if (ran == 7) {
                            cardView.setCardBackgroundColor(getResources().getColor(R.color.c7));
                        } else {
                            cardView.setCardBackgroundColor(getResources().getColor(R.color.c8));
                        }
                        cardView.setRadius(40);
                    }
                });
            }
        }, 1000, 1000);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // This path labels the popup button with the Hindi text when the stored language is not
        // "0" and with English when it is. It then anchors the popup to the item's action view.
        if (id == R.id.languagebtn) {
            if (!PreferenceUtils.getLanguage().equalsIgnoreCase("0")) {
                langbtn.setText("हिन्दी भाषा");
            } else {
                langbtn.setText("English");
            }
            langauage = PreferenceUtils.getLanguage();
            popupWindowHelper.showAsDropDown(item.getActionView());
        } else if (id == R.id.searchbtn) {
            Intent intent = new Intent(MainActivity.this, SearchActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Stores the listener that askpopup's answer button calls. It must be set before that button
     * is tapped, or the call hits a null field.
     */
    public void clickask(Askbtnclick askbtnclicks) {
        this.askbtnclick = askbtnclicks;

    }

    /**
     * The dialog cannot be cancelled by back or by tapping outside it, so only the close text
     * dismisses it.
     */
    public void termandcondition() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        final View dialogView = getLayoutInflater().inflate(R.layout.termsandcondition, null);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setView(dialogView);
        final AlertDialog alertterm = dialogBuilder.create();
        TextView tc1 = dialogView.findViewById(R.id.tc1);
        TextView tc2 = dialogView.findViewById(R.id.tc2);
        TextView tc3 = dialogView.findViewById(R.id.tc3);
        TextView txtclose = dialogView.findViewById(R.id.closetxt);

        txtclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertterm.dismiss();
            }
        });
        alertterm.show();
    }

    View popView;

    /**
     * Builds the language popup once per activity. Its button flips the stored language between
     * "0" and "1", then starts a new MainActivity and finishes this one, so onCreate runs again
     * and applies the new labels. Example: stored "0" becomes "1" and the new screen shows Hindi
     * captions.
     */
    public void choselanaguage() {
        popView = LayoutInflater.from(this).inflate(R.layout.languagepopup, null);
        popupWindowHelper = new PopupWindowHelper(popView);
        langbtn = popView.findViewById(R.id.langbtn);
        langbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PreferenceUtils.getLanguage().equalsIgnoreCase("1")) {
                    PreferenceUtils.setLanguage("0");
                } else {
                    PreferenceUtils.setLanguage("1");
                }
                popupWindowHelper.dismiss();
                startActivity(new Intent(MainActivity.this, MainActivity.class));
                finish();
            }
        });
    }

    /**
     * Recolours the toolbar and status bar grey, then either reveals or hides the toolbar. On
     * Lollipop and later a circle grows or shrinks in 250 ms; earlier releases use a 220 ms slide,
     * with a fade added when hiding. Hiding restores the theme colours when its animation ends.
     */
    public void animateSearchToolbar(int numberOfMenuIcon, boolean containsOverflow, boolean show) {
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.quantum_grey_600));
        drawer.setStatusBarBackgroundColor(ContextCompat.getColor(this, R.color.quantum_grey_600));
        if (show) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The circle's centre sits on the search icon. Example: toolbar 1000 px wide,
                // overflow minimum 40 px, action minimum 48 px and 2 icons give 1000 - 40 - 48 =
                // 952. The same value is the final radius, and in right-to-left layouts the centre
                // mirrors to 1000 - 952 = 48.
                int width = toolbar.getWidth() -
                        (containsOverflow ? getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_overflow_material) : 0) -
                        ((getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) * numberOfMenuIcon) / 2);
                Animator circularReveal = ViewAnimationUtils.createCircularReveal(toolbar,
                        isRtl(getResources()) ? toolbar.getWidth() - width : width, toolbar.getHeight() / 2, 0.0f, width);
                circularReveal.setDuration(250);
                circularReveal.start();
            } else {
                TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, -toolbar.getHeight(), 0.0f);
                translateAnimation.setDuration(220);
                toolbar.clearAnimation();
                toolbar.startAnimation(translateAnimation);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int width = toolbar.getWidth() -
                    (containsOverflow ? getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_overflow_material) : 0) -
                    ((getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) * numberOfMenuIcon) / 2);
            Animator circularReveal = ViewAnimationUtils.createCircularReveal(toolbar,
                    isRtl(getResources()) ? toolbar.getWidth() - width : width, toolbar.getHeight() / 2, width, 0.0f);
            circularReveal.setDuration(250);
            circularReveal.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    toolbar.setBackgroundColor(getThemeColor(MainActivity.this, R.attr.colorPrimary));
                    drawer.setStatusBarBackgroundColor(getThemeColor(MainActivity.this, R.attr.colorPrimaryDark));
                }
            });
            circularReveal.start();
        } else {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, -toolbar.getHeight());
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(alphaAnimation);
            animationSet.addAnimation(translateAnimation);
            animationSet.setDuration(220);
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    toolbar.setBackgroundColor(getThemeColor(MainActivity.this, R.attr.colorPrimary));
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                }
            });
            toolbar.startAnimation(animationSet);
        }
        // The status bar gets its theme colour straight away on hide. On Lollipop and later the
        // animation listener sets it again when the reveal ends.
        if (!show) {
            drawer.setStatusBarBackgroundColor(getThemeColor(MainActivity.this, R.attr.colorPrimaryDark));
        }
    }

    private boolean isRtl(Resources resources) {
        return resources.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Resolves a theme attribute to a colour. getColor falls back to 0, a fully transparent
     * colour, when the theme lacks the attribute. The TypedArray is recycled because the framework
     * pools these arrays.
     */
    private static int getThemeColor(Context context, int attr) {
        TypedArray attributes = context.getTheme().obtainStyledAttributes(new int[]{attr});
        int color = attributes.getColor(0, 0);
        attributes.recycle();
        return color;
    }

    /**
     * Reads the logged-in user's names for the prompt, so this assumes stored login data exists;
     * the entry that opens it is hidden for guests. The dialog cannot be cancelled, so only the
     * disable or back button closes it.
     */
    public void disablepopup() {
        LoginData data = PreferenceUtils.getLoginData();
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        final View dialogView = getLayoutInflater().inflate(R.layout.disableaccount_pop, null);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setView(dialogView);
        final AlertDialog dialog = dialogBuilder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button disablbtn = dialogView.findViewById(R.id.disblebtn);
        Button backbtn = dialogView.findViewById(R.id.backbtn);
        TextView usertxt = dialogView.findViewById(R.id.usrnamtxt);
        usertxt.setText(data.f_name + " " + data.l_name + " ,are you sure, you want to disabled your account?");
        disablbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accountdisable();
                dialog.dismiss();
            }
        });
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The answer button calls the listener stored by clickask, while the ask button only closes
     * the dialog.
     */
    public void askpopup() {
        PreferenceUtils.getLoginData();
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        final View dialogView = getLayoutInflater().inflate(R.layout.ask_popup, null);
        dialogBuilder.setView(dialogView);
        final AlertDialog dialog = dialogBuilder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button answer = dialogView.findViewById(R.id.answerbtn);
        Button ask = dialogView.findViewById(R.id.askquestion_btn);
        answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                askbtnclick.askbtnclick();
                dialog.dismiss();
            }
        });
        ask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows home in mode 1 and highlights the home tab. It leaves currentopen and check as the
     * caller set them.
     */
    public void showUnansweredHome(int check) {
        homeimg.setColorFilter(getResources().getColor(R.color.tabcolor), android.graphics.PorterDuff.Mode.SRC_IN);
        notificationimg.setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_IN);
        HomeFragment fragment = new HomeFragment(1);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left);
        fragmentTransaction.replace(R.id.frame, fragment, "Home");
        fragmentTransaction.commitAllowingStateLoss();
        getSupportActionBar().setTitle("");
    }

    /**
     * Sends the disable request with the stored user id while the overlay is shown.
     */
    public void accountdisable() {
        hud.show();
        LoginData data = PreferenceUtils.getLoginData();
        ApiUtils.getInterfaceService().disableaccount(data.id).enqueue(new Callback<ServicesModel>() {
            @Override
            public void onResponse(Call<ServicesModel> call, Response<ServicesModel> response) {
                // A missing body is routed into onFailure as an HttpException, so the overlay is
                // dismissed in one place for both kinds of failure.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // On success the stored data is wiped and the screen relaunches as a guest. A
                // false status only dismisses the overlay and leaves the user logged in.
                if (response.body().status) {
                    Hawk.deleteAll();
                    Intent intent = new Intent(MainActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
                hud.dismiss();
            }

            @Override
            public void onFailure(Call<ServicesModel> call, Throwable t) {
                hud.dismiss();
            }
        });
    }

    /**
     * Replaces each drawer title with its Hindi string resource, then invalidates the view so the
     * new titles are drawn.
     */
    public void changeDrawerHindi() {
        navigationView.getMenu().findItem(R.id.leaderboard_nav).setTitle(getString(R.string.leader1));
        navigationView.getMenu().findItem(R.id.category_nav).setTitle(getString(R.string.categories1));
        navigationView.getMenu().findItem(R.id.nav_profile).setTitle(getString(R.string.my_profile1));
        navigationView.getMenu().findItem(R.id.question_nav).setTitle(getString(R.string.question1));
        navigationView.getMenu().findItem(R.id.answertxt).setTitle(getString(R.string.answer1));
        navigationView.getMenu().findItem(R.id.activity_nav).setTitle(getString(R.string.activity1));
        navigationView.getMenu().findItem(R.id.post_nav).setTitle(getString(R.string.posts1));
        navigationView.getMenu().findItem(R.id.blog_nav).setTitle(getString(R.string.blogs1));
        navigationView.getMenu().findItem(R.id.invite_nav).setTitle(getString(R.string.invite1));
        navigationView.getMenu().findItem(R.id.comments_nav).setTitle(getString(R.string.comment1));
        navigationView.getMenu().findItem(R.id.follow_nav).setTitle(getString(R.string.follow1));
        navigationView.getMenu().findItem(R.id.following_nav).setTitle(getString(R.string.following1));
        navigationView.getMenu().findItem(R.id.blogs_nav).setTitle(getString(R.string.disabled1));
        navigationView.getMenu().findItem(R.id.tc_nav).setTitle(getString(R.string.tandc1));
        navigationView.getMenu().findItem(R.id.contact_nav).setTitle(getString(R.string.contactus1));
        navigationView.getMenu().findItem(R.id.nav_logout).setTitle(getString(R.string.logout1));
        navigationView.invalidate();

    }

    String userChoosenTask;
    /**
     * Request code for the camera intent. The gallery pick uses 256 instead, which
     * onActivityResult tests as a literal.
     */
    int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    File cameraFile;

    /**
     * If any of storage read, camera or storage write is missing, all three are requested together
     * with code 9, and this call ends without showing the chooser.
     */
    public void loadGallery() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 9);
        } else {
            selectImage();
        }
    }

    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library",
                "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The chosen row is matched by its label text, so renaming a label in the items
                // array also needs the matching comparison here changed.
                if (items[item].equals("Take Photo")) {
                    userChoosenTask = "Take Photo";
                    cameraIntent();
                } else if (items[item].equals("Choose from Library")) {
                    userChoosenTask = "Choose from Library";
                    galleryIntent();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    File myFile;
    Uri uri;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // Results are handled only when the returned code is RESULT_OK. A cancelled pick, photo or
        // crop is ignored.
        if (resultCode == RESULT_OK) {
            // 256 is the gallery pick request
            if (requestCode == 256) {
                uri = imageReturnedIntent.getData();
                if (uri != null) {
                    CropImage.activity(uri)
                            .setGuidelines(CropImageView.Guidelines.ON)
                            .setMultiTouchEnabled(true)
                            .start(this);
                }
            } else if (requestCode == REQUEST_CAMERA) {
                // The camera writes to the EXTRA_OUTPUT file, so the crop starts from the uri
                // field that cameraIntent set, not from the returned intent.
                CropImage.activity(uri)
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setMultiTouchEnabled(true)
                        .start(this);
            } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                CropImage.ActivityResult result = CropImage.getActivityResult(imageReturnedIntent);
                if (resultCode == RESULT_OK) {
                    // The cropped file becomes both uri and myFile, and the overlay stays up until
                    // the upload callback dismisses it.
                    uri = result.getUri();
                    myFile = new File(result.getUri().getPath());
                    hud.show();
                    uploadImage(myFile);
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Toast.makeText(this, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Reads the media DATA column of the first row returned for the content uri.
     */
    private String getFilePathFromContentUri(Uri selectedVideoUri,
                                             ContentResolver contentResolver) {
        String filePath;
        String[] filePathColumn = {MediaStore.Video.Media.DATA};
        Cursor cursor = contentResolver.query(selectedVideoUri, filePathColumn, null, null, null);
        cursor.moveToFirst();
        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        filePath = cursor.getString(columnIndex);
        cursor.close();
        return filePath;
    }

    /**
     * The path is used as a LIKE pattern, so any % or _ in it act as SQL wildcards. The id comes
     * from the first matching row of the external video store.
     */
    private long getVideoIdFromFilePath(String filePath, ContentResolver contentResolver) {
        long videoId;
        Log.d("", "Loading file " + filePath);
        Uri videosUri = MediaStore.Video.Media.getContentUri("external");
        Log.d("", "videosUri = " + videosUri.toString());
        String[] projection = {MediaStore.Video.Media._ID};
        // TODO This will break if we have no matching item in the MediaStore.
        Cursor cursor = contentResolver.query(videosUri, projection,
                MediaStore.Video.Media.DATA + " LIKE ?", new String[]{filePath}, null);
        cursor.moveToFirst();
        int columnIndex = cursor.getColumnIndex(projection[0]);
        videoId = cursor.getLong(columnIndex);
        Log.d("", "Video ID is " + videoId);
        cursor.close();
        return videoId;
    }

    private void cameraIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file name carries the current time in milliseconds so each photo gets its own file
        // in the external storage root. myFile and uri are saved for onActivityResult.
        cameraFile = new File(Environment.getExternalStorageDirectory(), "file" + String.valueOf(System.currentTimeMillis()) + ".jpg");
        myFile = cameraFile;
        // The authority string has to match the FileProvider authority declared for the app, or
        // getUriForFile throws.
        uri = FileProvider.getUriForFile(this, "com.app.letsdiskussapp.provider", cameraFile);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        cameraIntent.putExtra("return-data", true);
        startActivityForResult(cameraIntent, REQUEST_CAMERA);
    }

    private void galleryIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 256);
    }

    /**
     * Shows the image on the profile tab, then hands it to profileFragment. That field is set only
     * when the drawer's profile entry (index 1) has been loaded, so the upload assumes that
     * fragment was built first.
     */
    public void uploadImage(File myFile) {
        profile_image.setImageURI(Uri.fromFile(myFile));
        profileFragment.setProfileImage(myFile);
        RequestParams params = new RequestParams();
        try {
            params.put("ansimg", myFile);
            params.put("ansimg", myFile);
        } catch (FileNotFoundException e) {
            // On a missing file the overlay is dismissed, but the post below is still sent with
            // whatever the params hold.
            hud.dismiss();
            Log.d("", e.toString());
        }
        // Plain HTTP uses port 80 and HTTPS port 443. The timeout is in milliseconds, so 10000000
        // ms is 10000 s, about 2 hours 47 minutes.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        client.setTimeout(10000000);
        client.post(ApiUtils.Base_URL + "assets/api/app/AddImgInAns", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                hud.dismiss();
                Toast.makeText(MainActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // Only a 200 response is parsed as JSON, and a parse error is printed and
                // swallowed. The overlay is dismissed on every success path.
                if (statusCode == 200) {
                    JSONObject obj = null;
                    try {
                        obj = new JSONObject(responseString);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                hud.dismiss();
            }
        });
    }
}
