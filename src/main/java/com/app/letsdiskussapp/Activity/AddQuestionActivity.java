/*
 * Lets the user type a new question while showing matching questions that already exist, then
 * hands the typed text to the final question screen. Each edit whose trimmed text is longer than
 * three characters calls getsearchdata. Its callback refills the shared data list in place and
 * then either refreshes the existing SearchAdapter or creates it on the first successful reply.
 * Next starts FinalQuestionScreen with the trimmed text, and Up and Back both close the screen
 * with the reverse slide.
 */
package com.app.letsdiskussapp.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.letsdiskussapp.Adapter.SearchAdapter;
import com.app.letsdiskussapp.DataModel.SearchDataModel;
import com.app.letsdiskussapp.Others.PreferenceUtils;
import com.app.letsdiskussapp.R;
import com.app.letsdiskussapp.Rest.ApiUtils;
import com.app.letsdiskussapp.ServicesModel.SearchModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * First step of asking a question. While the user types it, questions already asked that match
 * the text (4 or more characters) are listed; tapping one opens it. Next carries the text to
 * FinalQuestionScreen as "Question".
 */
public class AddQuestionActivity extends LocalizationActivity {
    Toolbar toolbar;
    RecyclerView searchrecyclerview;
    EditText question_edit;
    Button nextbtn;
    SearchAdapter adapter;
    /**
     * Backing list for SearchAdapter; the adapter is given this list object, so results are
     * cleared and refilled in place and then shown through notifyDataSetChanged rather than a new
     * adapter.
     */
    public List<SearchDataModel> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_question);
        ApiUtils.setupUI(findViewById(R.id.header_layout), AddQuestionActivity.this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle(getString(R.string.add_question_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.DST_IN);

        searchrecyclerview = findViewById(R.id.searchrecyclerview);
        searchrecyclerview.setLayoutManager(new LinearLayoutManager(AddQuestionActivity.this));
        question_edit = findViewById(R.id.question_edit);
        nextbtn = findViewById(R.id.nextbtn);

        question_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed length must exceed 3, so "abc" sends nothing and "abcd" sends a search,
                // and each later keystroke past that length sends its own request. Dropping back
                // to 3 or fewer characters leaves the previous results on screen.
                if (s.toString().trim().length() > 3) {
                    getsearchdata(s.toString().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        nextbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddQuestionActivity.this, FinalQuestionScreen.class);
                // No length check is made here, so the extra may be an empty string;
                // FinalQuestionScreen gets whatever is in the box, trimmed.
                intent.putExtra("Question", question_edit.getText().toString().trim());
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });
    }

    public void getsearchdata(String key) {
        // The search runs in the stored app language, and the key is the already-trimmed text from
        // the box.
        ApiUtils.getInterfaceService().getsearchdata(key, PreferenceUtils.getLanguage()).enqueue(new Callback<SearchModel>() {
            @Override
            public void onResponse(Call<SearchModel> call, Response<SearchModel> response) {
                // A missing body, for example after an HTTP error status, is sent to onFailure so
                // it shows the same connection toast as a network failure.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                SearchModel searchModel = response.body();
                // With status false nothing changes, and the previous results stay listed.
                if (searchModel.status) {
                    data.clear();
                    data.addAll(searchModel.data);
                    // The adapter is created on the first successful reply, so the list has no
                    // adapter until a search succeeds.
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                    else {
                        adapter = new SearchAdapter(data, AddQuestionActivity.this);
                        searchrecyclerview.setAdapter(adapter);
                    }
                }
            }

            @Override
            public void onFailure(Call<SearchModel> call, Throwable t) {
                Toast.makeText(AddQuestionActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes with the same reverse slide as Back, mirroring the slide used when the
        // screen opened.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }
}
