/*
 * Edits an existing question identified by the "qid" intent extra. getquestion fetches its title,
 * short description, anonymous flag and comma-separated tags and fills the form; after the user
 * edits them, submitquestion sends the update. Tags are held in tagdata and rendered by a
 * TagAdapter in a three-column staggered grid; the add and remove handlers change the list and
 * then notify the adapter. The KProgressHUD shows from creation until getquestion's callback ends,
 * and again from submit until the update's callback ends. A successful update writes change and
 * the title into PostQuestionFragment's static fields and closes the screen.
 */
package com.app.letsdiskussapp.Activity;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.app.letsdiskussapp.Adapter.TagAdapter;
import com.app.letsdiskussapp.DataModel.LoginData;
import com.app.letsdiskussapp.DataModel.TagDataModel;
import com.app.letsdiskussapp.Fragment.PostQuestionFragment;
import com.app.letsdiskussapp.Listiner.ClickHandle;
import com.app.letsdiskussapp.Others.PreferenceUtils;
import com.app.letsdiskussapp.R;
import com.app.letsdiskussapp.Rest.ApiUtils;
import com.app.letsdiskussapp.ServicesModel.QuestionUpdateModel;
import com.app.letsdiskussapp.ServicesModel.ServicesModel;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class FinalUpdateScreen extends AppCompatActivity {
    Toolbar toolbar;
    ActionBar actionBar;
    CheckBox checkbox;
    EditText tagtv, question_edit, shortdiscription_edit;
    RelativeLayout addrl;
    RecyclerView teg_recyclerview;
    TagAdapter adapter;
    public List<TagDataModel> tagdata = new ArrayList<TagDataModel>();
    Button submitbtn;
    String anonymous;
    String qid;
    LoginData userdata;
    KProgressHUD hud;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finalupdate_screen);
        ApiUtils.setupUI(findViewById(R.id.header_layout), this);
        // Defaults to "0" so an untouched checkbox still sends a value. getquestion overwrites it
        // with the flag stored on the server.
        anonymous = "0";
        qid = getIntent().getStringExtra("qid");
        userdata = PreferenceUtils.getLoginData();
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle("Update Question");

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
                .setDimAmount(0.5f)
                .show();

        checkbox = findViewById(R.id.checkbox);
        addrl = findViewById(R.id.addrl);

        question_edit = findViewById(R.id.question_edit);
        teg_recyclerview = findViewById(R.id.teg_recyclerview);
        tagtv = findViewById(R.id.tagtv);
        shortdiscription_edit = findViewById(R.id.shortdiscription_edit);
        submitbtn = findViewById(R.id.submitbtn);

        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        teg_recyclerview.setLayoutManager(manager);

        // Keeps anonymous in step with the checkbox: "1" when checked, "0" otherwise.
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

        adapter = new TagAdapter(this, tagdata);
        teg_recyclerview.setAdapter(adapter);

        // Same tag entry as on the ask screen: blank input gets a toast, and any other text is
        // trimmed, appended, and the field cleared.
        addrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tagtv.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(FinalUpdateScreen.this, "Please enter Tag Name", Toast.LENGTH_LONG).show();
                } else {
                    TagDataModel temp = new TagDataModel();
                    temp.tagname = tagtv.getText().toString().trim();
                    tagdata.add(temp);
                    adapter.notifyDataSetChanged();
                    tagtv.setText("");
                }
            }
        });
        // The adapter passes back the position of the tag to delete. The list is owned here, so
        // the tag is removed from tagdata before the grid is refreshed.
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
                    String teg = getteg();
                    // Arguments follow submitquestion's order: question id, description, anonymous
                    // flag, joined tags, and finally the edited title.
                    submitquestion(qid, shortdiscription_edit.getText().toString().trim(), anonymous, teg, question_edit.getText().toString().trim());
                }
            }
        });
        // Runs after the adapter and listeners exist, so the loaded tags can be appended to
        // tagdata and shown when the adapter is notified.
        getquestion(qid);
    }

    public void getquestion(String qid) {
        Call<QuestionUpdateModel> call =
                ApiUtils
                        .getInterfaceService()
                        .getquestion(qid);
        call.enqueue(new Callback<QuestionUpdateModel>() {
            @Override
            public void onResponse(@NonNull Call<QuestionUpdateModel> call, @NonNull Response<QuestionUpdateModel> response) {
                // A missing body is treated as a failure, which here only dismisses the HUD and
                // leaves the form empty.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                QuestionUpdateModel questionUpdateModel = response.body();
                if (questionUpdateModel.status) {
                    // Stored tags arrive as one comma-separated feed string, so "a,b,c" becomes
                    // three tags. split drops trailing empty pieces, but an empty feed still
                    // yields a single empty tag.
                    String tag[] = questionUpdateModel.data.feed.split(",");
                    for (int i = 0; i < tag.length; i++) {
                        TagDataModel temp = new TagDataModel();
                        temp.tagname = tag[i];
                        tagdata.add(temp);
                    }
                    adapter.notifyDataSetChanged();
                    question_edit.setText(questionUpdateModel.data.title);
                    shortdiscription_edit.setText(questionUpdateModel.data.short_desc);
                    // Only a stored "1" ticks the checkbox. Any other value leaves the checkbox as
                    // laid out, yet that value is still what gets sent on submit.
                    anonymous = questionUpdateModel.data.anonymous;
                    if (anonymous.equalsIgnoreCase("1")) {
                        checkbox.setChecked(true);
                    }
                }
                hud.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<QuestionUpdateModel> call, @NonNull Throwable t) {
                hud.dismiss();
            }
        });
    }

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

    /**
     * Only the title is required; no category or minimum tag count is checked here. Returns 1 to
     * proceed, or -1 after a toast.
     */
    public int validation() {
        if (ApiUtils.isEmptyString(question_edit.getText().toString().trim())) {
            Toast.makeText(FinalUpdateScreen.this, "Your Question remove ", Toast.LENGTH_SHORT).show();
            return -1;

        } else {
            return 1;
        }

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

    public void submitquestion(String qid, String description, String anonymous, String taglist, String title) {
        Call<ServicesModel> call =
                ApiUtils
                        .getInterfaceService()
                        .updatequestion(qid, description, anonymous, taglist, title);
        call.enqueue(new Callback<ServicesModel>() {
            @Override
            public void onResponse(@NonNull Call<ServicesModel> call, @NonNull Response<ServicesModel> response) {
                // A null body goes through onFailure to get the connection toast and the HUD
                // dismissal.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                ServicesModel servicesModel = response.body();
                if (servicesModel.status) {
                    // Before finishing, change is set to 1 and content to the new title in
                    // PostQuestionFragment's static fields, and the server's message is toasted.
                    PostQuestionFragment.change = 1;
                    PostQuestionFragment.content = title;
                    Toast.makeText(FinalUpdateScreen.this, servicesModel.message, Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    Toast.makeText(FinalUpdateScreen.this, servicesModel.message, Toast.LENGTH_SHORT).show();
                }
                hud.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<ServicesModel> call, @NonNull Throwable t) {
                hud.dismiss();
                Toast.makeText(FinalUpdateScreen.this, "Please check your Internet Connection ", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
