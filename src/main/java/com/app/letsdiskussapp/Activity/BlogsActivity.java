/*
 * Hosts three blog lists behind tab buttons and shows one at a time in the frame container. The
 * three click handlers and the first call in onCreate all go through showList. It resets every tab
 * background, highlights the chosen tab and replaces the frame's fragment with a freshly created
 * instance. Up and Back close the screen with the slide-right animation.
 */
package com.app.letsdiskussapp.Activity;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.app.letsdiskussapp.Fragment.PopulerblogsFragement;
import com.app.letsdiskussapp.Fragment.RecentblogsFragement;
import com.app.letsdiskussapp.Fragment.TradingblogsFragement;
import com.app.letsdiskussapp.R;

/**
 * The blogs screen: recent, popular or trending blogs, one list at a time, chosen with the tab
 * buttons. It opens on the recent list.
 */
public class BlogsActivity extends AppCompatActivity {
    Toolbar toolbar;
    ActionBar actionBar;
    /**
     * The three tabs; showList touches all of them, so each must be bound before its first call.
     */
    Button recentbtn, popularbtn, trendingbtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blogs);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle(getString(R.string.blogs));
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.DST_IN);

        recentbtn = findViewById(R.id.recentbtn);
        popularbtn = findViewById(R.id.popularbtn);
        trendingbtn = findViewById(R.id.trendingbtn);

        recentbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showList(recentbtn, new RecentblogsFragement());
            }
        });
        popularbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showList(popularbtn, new PopulerblogsFragement());
            }
        });
        trendingbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showList(trendingbtn, new TradingblogsFragement());
            }
        });

        // Runs after the listeners are set, so the screen opens on recent blogs with that tab
        // highlighted.
        showList(recentbtn, new RecentblogsFragement());
    }

    /**
     * Marks the tapped tab and puts a new list fragment in the frame, so each tap loads its list
     * from page 1.
     */
    private void showList(Button tab, Fragment fragment) {
        // All three tabs are reset before the chosen one is marked, so exactly one carries the
        // digonal background afterwards.
        recentbtn.setBackgroundResource(R.drawable.digonal2);
        popularbtn.setBackgroundResource(R.drawable.digonal2);
        trendingbtn.setBackgroundResource(R.drawable.digonal2);
        tab.setBackgroundResource(R.drawable.digonal);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // No back-stack entry is added, so Back leaves the activity instead of returning to the
        // previous tab, and the replaced list fragment is discarded.
        fragmentTransaction.replace(R.id.frame, fragment);
        // Lets the transaction run even after the activity's state was saved, accepting that this
        // change may not be restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        return super.onOptionsItemSelected(item);
    }
}
