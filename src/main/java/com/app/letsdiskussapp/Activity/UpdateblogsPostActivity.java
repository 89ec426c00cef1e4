/*
 * Reuses the parent's layout, tag list and submit flow. onCreate fills the title, content and tags
 * from the static blogPostData, and submitpost sends an update for that post instead of a new one.
 * The reply's callback always dismisses the parent's overlay and closes the screen only on
 * success.
 */
package com.app.letsdiskussapp.Activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.app.letsdiskussapp.DataModel.BlogPostData;
import com.app.letsdiskussapp.DataModel.TagDataModel;
import com.app.letsdiskussapp.R;
import com.app.letsdiskussapp.Rest.ApiUtils;
import com.app.letsdiskussapp.ServicesModel.ServicesModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Edits one of my posts: the post screen of AddblogsPostActivity, prefilled from blogPostData,
 * saving title, content and tags.
 */
public class UpdateblogsPostActivity extends AddblogsPostActivity {
    /**
     * Must be assigned before this screen starts; onCreate reads it with no null check.
     */
    public static BlogPostData blogPostData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first: the parent creates the toolbar, fields, tagdata and adapter used below.
        super.onCreate(savedInstanceState);
        toolbar.setTitle("Update Post");
        blogtitle_tv.setText(blogPostData.blog_title);
        title_edit.setText(blogPostData.post_title);
        content_edit.setText(blogPostData.post_content);
        // Saved tags are one comma-separated string, e.g. "a,b" gives two tag rows.
        if (!ApiUtils.isEmptyString(blogPostData.tags)) {
            // The parts are not trimmed, and split drops trailing empty parts, e.g. "a, b," gives
            // "a" and " b".
            String tag[] = blogPostData.tags.split(",");
            for (int i = 0; i < tag.length; i++) {
                TagDataModel temp = new TagDataModel();
                temp.tagname = tag[i];
                tagdata.add(temp);
            }
            // One refresh after all rows are added, rather than one per tag.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void submitpost() {
        // The id comes from blogPostData, not from the form; getteg() from the parent builds the
        // tag string sent.
        updatePost(blogPostData.id, title_edit.getText().toString().trim(), getteg(),
                content_edit.getText().toString().trim());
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
                // Runs on both success and server error, so the overlay never stays up after a
                // reply.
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
