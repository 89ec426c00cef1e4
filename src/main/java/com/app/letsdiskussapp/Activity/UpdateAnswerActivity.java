/*
 * Lets the user edit the text of one answer and send it to the server. onCreate reads the "id" and
 * "content" extras, sets up the toolbar and a spinner overlay, and fills the text field. Submit
 * checks that the field is not empty, shows the overlay and calls updateanswer. That callback
 * always dismisses the overlay; on success it also flags the answers list for reload and closes
 * the screen with a slide-out animation.
 */
package com.app.letsdiskussapp.Activity;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.app.letsdiskussapp.Fragment.PostAnswerFragment;
import com.app.letsdiskussapp.R;
import com.app.letsdiskussapp.Rest.ApiUtils;
import com.app.letsdiskussapp.ServicesModel.ServicesModel;
import com.kaopiz.kprogresshud.KProgressHUD;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Edits one of the user's answers: the "content" extra is the answer's HTML and "id" its id.
 * A saved answer makes PostAnswerFragment reload on its next resume.
 */
public class UpdateAnswerActivity extends AppCompatActivity {
    Toolbar toolbar;
    ActionBar actionBar;
    EditText answer_edit;
    Button submitbtn;
    String id;
    KProgressHUD hud;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_answer);
        // Kept in a field because the click listener reads it only when submit is tapped; it is
        // null if the extra was not set.
        id = getIntent().getStringExtra("id");
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle("Update Answer");

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // The navigation icon exists only once home-as-up is enabled above, so this tint must come
        // after those calls.
        toolbar
                .getNavigationIcon()
                .setColorFilter(Color.WHITE, PorterDuff.Mode.DST_IN);

        // The overlay cannot be cancelled, so while a request is running the user cannot tap
        // submit again until the callback dismisses it.
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setWindowColor(android.R.color.transparent)
                .setCancellable(false)
                .setDimAmount(0.5f);

        answer_edit = findViewById(R.id.answer_edit);
        submitbtn = findViewById(R.id.submitbtn);
        answer_edit.setText(getIntent().getStringExtra("content"));

        submitbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check runs on the raw text, but the request sends the trimmed text.
                if (ApiUtils.isEmptyString(answer_edit.getText().toString())) {
                    Toast.makeText(UpdateAnswerActivity.this, "Please write your answer", Toast.LENGTH_SHORT).show();
                } else {
                    hud.show();
                    updateanswer(id, answer_edit.getText().toString().trim());
                }
            }
        });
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
        return super.onContextItemSelected(item);
    }

    public void updateanswer(String ansid, String content) {
        ApiUtils.getInterfaceService().ansUpdatePost(ansid, content).enqueue(new Callback<ServicesModel>() {
            @Override
            public void onResponse(@NonNull Call<ServicesModel> call, @NonNull Response<ServicesModel> response) {
                ServicesModel servicesModel = response.body();
                if (servicesModel != null && servicesModel.status) {
                    // Set before finish() so the flag is already in place when the screen
                    // underneath resumes.
                    PostAnswerFragment.refreshpage = 1;
                    Toast.makeText(UpdateAnswerActivity.this, servicesModel.message, Toast.LENGTH_LONG).show();
                    finish();
                    overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                } else if (servicesModel != null) {
                    Toast.makeText(UpdateAnswerActivity.this, servicesModel.message, Toast.LENGTH_SHORT).show();
                }
                hud.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<ServicesModel> call, @NonNull Throwable t) {
                // Network or parsing failures end here, so the overlay is dismissed and the screen
                // stays open for another try.
                hud.dismiss();
                Toast.makeText(UpdateAnswerActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
