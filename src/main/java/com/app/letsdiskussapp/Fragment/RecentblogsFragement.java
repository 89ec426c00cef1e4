/*
 * Loads recent blogs page by page into one growing list shown in a vertical RecyclerView. Each
 * successful page is appended to data; page "1" creates the adapter, and later pages only notify
 * it. The adapter's loadmore callback is registered after every successful page; it raises
 * pagecount and requests the next page. A false status or a failure after the first page lowers
 * pagecount again, so the same page is asked for next time. An empty first result shows the
 * no-data image.
 */
package com.app.letsdiskussapp.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.letsdiskussapp.Adapter.BlogsAdapter;
import com.app.letsdiskussapp.DataModel.BlogsDataModel;
import com.app.letsdiskussapp.Listiner.LastPositionHandle;
import com.app.letsdiskussapp.Others.PreferenceUtils;
import com.app.letsdiskussapp.R;
import com.app.letsdiskussapp.Rest.ApiUtils;
import com.app.letsdiskussapp.ServicesModel.BlogsModel;
import com.kaopiz.kprogresshud.KProgressHUD;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class RecentblogsFragement extends Fragment {

    RecyclerView blogrecyclerview;
    KProgressHUD hud;
    BlogsAdapter adapter;
    ImageView nodataimg;
    /**
     * Number of the last page requested; it starts at 1, rises in loadmore and drops back on a
     * failed later page.
     */
    public int pagecount = 1;
    /**
     * Holds every loaded item in order; page results are appended, never replaced.
     */
    List<BlogsDataModel> data = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.blogsfragsfragment, container, false);
        // Reset so a recreated view asks for page 1 again and builds a new adapter over a new list.
        pagecount = 1;
        data.clear();

        nodataimg = view.findViewById(R.id.nodataimg);

        // Shown as soon as the view is built and dismissed at the end of either callback,
        // including for later pages.
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setWindowColor(android.R.color.transparent)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .show();

        blogrecyclerview = view.findViewById(R.id.blogrecyclerview);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        blogrecyclerview.setLayoutManager(layoutManager);

        getrecentblogs("30",PreferenceUtils.getLanguage(),String.valueOf(pagecount));

        return view;
    }

    public void getrecentblogs(String strLimit, String str_language, String page){
        ApiUtils.getInterfaceService().getrecentblogs(str_language, page).enqueue(new Callback<BlogsModel>() {
            @Override
            public void onResponse(@NotNull Call<BlogsModel> call, @NotNull Response<BlogsModel> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                BlogsModel model = response.body();
                if(model.status){
                    data.addAll(model.data);

                    // Compared as text because the page number travels as a string; only the first
                    // page builds the adapter and attaches it to the list.
                    if (page.equalsIgnoreCase("1")) {
                        adapter = new BlogsAdapter(getActivity(), data);
                        blogrecyclerview.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }

                    // Load the next page when the list reaches its last item
                    adapter.loadmore(new LastPositionHandle() {
                        @Override
                        public void positionitem() {

                            // Example: with pages 1 and 2 loaded, pagecount is 2; reaching the end
                            // raises it to 3 and requests "3". If that returns a false status it
                            // drops back to 2, so the next end-of-list retries page 3.
                            pagecount++;
                            getrecentblogs("30",PreferenceUtils.getLanguage(),String.valueOf(pagecount));
                        }
                    });

                } else {

                    // With nothing loaded yet, a false status means no blogs at all, so the
                    // empty-state image is shown instead of rolling the counter back.
                    if (data.size()==0){
                        nodataimg.setVisibility(View.VISIBLE);
                    }else {
                        pagecount--;
                    }
                }
                hud.dismiss();
            }

            @Override
            public void onFailure(@NotNull Call<BlogsModel> call, @NotNull Throwable t) {
                if (data.size()==0){
                    nodataimg.setVisibility(View.VISIBLE);
                }else {
                    pagecount--;
                }
                hud.dismiss();
            }
        });
    }
}
