/*
 * Shows a profile screen whose centre frame swaps among content fragments chosen from a navigation
 * drawer. The drawer listener turns each menu id into a navItemIndex, getHomeFragment turns that
 * index into a new fragment, and loadHomeFragment puts it in the frame. navItemIndex and
 * currentopen are shared by the drawer listener and onBackPressed, and currentopen records the
 * index on screen so choosing it again does not reload it. The header and title show the stored
 * leader profile if there is one, otherwise the logged-in user's data. Leaving through the home
 * item, or with back from index 0, clears the stored leader data.
 */
package com.app.letsdiskussapp.Activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.app.letsdiskussapp.DataModel.LeaderDataModel;
import com.app.letsdiskussapp.Fragment.FollowFragment;
import com.app.letsdiskussapp.Fragment.FollowingFragment;
import com.app.letsdiskussapp.Fragment.HomeFragment;
import com.app.letsdiskussapp.Fragment.MyBlogsFragments;
import com.app.letsdiskussapp.Fragment.PostAnswerFragment;
import com.app.letsdiskussapp.Fragment.PostQuestionFragment;
import com.app.letsdiskussapp.Fragment.ProfileFragment;
import com.app.letsdiskussapp.Others.AppUtils;
import com.app.letsdiskussapp.Others.PreferenceUtils;
import com.app.letsdiskussapp.R;
import com.app.letsdiskussapp.Rest.ApiUtils;
import com.google.android.material.navigation.NavigationView;

