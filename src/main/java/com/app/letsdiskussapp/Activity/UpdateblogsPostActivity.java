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
import com.app.letsdiskussapp.DataModel.BlogPostData;
import com.app.letsdiskussapp.DataModel.TagDataModel;
import com.app.letsdiskussapp.Listiner.ClickHandle;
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
 * Edits one of my posts: title, content and tags, prefilled from blogPostData.
 */
public class UpdateblogsPostActivity extends LocalizationActivity {
    /**
     * Must be assigned before this screen starts; onCreate reads it with no null check.
     */
    public static BlogPostData blogPostData;

    Toolbar toolbar;
    ActionBar actionBar;
    TextView blogtitle_tv;
    EditText title_edit, content_edit, tagtv;
    RelativeLayout addrl;
    RecyclerView teg_recyclerview;
    TagAdapter adapter;
    public List<TagDataModel> tagdata = new ArrayList<TagDataModel>();
    Button submitbtn;
    KProgressHUD hud;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blog_post);
        ApiUtils.setupUI(findViewById(R.id.header_layout), this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle("Update Post");
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.DST_IN);

        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setWindowColor(android.R.color.transparent)
                .setCancellable(false)
                .setDimAmount(0.5f);

        blogtitle_tv = (TextView) findViewById(R.id.blogtitle_tv);
        title_edit = (EditText) findViewById(R.id.title_edit);
        content_edit = (EditText) findViewById(R.id.content_edit);
        tagtv = (EditText) findViewById(R.id.tagtv);
        addrl = (RelativeLayout) findViewById(R.id.addrl);
        teg_recyclerview = (RecyclerView) findViewById(R.id.teg_recyclerview);
        submitbtn = (Button) findViewById(R.id.submitbtn);

        blogtitle_tv.setText(blogPostData.blog_title);
        title_edit.setText(blogPostData.post_title);
        content_edit.setText(blogPostData.post_content);
        // Saved tags are one comma-separated string, e.g. "a,b" gives two tag rows.
        if (!ApiUtils.isEmptyString(blogPostData.tags)) {
            String tag[] = blogPostData.tags.split(",");
            for (int i = 0; i < tag.length; i++) {
                TagDataModel temp = new TagDataModel();
                temp.tagname = tag[i];
                tagdata.add(temp);
            }
        }

        teg_recyclerview.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        adapter = new TagAdapter(this, tagdata);
        teg_recyclerview.setAdapter(adapter);

        addrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tagtv.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(UpdateblogsPostActivity.this, "Please enter Tag Name", Toast.LENGTH_LONG).show();
                } else {
                    TagDataModel temp = new TagDataModel();
                    temp.tagname = tagtv.getText().toString().trim();
                    tagdata.add(temp);
                    adapter.notifyDataSetChanged();
                    tagtv.setText("");
                }
            }
        });
        // A tapped tag is removed.
        adapter.removedata(new ClickHandle() {
            @Override
            public void positionitem(int position) {
                tagdata.remove(position);
                adapter.notifyDataSetChanged();
            }
        });

        submitbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validation() == 1) {
                    hud.show();
                    updatePost(blogPostData.id, title_edit.getText().toString().trim(), getteg(),
                            content_edit.getText().toString().trim());
                }
            }
        });
    }

    /**
     * Joins tag names with commas, e.g. "a,b"; no tags give "".
     */
    public String getteg() {
        String temp = "";
        for (int i = 0; i < tagdata.size(); i++) {
            if (tagdata.size() == i + 1) {
                temp = temp + tagdata.get(i).tagname;
            } else {
                temp = temp + tagdata.get(i).tagname + ",";
            }
        }
        return temp;
    }

    public int validation() {
        if (ApiUtils.isEmptyString(title_edit.getText().toString())) {
            Toast.makeText(UpdateblogsPostActivity.this, "Enter Post Title ", Toast.LENGTH_SHORT).show();
        } else if (ApiUtils.isEmptyString(content_edit.getText().toString())) {
            Toast.makeText(UpdateblogsPostActivity.this, "Enter Post Content ", Toast.LENGTH_SHORT).show();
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

    public void updatePost(String postid, String title, String taglist, String content) {
        ApiUtils.getInterfaceService().updatePost(postid, title, taglist, content).enqueue(new Callback<ServicesModel>() {
            @Override
            public void onResponse(@NonNull Call<ServicesModel> call, @NonNull Response<ServicesModel> response) {
                ServicesModel servicesModel = response.body();
                if (servicesModel != null && servicesModel.status) {
                    Toast.makeText(UpdateblogsPostActivity.this, servicesModel.message, Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                } else if (servicesModel != null) {
                    Toast.makeText(UpdateblogsPostActivity.this, servicesModel.message, Toast.LENGTH_SHORT).show();
                }
                hud.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<ServicesModel> call, @NonNull Throwable t) {
                hud.dismiss();
                Toast.makeText(UpdateblogsPostActivity.this, "Please check your Internet Connection ", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
