/*
 * Loads the trending blogs for the stored language in one request and shows them in a vertical
 * RecyclerView, with no paging.
 */
package com.app.letsdiskussapp.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.letsdiskussapp.Adapter.TradingBlogsAdapter;
import com.app.letsdiskussapp.Others.PreferenceUtils;
import com.app.letsdiskussapp.R;
import com.app.letsdiskussapp.Rest.ApiUtils;
import com.app.letsdiskussapp.ServicesModel.BlogsModel;
import com.kaopiz.kprogresshud.KProgressHUD;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class TradingblogsFragement extends Fragment {

    RecyclerView blogrecyclerview;
    KProgressHUD hud;
    TradingBlogsAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.blogsfragsfragment, container, false);

        // Shown at creation; every callback path, including a null body routed to onFailure, ends
        // by dismissing it.
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setWindowColor(android.R.color.transparent)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .show();

        blogrecyclerview = view.findViewById(R.id.blogrecyclerview);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        blogrecyclerview.setLayoutManager(layoutManager);

        gettradingblogs(PreferenceUtils.getLanguage());

        return view;
    }

    /**
     * Sends one request for the given language code. A true status fills the list with a new
     * adapter over model.data, while a false status or a failure leaves the list as it was and
     * shows no message.
     */
    public void gettradingblogs(String strLanguage){
        ApiUtils.getInterfaceService().gettradingblogs(strLanguage).enqueue(new Callback<BlogsModel>() {
            @Override
            public void onResponse(@NotNull Call<BlogsModel> call, @NotNull Response<BlogsModel> response) {
                // A null body, as after a non-2xx reply, is handled exactly like a network
                // failure.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                BlogsModel model = response.body();
                if(model.status){
                    // Each successful call builds a fresh adapter, so a repeated call replaces the
                    // shown items rather than appending to them.
                    adapter = new TradingBlogsAdapter(getActivity(), model.data);
                    blogrecyclerview.setAdapter(adapter);
                }
                hud.dismiss();
            }

            @Override
            public void onFailure(@NotNull Call<BlogsModel> call, @NotNull Throwable t) {
                hud.dismiss();
            }
        });
    }
}
