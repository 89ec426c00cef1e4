/*
 * Collects a new post for one blog: a title and content in text fields, plus tags the user adds
 * one at a time. Tags live in tagdata, which is shared with TagAdapter. The add button appends the
 * trimmed tag text, and the adapter's removal callback deletes the tapped entry. Submit runs
 * validation, shows the HUD and calls submitpost, which sends everything through addpost with the
 * tags joined by getteg and the blog id taken from the intent. Every response path and the failure
 * path dismiss the HUD.
 */
package com.app.letsdiskussapp.Activity;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.app.letsdiskussapp.Adapter.TagAdapter;
import com.app.letsdiskussapp.DataModel.LoginData;
import com.app.letsdiskussapp.DataModel.TagDataModel;
import com.app.letsdiskussapp.Listiner.ClickHandle;
import com.app.letsdiskussapp.Others.PreferenceUtils;
import com.app.letsdiskussapp.R;
import com.app.letsdiskussapp.Rest.ApiUtils;
import com.app.letsdiskussapp.ServicesModel.ServicesModel;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Writes a post in the blog passed as "blogid" (titled "blogtitle"): title, content and tags.
 */
public class AddblogsPostActivity extends LocalizationActivity {
    Toolbar toolbar;
    ActionBar actionBar;
    /**
     * Id of the blog the post belongs to, read from the "blogid" extra and passed unchanged as the
     * last argument of addpost.
     */
    String blogid;
    TextView blogtitle_tv;
    EditText title_edit, content_edit, tagtv;
    RelativeLayout addrl;
    RecyclerView teg_recyclerview;
    TagAdapter adapter;
    /**
     * Tags in the order they were entered; TagAdapter is built on this list, and getteg reads it
     * only at submit time.
     */
    public List<TagDataModel> tagdata = new ArrayList<TagDataModel>();
    Button submitbtn;
    LoginData userdata;
    /**
     * Non-cancellable spinner shown from the submit tap until addpost's callback runs.
     */
    KProgressHUD hud;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blog_post);
        ApiUtils.setupUI(findViewById(R.id.header_layout), this);
        userdata = PreferenceUtils.getLoginData();

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle("Add Post");
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.DST_IN);

        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setWindowColor(android.R.color.transparent)
                .setCancellable(false)
                .setDimAmount(0.5f);

        blogid = getIntent().getStringExtra("blogid");

        blogtitle_tv = findViewById(R.id.blogtitle_tv);
        blogtitle_tv.setText(getIntent().getStringExtra("blogtitle"));
        title_edit = findViewById(R.id.title_edit);
        content_edit = findViewById(R.id.content_edit);
        tagtv = findViewById(R.id.tagtv);
        addrl = findViewById(R.id.addrl);
        teg_recyclerview = findViewById(R.id.teg_recyclerview);
        submitbtn = findViewById(R.id.submitbtn);

        // Tags flow three per row in a vertical staggered grid.
        teg_recyclerview.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        adapter = new TagAdapter(this, tagdata);
        teg_recyclerview.setAdapter(adapter);

        addrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input is rejected with a toast. Duplicates are not
                // checked, so adding the same name twice puts it twice in the joined list.
                if (tagtv.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(AddblogsPostActivity.this, "Please enter Tag Name", Toast.LENGTH_LONG).show();
                } else {
                    TagDataModel temp = new TagDataModel();
                    temp.tagname = tagtv.getText().toString().trim();
                    tagdata.add(temp);
                    adapter.notifyDataSetChanged();
                    // Clearing the field readies it for the next tag.
                    tagtv.setText("");
                }
            }
        });
        // A tapped tag is removed.
        adapter.removedata(new ClickHandle() {
            @Override
            public void positionitem(int position) {
                // The position comes from the adapter; removing it shifts every later tag down by
                // one before the full refresh.
                tagdata.remove(position);
                adapter.notifyDataSetChanged();
            }
        });

        submitbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validation returns 1 only when both title and content are non-empty, so the HUD
                // appears only when a request is actually sent.
                if (validation() == 1) {
                    hud.show();
                    submitpost();
                }
            }
        });
    }

    /**
     * Sends the filled-in post; UpdateblogsPostActivity saves an edit instead.
     */
    public void submitpost() {
        // The author id comes from the login data read in onCreate, and the stored app language is
        // sent as langid.
        addpost(userdata.id, title_edit.getText().toString().trim(), content_edit.getText().toString().trim(),
                PreferenceUtils.getLanguage(), getteg(), blogid);
    }

    /**
     * Joins tag names with commas, e.g. "a,b"; no tags give "".
     */
    public String getteg() {
        String temp = "";
        // The last element gets no trailing comma. For tags a, b, c the string grows "a," then
        // "a,b," then "a,b,c". With zero tags the loop body never runs.
        for (int i = 0; i < tagdata.size(); i++) {
            if (tagdata.size() == i + 1) {
                temp = temp + tagdata.get(i).tagname;
            } else {
                temp = temp + tagdata.get(i).tagname + ",";
            }
        }
        return temp;
    }

    /**
     * Returns 1 when title and content are both filled, otherwise -1 after toasting the first
     * empty field, title before content. Tags are not required.
     */
    public int validation() {
        if (ApiUtils.isEmptyString(title_edit.getText().toString())) {
            Toast.makeText(AddblogsPostActivity.this, "Enter Post Title ", Toast.LENGTH_SHORT).show();
        } else if (ApiUtils.isEmptyString(content_edit.getText().toString())) {
            Toast.makeText(AddblogsPostActivity.this, "Enter Post Content ", Toast.LENGTH_SHORT).show();
        } else {
            return 1;
        }
        return -1;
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

    /**
     * On success the blog page and my blogs reload on their next resume, and this screen closes.
     */
    public void addpost(String userid, String title, String content, String langid, String taglist, String blogid) {
        ApiUtils.getInterfaceService().addpost(userid, title, content, langid, taglist, blogid).enqueue(new Callback<ServicesModel>() {
            @Override
            public void onResponse(@NonNull Call<ServicesModel> call, @NonNull Response<ServicesModel> response) {
                ServicesModel servicesModel = response.body();
                // A null body, as with an error status, shows no toast but still reaches
                // hud.dismiss below.
                if (servicesModel != null && servicesModel.status) {
                    BlogsViewActivity.blogpagerefresh = 1;
                    Toast.makeText(AddblogsPostActivity.this, servicesModel.message, Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                } else if (servicesModel != null) {
                    Toast.makeText(AddblogsPostActivity.this, servicesModel.message, Toast.LENGTH_SHORT).show();
                }
                // Runs on every response path, including after finish(), so the HUD never stays up
                // after a reply.
                hud.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<ServicesModel> call, @NonNull Throwable t) {
                hud.dismiss();
                Toast.makeText(AddblogsPostActivity.this, "Please check your Internet Connection ", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
