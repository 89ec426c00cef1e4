/*
 * Collects the remaining details for a new question whose text arrives in the "Question" intent
 * extra, then posts it. The details are a category picked from a spinner that a server call fills,
 * an anonymous flag, a free-text description and a list of tags. onCreate wires every listener and
 * starts LoadCategory. Tags live in tagdata, which the TagAdapter renders; the add and remove
 * handlers change that list and then notify the adapter. On submit, validation gates the request,
 * getteg flattens tagdata into one string and submitquestion sends everything, returning to
 * MainActivity on success. The shared KProgressHUD is shown before each request and dismissed in
 * each callback.
 */
package com.app.letsdiskussapp.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.app.letsdiskussapp.Adapter.TagAdapter;
import com.app.letsdiskussapp.DataModel.CategoryModel;
import com.app.letsdiskussapp.DataModel.CategoryModelData;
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
import retrofit2.HttpException;
import retrofit2.Response;

public class FinalQuestionScreen extends LocalizationActivity {
    Toolbar toolbar;
    ActionBar actionBar;
    String Question;
    RelativeLayout typerl;
    Spinner categoryspinner;
    TextView categorytv, quest_tv;
    /**
     * Sent as the anonymous type: "1" when checked and "0" when unchecked. It stays null until the
     * checkbox is first clicked.
     */
    String strAnonymous;
    CheckBox checkbox;
    /**
     * Holds the chosen category's name, not its id, and is sent as the category argument. It stays
     * empty until a non-placeholder entry is picked.
     */
    String cateName = "";
    EditText tagtv, shortdiscription_edit;
    RelativeLayout addrl;
    RecyclerView teg_recyclerview;
    TagAdapter adapter;
    public List<TagDataModel> tagdata = new ArrayList<TagDataModel>();
    ArrayAdapter<CategoryModel> categoryadapter;
    /**
     * Spinner items: LoadCategory puts its placeholder first and the server's categories after it,
     * so real choices start at position 1.
     */
    public List<CategoryModel> categorydata = new ArrayList<CategoryModel>();
    CategoryModel selectCategory;
    Button submitbtn;
    LoginData userdata;
    KProgressHUD hud;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final_question_screen);
        ApiUtils.setupUI(findViewById(R.id.header_layout), this);
        userdata = PreferenceUtils.getLoginData();

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle(getString(R.string.add_question_title));

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        toolbar
                .getNavigationIcon()
                .setColorFilter(Color.WHITE, PorterDuff.Mode.DST_IN);

        // The HUD appears at once and stays up until the first LoadCategory callback dismisses it.
        // setCancellable(false) stops the user from closing it in the meantime.
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setWindowColor(android.R.color.transparent)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .show();

        Question = getIntent().getStringExtra("Question");

        typerl = findViewById(R.id.typerl);
        checkbox = findViewById(R.id.checkbox);
        addrl = findViewById(R.id.addrl);

        quest_tv = findViewById(R.id.quest_tv);
        quest_tv.setText(Question);
        categoryspinner = findViewById(R.id.categoryspinner);
        categorytv = findViewById(R.id.categorytv);
        teg_recyclerview = findViewById(R.id.teg_recyclerview);
        tagtv = findViewById(R.id.tagtv);
        shortdiscription_edit = findViewById(R.id.shortdiscription_edit);
        submitbtn = findViewById(R.id.submitbtn);

        // Tag chips are laid out in three vertical staggered columns.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        teg_recyclerview.setLayoutManager(manager);

        typerl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list means no successful load has filled it yet, so tapping the row
                // retries the request under the HUD. Otherwise the tap just opens the spinner's
                // dropdown.
                if (categorydata.size() == 0) {
                    hud.show();
                    LoadCategory("1000", PreferenceUtils.getLanguage());
                } else {
                    categoryspinner.performClick();
                }
            }
        });

        // The fixed "1000" goes into the userid slot of getCategory, together with the saved
        // language.
        LoadCategory("1000", PreferenceUtils.getLanguage());

        categoryspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder row, so picking it reopens the dropdown instead of
                // recording a category. Any other position stores the category's name and shows
                // the selected item's text in categorytv, which validation checks later.
                if (position != 0) {
                    CategoryModel category = categoryadapter.getItem(position);
                    cateName = category.name;
                    categorytv.setText(parent.getSelectedItem().toString());
                } else if (position == 0) {
                    categoryspinner.performClick();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkbox.isChecked()) {
                    strAnonymous = "1";
                } else {
                    strAnonymous = "0";
                }
            }
        });

        adapter = new TagAdapter(this, tagdata);
        teg_recyclerview.setAdapter(adapter);

        addrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input is rejected. Otherwise the trimmed text is
                // appended to tagdata as a new tag and the field is cleared. Duplicates are not
                // checked.
                if (tagtv.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(FinalQuestionScreen.this, "Please enter Tag Name", Toast.LENGTH_LONG).show();
                } else {
                    TagDataModel temp = new TagDataModel();
                    temp.tagname = tagtv.getText().toString().trim();
                    tagdata.add(temp);
                    adapter.notifyDataSetChanged();
                    tagtv.setText("");
                }
            }
        });
        // The adapter reports a tapped tag's position through this callback. The activity owns
        // tagdata, so it removes the entry here and refreshes the grid.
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
                // The HUD is shown only after validation passes, so a rejected form never displays
                // it; submitquestion's callbacks dismiss it.
                if (validation() == 1) {
                    hud.show();
                    String teg = getteg();
                    submitquestion(userdata.id, Question, PreferenceUtils.getLanguage(), teg, strAnonymous, shortdiscription_edit.getText().toString().trim(), cateName);
                }
            }
        });
    }

    /**
     * Joins tag names with commas and adds no separator after the last index. For example, tags
     * "a", "b", "c" give "a,b,c", a single tag gives just its name, and an empty list gives "".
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

    /**
     * Returns 1 only when the question text is non-empty, categorytv shows a category and at least
     * three tags exist. Otherwise it toasts the first rule that fails and returns -1. For example,
     * a valid question and category with two tags produce the minimum-tag toast and -1.
     */
    public int validation() {
        if (ApiUtils.isEmptyString(Question)) {
            Toast.makeText(FinalQuestionScreen.this, "Your Question remove ", Toast.LENGTH_SHORT).show();
        } else if (ApiUtils.isEmptyString(categorytv.getText().toString().trim())) {
            Toast.makeText(FinalQuestionScreen.this, "Select Question Category ", Toast.LENGTH_SHORT).show();
        } else if (tagdata.size() >= 3) {
            return 1;
        } else {
            Toast.makeText(FinalQuestionScreen.this, "Please add min 3 tag ", Toast.LENGTH_SHORT).show();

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
        // The toolbar's up arrow closes the screen with the same reverse slide that the back
        // button uses.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        return super.onContextItemSelected(item);
    }

    public void LoadCategory(String userid, String langId) {
        Call<CategoryModelData> call = ApiUtils.getInterfaceService()
                .getCategory(userid, langId);
        call.enqueue(new Callback<CategoryModelData>() {
            @Override
            public void onResponse(@NonNull Call<CategoryModelData> call, @NonNull Response<CategoryModelData> response) {
                // A response without a body is wrapped in HttpException and passed to onFailure,
                // so it gets the same toast and HUD dismissal as a network error.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                CategoryModelData model = response.body();
                if (model.status) {
                    // The placeholder gets id "0" and the localized prompt text. It is added
                    // before the server's categories so it sits at position 0, and the adapter is
                    // rebuilt over the whole list.
                    CategoryModel temp = new CategoryModel();
                    temp.viewname = getString(R.string.select_question_type_title);
                    temp.id = "0";
                    categorydata.add(temp);
                    categorydata.addAll(model.categories);
                    categoryadapter = new ArrayAdapter<>(FinalQuestionScreen.this, android.R.layout.simple_spinner_dropdown_item, categorydata);
                    categoryspinner.setAdapter(categoryadapter);
                }
                hud.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<CategoryModelData> call, @NonNull Throwable t) {
                Toast.makeText(FinalQuestionScreen.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                hud.dismiss();
            }
        });
    }

    public void submitquestion(String userid, String title, String langid, String taglist, String antype, String description, String category) {
        Call<ServicesModel> call =
                ApiUtils.getInterfaceService()
                        .addquestion(userid, title, langid, taglist, antype, description, category);
        call.enqueue(new Callback<ServicesModel>() {
            @Override
            public void onResponse(@NonNull Call<ServicesModel> call, @NonNull Response<ServicesModel> response) {
                // Unlike LoadCategory, a null body is not routed to onFailure here; it only
                // dismisses the HUD and shows no message.
                ServicesModel servicesModel = response.body();
                if (servicesModel != null && servicesModel.status) {
                    Intent intent = new Intent(FinalQuestionScreen.this, MainActivity.class);
                    // On success, MainActivity is started with flags that clear the activities
                    // above it, plus fixed "1" values for the anonym_value and check extras. This
                    // screen then finishes.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("anonym_value", "1");
                    intent.putExtra("check", "1");
                    startActivity(intent);
                    finish();
                } else if (servicesModel != null) {
                    Toast.makeText(FinalQuestionScreen.this, servicesModel.message, Toast.LENGTH_SHORT).show();
                }
                hud.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<ServicesModel> call, @NonNull Throwable t) {
                t.printStackTrace();
                hud.dismiss();
                Toast.makeText(FinalQuestionScreen.this, "Please check your Internet Connection ", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