public class ProfileActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private NavigationView navigationView;
    private DrawerLayout drawer;
    private View navHeader;
    private TextView txtName, designation;
    private ImageView imgProfile;

    // index to identify current nav menu item
    int navItemIndex = 0;
    /**
     * Index of the fragment now in the frame, compared with navItemIndex so that choosing the item
     * already shown does nothing. It starts at 0 to match the profile fragment that onCreate
     * loads.
     */
    int currentopen = 0;
    // toolbar titles respected to selected nav menu item
    private String[] activityTitles;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        ApiUtils.setupUI(findViewById(R.id.header_layout), ProfileActivity.this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);

        // Navigation view header
        navHeader = navigationView.getHeaderView(0);
        // The name, designation and avatar views are inside the drawer header at index 0, so they
        // are looked up from navHeader.
        txtName = navHeader.findViewById(R.id.name);
        designation = navHeader.findViewById(R.id.designation);
        imgProfile = navHeader.findViewById(R.id.img_profile);

        // load toolbar titles from string resources
        activityTitles = getResources().getStringArray(R.array.nav_item_activity_titles);

        // load nav menu header data
        loadNavHeader();

        PreferenceUtils.getLanguage().equalsIgnoreCase("1");

        // Leader data comes first: its name fills both the header and the toolbar title, and its
        // avatar goes to the header image. The login branch fills only the header and leaves the
        // toolbar title as it was.
        if (PreferenceUtils.getLeaderData() != null) {
            txtName.setText(PreferenceUtils.getLeaderData().f_name + " " + PreferenceUtils.getLeaderData().l_name);
            toolbar.setTitle(PreferenceUtils.getLeaderData().f_name + " " + PreferenceUtils.getLeaderData().l_name);
            designation.setText(PreferenceUtils.getLeaderData().desig);
            AppUtils.loadImage(imgProfile, PreferenceUtils.getLeaderData().u_avatar);
        } else if (PreferenceUtils.getLoginData() != null) {
            txtName.setText(PreferenceUtils.getLoginData().f_name + " " + PreferenceUtils.getLoginData().l_name);
            designation.setText(PreferenceUtils.getLoginData().designation);
            AppUtils.loadImage(imgProfile, PreferenceUtils.getLoginData().profilepic);
        }

        // The value "1" selects the Hindi drawer titles, and any other language value selects the
        // default ones. This must run after navigationView has been found.
        if (PreferenceUtils.getLanguage().equalsIgnoreCase("1"))
            changeDrawerHindi();
        else
            changeDrawer();
        // initializing navigation menu
        setUpNavigationView();
        // Starts on index 0, which getHomeFragment maps to ProfileFragment.
        navItemIndex = 0;
        loadHomeFragment();
    }

    private void loadNavHeader() {

    }


    /**
     * Shows the fragment for navItemIndex. It checks a drawer item, sets the title, replaces the
     * frame's content with a new instance, closes the drawer and asks for the options menu to be
     * rebuilt. Callers set navItemIndex first, and every call builds a fresh fragment, so the
     * state of the earlier fragment is not kept.
     */
    private void loadHomeFragment() {
        // selecting appropriate nav menu item
        selectNavMenu();
        // set toolbar title
        setToolbarTitle();

        Fragment fragment = getHomeFragment();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Custom animations apply to the operations added after them, so they must be set before
        // replace.
        fragmentTransaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left);
        fragmentTransaction.replace(R.id.frame, fragment, "Home");
        // commitAllowingStateLoss lets the commit go through even after the activity has saved its
        // state, at the cost that this change can be lost when that state is restored.
        fragmentTransaction.commitAllowingStateLoss();

        //Closing drawer on item click
        drawer.closeDrawers();

        // refresh toolbar menu
        invalidateOptionsMenu();
    }

    /**
     * Maps navItemIndex to a new fragment instance. Indexes 3 and 4 both give a
     * PostAnswerFragment, and any value outside 0 to 7 falls back to ProfileFragment, the same as
     * 0.
     */
    private Fragment getHomeFragment() {
        switch (navItemIndex) {
            case 0:
                ProfileFragment profileFragment = new ProfileFragment();
                return profileFragment;
            case 1:
                HomeFragment homeFragment = new HomeFragment(0);
                return homeFragment;

            case 2:
                PostQuestionFragment questFrag = new PostQuestionFragment();
                return questFrag;
            case 3:
                PostAnswerFragment answerFrag= new PostAnswerFragment();
                return answerFrag;
            case 4:
            PostAnswerFragment PostFrag= new PostAnswerFragment();
                return PostFrag;
            case 5:
                MyBlogsFragments BlogFrags= new MyBlogsFragments();
                return BlogFrags;
            case 6:
                FollowFragment followFrag = new FollowFragment();
                return followFrag;
            case 7:
                FollowingFragment followingFrag = new FollowingFragment();
                return followingFrag;

            default:
                ProfileFragment profile = new ProfileFragment();
                return profile;
        }
    }

    /**
     * Changes the title only when leader data is stored, and otherwise leaves the current title.
     * getSupportActionBar is non-null here because onCreate installs the toolbar as the action bar
     * before any fragment is loaded.
     */
    private void setToolbarTitle() {
        if (PreferenceUtils.getLeaderData() != null) {
            LeaderDataModel leaderData = PreferenceUtils.getLeaderData();
            getSupportActionBar().setTitle(leaderData.f_name + " " + leaderData.l_name);
        }
    }

    /**
     * Always checks the first menu item, whatever navItemIndex is.
     */
    private void selectNavMenu() {
        navigationView.getMenu().getItem(0).setChecked(true);
    }

    /**
     * Connects drawer clicks to navItemIndex and links the toolbar's drawer toggle to the drawer.
     */
    private void setUpNavigationView() {
        //Setting Navigation View Item Selected Listener to handle the item click of the navigation menu
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            // This method will trigger on item Click of navigation menu
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {

                //Check to see which item was being clicked and perform appropriate action
                switch (menuItem.getItemId()) {
                    // Each case only records the target index. The fragment is loaded after the
                    // switch, and only when that index differs from currentopen.
                    case R.id.ansnav:
                        navItemIndex = 3;

                        break;

                    case R.id.blognav:
                        navItemIndex = 5;
                        break;

                    case R.id.followingnav:
                        navItemIndex = 7;
                        break;

                    case R.id.follownav:
                        navItemIndex = 6;

                        break;
                    // The home item leaves this screen: it clears the stored leader data and
                    // finishes with a slide-back animation. Here and in the default case
                    // navItemIndex keeps its old value, which always equals currentopen outside
                    // this listener, so no fragment is loaded.
                    case R.id.homenav:
                        PreferenceUtils.saveLeaderData(null);

                        finish();
                        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                        break;

                    case R.id.nav_dash:
                        navItemIndex = 0;

                        break;
                    case R.id.postnav:
                        navItemIndex = 4;
                        break;

                    case R.id.questnav:
                        navItemIndex = 2;
                        break;

                    default:
                        break;
                }

                //Checking if the item is in checked state or not, if not make it in checked state
                if (menuItem.isChecked()) {
                    menuItem.setChecked(false);
                } else {
                    menuItem.setChecked(true);
                }
                menuItem.setChecked(true);

                // Example: with the profile shown (currentopen 0), choosing blogs sets
                // navItemIndex to 5, which differs, so currentopen becomes 5 and MyBlogsFragments
                // is loaded. Choosing blogs again finds 5 equal to 5 and skips the reload.
                if (navItemIndex != currentopen) {
                    currentopen = navItemIndex;
                    loadHomeFragment();
                }

                // Closes the drawer after every click, including clicks that load nothing.
                drawer.closeDrawers();

                return true;
            }
        });


        // The toggle links the drawer to the toolbar's navigation icon, and the two string
        // resources are its open and close content descriptions.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.openDrawer, R.string.closeDrawer) {

            //Called when a drawer has settled in a completely closed state
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            //Called when a drawer has settled in a completely open state
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };

        //Setting the actionbarToggle to drawer layout
        drawer.addDrawerListener(actionBarDrawerToggle);

        //calling sync state is necessary or else your hamburger icon wont show up
        actionBarDrawerToggle.syncState();
    }

    /**
     * Back first returns to the profile fragment from any other index, resetting both indexes so
     * the drawer listener stays in step. Only from index 0 does it leave the activity, clearing
     * the stored leader data after the finish request. Example: on Following (7), back shows the
     * profile, and a second back closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (navItemIndex != 0) {
            navItemIndex = 0;
            currentopen = 0;
            loadHomeFragment();
        } else {
            super.onBackPressed();
            PreferenceUtils.saveLeaderData(null);

            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
    }

    /*hindi layout*/
    public void changeDrawerHindi() {
        // Retitles each drawer item by id with the Hindi strings. findItem returns null for an id
        // that is not in the menu, so every id used here must exist in the drawer menu.
        navigationView.getMenu().findItem(R.id.nav_dash).setTitle(getString(R.string.dashboard1));
        navigationView.getMenu().findItem(R.id.homenav).setTitle(getString(R.string.home1));
        navigationView.getMenu().findItem(R.id.questnav).setTitle(getString(R.string.question1));
        navigationView.getMenu().findItem(R.id.ansnav).setTitle(getString(R.string.answer1));
        navigationView.getMenu().findItem(R.id.postnav).setTitle(getString(R.string.posts1));
        navigationView.getMenu().findItem(R.id.blognav).setTitle(getString(R.string.blogs1));
        navigationView.getMenu().findItem(R.id.follownav).setTitle(getString(R.string.follow1));
        navigationView.getMenu().findItem(R.id.followingnav).setTitle(getString(R.string.following1));

        navigationView.invalidate();
    }

    /**
     * Uses the same item ids as changeDrawerHindi, with the default-language strings.
     */
    public void changeDrawer() {
        navigationView.getMenu().findItem(R.id.nav_dash).setTitle(getString(R.string.dashboard));
        navigationView.getMenu().findItem(R.id.homenav).setTitle(getString(R.string.home));
        navigationView.getMenu().findItem(R.id.questnav).setTitle(getString(R.string.question));
        navigationView.getMenu().findItem(R.id.ansnav).setTitle(getString(R.string.answer));
        navigationView.getMenu().findItem(R.id.postnav).setTitle(getString(R.string.posts));
        navigationView.getMenu().findItem(R.id.blognav).setTitle(getString(R.string.blogs));
        navigationView.getMenu().findItem(R.id.follownav).setTitle(getString(R.string.follow));
        navigationView.getMenu().findItem(R.id.followingnav).setTitle(getString(R.string.following));

        navigationView.invalidate();
        navigationView.invalidate();
    }
}
