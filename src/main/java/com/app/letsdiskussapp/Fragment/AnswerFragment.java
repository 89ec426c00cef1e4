/*
 * Shows the category list in a vertical RecyclerView. onCreateView shows a blocking spinner, then
 * LoadCategory requests the categories with the logged-in user's id, or with the fixed id "1000"
 * when nobody is logged in, always passing the stored language tag. A successful response installs
 * a new adapter and hides the spinner.
 */
package com.app.letsdiskussapp.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.letsdiskussapp.Adapter.AnswerAdapter;
import com.app.letsdiskussapp.Adapter.HomeScreenCategoryAdapter;
import com.app.letsdiskussapp.Adapter.HomeScreenCategoryAdapter1;
import com.app.letsdiskussapp.DataModel.CategoryModel;
import com.app.letsdiskussapp.DataModel.CategoryModelData;
import com.app.letsdiskussapp.DataModel.LoginData;
import com.app.letsdiskussapp.Others.PreferenceUtils;
import com.app.letsdiskussapp.R;
import com.app.letsdiskussapp.Rest.ApiUtils;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Only the category list is displayed, and a new adapter is built from scratch on each successful
 * load.
 */
public class AnswerFragment extends Fragment {

    List<CategoryModel> categoryesdata = new ArrayList<>();

    public int pageno=1;
    RecyclerView categoryRecyclerview;
    AnswerAdapter adapter;
    KProgressHUD hud;
    LoginData userdata;
    ImageView nodataimg;
    String catename = "";
    HomeScreenCategoryAdapter cateadapter;
    HomeScreenCategoryAdapter1 catadapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.answerfragment,container,false);
        // The spinner is shown before any request and is not cancellable, so the user waits until
        // LoadCategory finishes.
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setWindowColor(android.R.color.transparent)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .show();
        userdata = PreferenceUtils.getLoginData();
        categoryRecyclerview = view.findViewById(R.id.categoryRecyclerview);
        nodataimg=view.findViewById(R.id.nodataimg);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        categoryRecyclerview.setLayoutManager(manager);

        // Logged-out users still get a category list, fetched with a fixed id in place of a user
        // id.
        if (PreferenceUtils.getUserLogin()){
            LoadCategory(userdata.id, PreferenceUtils.getLanguage());
        }else {
            LoadCategory("1000",PreferenceUtils.getLanguage());
        }


        return view;
    }

    /**
     * Loads categories asynchronously and installs a new HomeScreenCategoryAdapter1 over
     * model.categories; id and languagetag go straight to the service.
     */
    public void LoadCategory(String id, final String languagetag) {

        ApiUtils.getInterfaceService().getCategory(id, languagetag).enqueue(new Callback<CategoryModelData>() {
            @Override
            public void onResponse(Call<CategoryModelData> call, Response<CategoryModelData> response) {
                // A null body, for example on an HTTP error, is handed to onFailure so the user
                // sees the connection toast.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                CategoryModelData model = response.body();

                // When status is false the list stays empty and no message is shown; only the
                // spinner is dismissed.
                if (model.status) {
                    catadapter = new HomeScreenCategoryAdapter1(getActivity(),model.categories);
                    categoryRecyclerview.setAdapter(catadapter);
                }
                hud.dismiss();
            }

            @Override
            public void onFailure(Call<CategoryModelData> call, Throwable t) {
                // Once the fragment is detached, getActivity returns null, so the toast is
                // skipped.
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
                hud.dismiss();
            }
        });
    }

}
