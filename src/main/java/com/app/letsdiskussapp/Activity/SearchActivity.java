/*
 * Lets the user search by typing in a text field and shows the results in a list. Once the query
 * is longer than three characters, the text watcher asks the server if the result list is empty.
 * Otherwise it narrows the current list locally and goes back to the server when nothing is left.
 * The public data list is shared by the fetch, the filter and the adapter, which is created on the
 * first successful response and afterwards only told about changes.
 */
package com.app.letsdiskussapp.Activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.letsdiskussapp.Adapter.SearchAdapter;
import com.app.letsdiskussapp.DataModel.SearchDataModel;
import com.app.letsdiskussapp.Listiner.LastPositionHandle;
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

public class SearchActivity extends LocalizationActivity implements LastPositionHandle {
    RecyclerView searchrecyclerview;
    ImageView imgbtn;
    EditText content_tv;
    SearchAdapter adapter;
    /**
     * Backing list handed to SearchAdapter. This class clears and refills it in place and never
     * assigns a new list, so the adapter always sees the current contents.
     */
    public List<SearchDataModel> data = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ApiUtils.setupUI(findViewById(R.id.header_layout), SearchActivity.this);
        searchrecyclerview = findViewById(R.id.searchrecyclerview);
        LinearLayoutManager setlayoutmanager = new LinearLayoutManager(SearchActivity.this);
        searchrecyclerview.setLayoutManager(setlayoutmanager);

        content_tv = findViewById(R.id.content_tv);


        imgbtn = findViewById(R.id.imgbtn);
        // The back icon only finishes the activity.
        imgbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        content_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Needs at least four characters: "abc" does nothing, while "abcd" starts a
                // search. Whether the server or the local filter is used depends only on whether
                // data is empty.
                if (s.toString().length() > 3) {
                    if (data.size() == 0)
                        getsearchdata(s.toString());
                    else
                        filterdata(s.toString());

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void getsearchdata(String key) {
        // The query is sent with the stored language setting. The Retrofit callback runs later on
        // the main thread, so results can arrive after more typing.
        ApiUtils.getInterfaceService().getsearchdata(key,PreferenceUtils.getLanguage()).enqueue(new Callback<SearchModel>() {
            @Override
            public void onResponse(Call<SearchModel> call, Response<SearchModel> response) {
                // A response with no body, such as an error status, is passed to onFailure and
                // shows the connection toast.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                SearchModel searchModel = response.body();
                // When status is false, the list and the adapter are left as they were.
                if (searchModel.status) {
                    data.clear();
                    data.addAll(searchModel.data);
                    // The first successful response creates the adapter, and later ones only
                    // notify it.
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                    else {
                        adapter = new SearchAdapter(data, SearchActivity.this);
                        searchrecyclerview.setAdapter(adapter);
                    }
                }
            }

            @Override
            public void onFailure(Call<SearchModel> call, Throwable t) {
                Toast.makeText(SearchActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Keeps only items whose full field equals the key, ignoring case, so it matches the whole
     * value, not a prefix or substring. Example: with key "abcde", an item whose full is "ABCDE"
     * stays and one whose full is "abcdef" is dropped.
     */
    public void filterdata(String key) {
        List<SearchDataModel> temp = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {

            if (data.get(i).full.equalsIgnoreCase(key)) {
                temp.add(data.get(i));
            }
        }
        // When nothing matches, the list is emptied and shown empty before a fresh server search
        // for the key. From the text watcher, data was non-empty on entry, and data is only filled
        // in getsearchdata, which also creates the adapter, so adapter is set here.
        data.clear();
        if (temp.size() == 0) {
            adapter.notifyDataSetChanged();
            getsearchdata(key);
        } else {
            data.addAll(temp);
            if (adapter!=null)
                adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void positionitem() {

    }
}
