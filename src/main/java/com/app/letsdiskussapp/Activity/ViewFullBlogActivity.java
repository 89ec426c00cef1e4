/*
 * Displays a blog's HTML body in a WebView under a collapsing app bar with an optional header
 * image; both come in as the intent extras "answer" and "image". The HTML is loaded directly as a
 * string after YouTube embeds are adjusted, and page navigation is handed to MyWebViewClient. The
 * toolbar title is set only while the app bar is fully collapsed.
 */
package com.app.letsdiskussapp.Activity;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.app.letsdiskussapp.Others.MyWebViewClient;
import com.app.letsdiskussapp.R;
import com.app.letsdiskussapp.Rest.ApiUtils;
import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;

public class ViewFullBlogActivity extends AppCompatActivity {

    WebView website;
    ImageView expandedImage;
    String image;
    Toolbar toolbar;
    String title = "";
    TextView title_tv;
    ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_full_blog);
        website = findViewById(R.id.website);
        title_tv = findViewById(R.id.title_tv);
        expandedImage = findViewById(R.id.expandedImage);
        WebSettings settings = website.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Adds 120 percentage points to the current text zoom; for example, a zoom of 100 becomes
        // 220.
        settings.setTextZoom(settings.getTextZoom() + 120);
        settings.setJavaScriptEnabled(true);
        website.setVerticalScrollBarEnabled(false);
        website.setHorizontalScrollBarEnabled(false);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        final AppBarLayout appBarLayout = findViewById(R.id.app_bar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.DST_IN);

        image = getIntent().getStringExtra("image");
        String answer = getIntent().getStringExtra("answer");
        // The header image is loaded only when the extra is non-empty; otherwise the ImageView
        // keeps whatever the layout gives it.
        if (!ApiUtils.isEmptyString(image)) {
            Glide.with(this).load(image).into(expandedImage);
        }
        if (answer.contains("src=\"//www.youtube.com/")) {
            // Protocol-relative YouTube embeds get an explicit scheme and a larger frame
            String newvideo = answer.replace("src=\"//www.youtube.com/", "src=\"https://www.youtube.com/");
            // The size swap needs the exact attribute text width="100%" height="360", so embeds
            // sized any other way keep their size while still getting the https scheme.
            String replacetext = newvideo.replace("width=\"100%\" height=\"360\"", "width=\"80%\" height=\"500\"");
            // No base URL is passed, so the HTML is not tied to any page address.
            website.loadDataWithBaseURL(null, replacetext, "text/html", "UTF-8", null);
        } else {
            website.loadDataWithBaseURL(null, answer, "text/html", "UTF-8", null);
        }
        website.setWebViewClient(new MyWebViewClient(this));
        // Tracks the collapse state. scrollRange is read once, on the first callback, and the
        // title is set when verticalOffset equals its negative; for example, a range of 300 and an
        // offset of -300 sum to 0. isShow lets the title be cleared once on the way out instead of
        // on every offset change.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                if (scrollRange + verticalOffset == 0) {
                    isShow = true;
                    toolbar.setTitle(title);
                } else if (isShow) {
                    toolbar.setTitle("");
                    isShow = false;
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_from_left,
                R.anim.slide_to_right);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.slide_from_left,
                        R.anim.slide_to_right);
        }
        return super.onContextItemSelected(item);
    }
}
