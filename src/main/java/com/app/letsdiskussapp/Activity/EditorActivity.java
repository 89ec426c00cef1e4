/*
 * Composes an answer as raw HTML text and posts it for the question given in the intent. Picking
 * media goes out through an ACTION_GET_CONTENT intent, and onActivityResult hands the returned Uri
 * to uploadfile. uploadfile reads the whole file into memory, sends it as multipart and, on
 * success, inserts an img or video tag at the cursor. The checkbox sets the anonymous flag sent
 * with the answer, and submit checks for non-empty text before calling submitanswer. The HUD is
 * shown before each upload or submit and dismissed in every callback and on a read error.
 */
package com.app.letsdiskussapp.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.app.letsdiskussapp.DataModel.LoginData;
import com.app.letsdiskussapp.Fragment.HomeFragment;
import com.app.letsdiskussapp.Others.PreferenceUtils;
import com.app.letsdiskussapp.R;
import com.app.letsdiskussapp.Rest.ApiUtils;
import com.app.letsdiskussapp.ServicesModel.ServicesModel;
import com.app.letsdiskussapp.ServicesModel.UploadFileModel;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Okio;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Writes an answer to the question whose id and title come in the "id" and "question" extras.
 * The answer is HTML: a picked image or video is uploaded and its tag put in at the cursor.
 */
public class EditorActivity extends AppCompatActivity {
    Toolbar toolbar;
    ActionBar actionBar;
    TextView question_tv;
    EditText answer_edit;
    Button addimagebtn, addvideobtn, submitbtn;
    CheckBox checkbox;
    String qid;
    /**
     * String flag sent as antype: "1" while the checkbox is ticked and "0" otherwise, which is
     * also the starting value.
     */
    String anonymous;
    LoginData userdata;
    KProgressHUD hud;
    /**
     * Request codes for the picker. onActivityResult forwards the code, and uploadfile treats
     * PICK_IMAGE as an image and any other code as a video.
     */
    int PICK_IMAGE = 1, PICK_VIDEO = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        anonymous = "0";
        qid = getIntent().getStringExtra("id");
        userdata = PreferenceUtils.getLoginData();
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle("Write Answer");

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        toolbar
                .getNavigationIcon()
                .setColorFilter(Color.WHITE, PorterDuff.Mode.DST_IN);

        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setWindowColor(android.R.color.transparent)
                .setCancellable(false)
                .setDimAmount(0.5f);

        question_tv = findViewById(R.id.question_tv);
        question_tv.setText(getIntent().getStringExtra("question"));
        answer_edit = findViewById(R.id.answer_edit);
        addimagebtn = findViewById(R.id.addimagebtn);
        addvideobtn = findViewById(R.id.addvideobtn);
        checkbox = findViewById(R.id.checkbox);
        submitbtn = findViewById(R.id.submitbtn);

        addimagebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The MIME pattern limits the picker to images, and the paired code later picks
                // the form field, the endpoint and the inserted tag.
                pickfile("image/*", PICK_IMAGE);
            }
        });
        addvideobtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickfile("video/*", PICK_VIDEO);
            }
        });

        checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkbox.isChecked()) {
                    anonymous = "1";
                } else {
                    anonymous = "0";
                }
            }
        });

        submitbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked here; the text is sent trimmed.
                if (ApiUtils.isEmptyString(answer_edit.getText().toString())) {
                    Toast.makeText(EditorActivity.this, "Please write your answer", Toast.LENGTH_SHORT).show();
                } else {
                    hud.show();
                    // anonymous holds the checkbox state at the moment of the tap.
                    submitanswer(userdata.id, qid, answer_edit.getText().toString().trim(), anonymous, PreferenceUtils.getLanguage());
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

    public void pickfile(String type, int requestCode) {
        // Any app offering content of the given type can answer, and its result returns to
        // onActivityResult with the same request code.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(type);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns silently.
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            hud.show();
            uploadfile(data.getData(), requestCode);
        }
    }

    /**
     * Uploads the picked file; its URL goes into the answer as an img or video tag.
     */
    public void uploadfile(Uri uri, final int requestCode) {
        MultipartBody.Part part;
        // try-with-resources closes the stream even when reading throws. The whole file is read
        // into one byte array before the request is built.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            RequestBody body = RequestBody.create(MediaType.parse(requestCode == PICK_IMAGE ? "image/*" : "video/*"), Okio.buffer(Okio.source(in)).readByteArray());
            // The form field is ansimg or ansvideo by request code, and the Uri's last path
            // segment becomes the file name.
            part = MultipartBody.Part.createFormData(requestCode == PICK_IMAGE ? "ansimg" : "ansvideo", uri.getLastPathSegment(), body);
        } catch (IOException e) {
            hud.dismiss();
            Toast.makeText(this, "Could not read the file", Toast.LENGTH_SHORT).show();
            return;
        }
        // Images and videos go to separate endpoints; part is always assigned here because the
        // catch block returns.
        Call<UploadFileModel> call = requestCode == PICK_IMAGE ? ApiUtils.getInterfaceService().uploadImage(part) : ApiUtils.getInterfaceService().uploadVideo(part);
        call.enqueue(new Callback<UploadFileModel>() {
            @Override
            public void onResponse(@NonNull Call<UploadFileModel> call, @NonNull Response<UploadFileModel> response) {
                UploadFileModel model = response.body();
                // sttatus is the success flag on UploadFileModel, and each kind reads its own URL
                // field, ans_img_url or video_url.
                if (model != null && model.sttatus) {
                    String tag = requestCode == PICK_IMAGE ? "<img src=\"" + model.ans_img_url + "\">" : "<video src=\"" + model.video_url + "\" controls></video>";
                    // getSelectionStart is -1 when the field has no cursor, so max clamps it to 0
                    // and the tag goes at the start; with the cursor at 12 the tag is inserted at
                    // offset 12. The tag becomes plain text in the answer that is later submitted.
                    answer_edit.getText().insert(Math.max(answer_edit.getSelectionStart(), 0), tag);
                } else {
                    Toast.makeText(EditorActivity.this, "Upload failed, please try again", Toast.LENGTH_SHORT).show();
                }
                hud.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<UploadFileModel> call, @NonNull Throwable t) {
                hud.dismiss();
                Toast.makeText(EditorActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A posted answer makes the home lists and the question page reload on their next resume.
     */
    public void submitanswer(String userid, String questionid, String content, String antype, String langid) {
        // The fourth argument is sent as an empty string, and antype carries the anonymous flag.
        ApiUtils.getInterfaceService().addAnswer(userid, questionid, content, "", antype, langid).enqueue(new Callback<ServicesModel>() {
            @Override
            public void onResponse(@NonNull Call<ServicesModel> call, @NonNull Response<ServicesModel> response) {
                ServicesModel servicesModel = response.body();
                // A null body shows no toast, but the HUD is still dismissed below.
                if (servicesModel != null && servicesModel.status) {
                    HomeFragment.addanswercheck = 1;
                    FullAnswerScree.refercescreen = 1;
                    Toast.makeText(EditorActivity.this, servicesModel.message, Toast.LENGTH_LONG).show();
                    finish();
                    overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                } else if (servicesModel != null) {
                    Toast.makeText(EditorActivity.this, servicesModel.message, Toast.LENGTH_SHORT).show();
                }
                hud.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<ServicesModel> call, @NonNull Throwable t) {
                hud.dismiss();
                Toast.makeText(EditorActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
