/*
 * Shows a home feed with three tabs, latest discussions, unanswered questions and a gallery, each
 * loaded page by page from the REST service through Retrofit callbacks. Each tab's click handler
 * sets pagecount back to 1, clears the lists and requests page 1. A page-1 response builds a new
 * adapter over the shared list, and later pages append to that list and notify the adapter. Every
 * adapter gets a load-more callback that raises the static pagecount and asks for the next page; a
 * false status or a failure lowers it again so the same page is asked for next time. The value
 * passed to the constructor picks which tab loads first, and the static flags let other screens
 * force a reload of the latest tab on resume.
 */
package com.app.letsdiskussapp.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.app.letsdiskussapp.Activity.MainActivity;
import com.app.letsdiskussapp.Adapter.GalleryAdapter;
import com.app.letsdiskussapp.Adapter.HomeAdapter;
import com.app.letsdiskussapp.Adapter.HomeScreenCategoryAdapter;
import com.app.letsdiskussapp.Adapter.LeaderAdapter;
import com.app.letsdiskussapp.Adapter.UnanswerHomeAdapter;
import com.app.letsdiskussapp.DataModel.CategoryModel;
import com.app.letsdiskussapp.DataModel.GalleryData;
import com.app.letsdiskussapp.DataModel.LatestDataModel;
import com.app.letsdiskussapp.DataModel.LeaderDataModel;
import com.app.letsdiskussapp.DataModel.LoginData;
import com.app.letsdiskussapp.DataModel.UnAnswerDataModel;
import com.app.letsdiskussapp.Listiner.Askbtnclick;
import com.app.letsdiskussapp.Listiner.LastPositionHandle;
import com.app.letsdiskussapp.Others.PreferenceUtils;
import com.app.letsdiskussapp.R;
import com.app.letsdiskussapp.Rest.ApiUtils;
import com.app.letsdiskussapp.ServicesModel.GalleryModel;
import com.app.letsdiskussapp.ServicesModel.HomeModel;
import com.app.letsdiskussapp.ServicesModel.LeaderModel;
import com.app.letsdiskussapp.ServicesModel.UnAnswerModel;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class HomeFragment extends Fragment implements Askbtnclick {

    /**
     * Picks the starting tab. 0 loads the latest discussions with their categories; any other
     * value loads unanswered questions and shows whatever categories the static list already
     * holds.
     */
    int value = 0;
    RecyclerView recyclerview, categoryrecycler, galleryrecyclervie;
    HomeAdapter adapter;
    LeaderAdapter leaderAdapter;
    GalleryAdapter galleryadapter;
    UnanswerHomeAdapter unanswrAdapter;
    List<LatestDataModel> latestdata = new ArrayList<>();
    List<UnAnswerDataModel> unanswerdata = new ArrayList<>();
    List<LeaderDataModel> leaderdata = new ArrayList<>();
    List<GalleryData> galleryData = new ArrayList<>();
    /**
     * Static, so one page counter is shared by every tab and every instance of this fragment. It
     * is only valid for the tab that last reset it to 1.
     */
    static int pagecount;
    /**
     * Set from outside this class. onResume reloads the latest tab only when this and
     * latestRefresh are both 1, and it sets both back to 0 on every resume.
     */
    public static int addanswercheck=0;
    public static int latestRefresh=0;
    KProgressHUD hud;
    LoginData userdata;
    Button unanswerbtn, latestbtn, leaderboardbtn;
    ImageView nodataimg;
    HomeScreenCategoryAdapter catadapter;
    /**
     * Static, so the categories from the last page-1 latest response outlive the view. A fragment
     * created with a non-zero value shows them without asking the server again.
     */
    static List<CategoryModel> categoryesdata = new ArrayList<>();

    public HomeFragment(int value) {
        this.value = value;
    }

    /**
     * The framework uses the no-argument constructor when it recreates a fragment, so a recreated
     * instance has value 0 and opens the latest tab.
     */
    public HomeFragment() {

    }
    /**
     * Not assigned in this class, so it stays 0. getUnanswer uses it only to pick which item of
     * page 1 to log.
     */
    private int pos;
    /**
     * Read from MainActivity in onCreateView and again in every onResume. It is handed to
     * UnanswerHomeAdapter only when page 1 of unanswered questions arrives.
     */
    String strAnonym;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.homefragment, container, false);
        // The progress indicator is shown at once because onCreateView always starts a request.
        // Every response and failure handler dismisses it while the fragment is added.
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setWindowColor(android.R.color.transparent)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .show();

        ((MainActivity) getActivity()).clickask(this);
        // A new view starts over at page 1, since the static counter may still hold a page from an
        // earlier view or instance.
        pagecount = 1;
        recyclerview = view.findViewById(R.id.recyclerview);
        galleryrecyclervie = view.findViewById(R.id.galleryrecyclervie);
        galleryrecyclervie.setVisibility(View.GONE);
        // Read once per view. When the user is logged in its id is sent with every request;
        // otherwise the literal "1000" is sent.
        userdata = PreferenceUtils.getLoginData();
        latestbtn = view.findViewById(R.id.latestbtn);
        unanswerbtn = view.findViewById(R.id.unanswerbtn);
        leaderboardbtn = view.findViewById(R.id.leaderboardbtn);
        nodataimg = view.findViewById(R.id.nodataimg);
        categoryrecycler = view.findViewById(R.id.categoryrecycler);
        // Horizontal strip for the categories that arrive with page 1 of the latest feed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        categoryrecycler.setLayoutManager(layoutManager);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerview.setLayoutManager(llm);
        // Two-column staggered grid used only by the gallery tab. The other tabs share the
        // vertical recyclerview.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        galleryrecyclervie.setLayoutManager(staggeredGridLayoutManager);
        // Language "0" keeps the labels from the layout. Any other setting replaces the three tab
        // labels with Hindi text.
        if (!PreferenceUtils.getLanguage().equalsIgnoreCase("0")) {
            latestbtn.setText("नई चर्चाएँ");
            unanswerbtn.setText("जवाब बाकी है।");
            leaderboardbtn.setText("गेलरी");
        }
        strAnonym = ((MainActivity)getActivity()).getAnonymValue();
        Log.e("------- ", "Anonym Value5 ----- "+ strAnonym);
        // digonal marks the selected tab and digonal2 the other one. The same pair is swapped by
        // every handler that changes tabs.
        if (value == 0) {
            latestbtn.setBackgroundResource(R.drawable.digonal);
            unanswerbtn.setBackgroundResource(R.drawable.digonal2);
        } else {
            latestbtn.setBackgroundResource(R.drawable.digonal2);
            unanswerbtn.setBackgroundResource(R.drawable.digonal);
        }
        // Before fetching, it clears the static categories as well as the lists, because the
        // page-1 response adds the categories again. Without the clear the strip would show each
        // category twice.
        latestbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hud.show();
                pagecount = 1;
                unanswerdata.clear();
                leaderdata.clear();
                latestdata.clear();
                categoryesdata.clear();
                // Hidden until a successful response sets it visible again, so old rows are not
                // shown while the list is empty.
                recyclerview.setVisibility(View.GONE);

                leaderboardbtn.setBackgroundResource(R.color.tabcolorh);
                galleryrecyclervie.setVisibility(View.GONE);
                latestbtn.setBackgroundResource(R.drawable.digonal);
                unanswerbtn.setBackgroundResource(R.drawable.digonal2);
                // Logged-in users send their own id; guests send "1000". All request paths in this
                // class use the same choice.
                if (PreferenceUtils.getUserLogin()) {
                    getHomeData(userdata.id, String.valueOf(pagecount), PreferenceUtils.getLanguage());
                } else {
                    getHomeData("1000", String.valueOf(pagecount), PreferenceUtils.getLanguage());
                }
            }
        });
        // Unlike the latest tab, the categories are left alone, so the strip keeps showing what it
        // had.
        unanswerbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hud.show();
                pagecount = 1;
                unanswerdata.clear();
                leaderdata.clear();
                latestdata.clear();
                recyclerview.setVisibility(View.GONE);
                galleryrecyclervie.setVisibility(View.GONE);
                leaderboardbtn.setBackgroundResource(R.color.tabcolorh);
                unanswerbtn.setBackgroundResource(R.drawable.digonal);
                latestbtn.setBackgroundResource(R.drawable.digonal2);
                if (PreferenceUtils.getUserLogin()) {
                    getUnanswer(userdata.id, String.valueOf(pagecount), PreferenceUtils.getLanguage());
                } else {
                    getUnanswer("1000", String.valueOf(pagecount), PreferenceUtils.getLanguage());
                }
            }
        });
        // leaderboard btn click
        leaderboardbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hud.show();
                // Only this handler clears galleryData. The gallery adapter is kept and bound to
                // the same list, so clearing it here is what lets a new page 1 replace the old
                // images.
                galleryData.clear();
                pagecount = 1;
                unanswerdata.clear();
                leaderdata.clear();
                latestdata.clear();
                recyclerview.setVisibility(View.GONE);
                leaderboardbtn.setBackgroundResource(R.color.colorPrimary);
                latestbtn.setBackgroundResource(R.drawable.digonal2);
                unanswerbtn.setBackgroundResource(R.drawable.digonal2);
                if (PreferenceUtils.getUserLogin()) {
                    // The leaderboard button fetches gallery data, not the leaderboard. Its label
                    // reads as a gallery label in the Hindi text set above.
                    getGalleryData(userdata.id, String.valueOf(pagecount), PreferenceUtils.getLanguage());
                } else {
                    getGalleryData("1000", String.valueOf(pagecount), PreferenceUtils.getLanguage());
                }
            }
        });
        if (value == 0) {
            // Cleared because page 1 of getHomeData appends to this static list.
            categoryesdata.clear();
            if (PreferenceUtils.getUserLogin()) {
                getHomeData(userdata.id, String.valueOf(pagecount), PreferenceUtils.getLanguage());
            } else {
                getHomeData("1000", String.valueOf(pagecount), PreferenceUtils.getLanguage());
            }
        } else {
            // getUnanswer never fills categories, so an empty static list means no categories have
            // been loaded yet and the strip is hidden.
            if (categoryesdata.size()==0){
                categoryrecycler.setVisibility(View.GONE);
            }
            else {
                // catadapter is null on a new instance, so a fresh adapter is bound to the static
                // list. It is skipped only when this instance already built one.
                if (catadapter == null) {
                    catadapter = new HomeScreenCategoryAdapter(getActivity(), categoryesdata);
                    categoryrecycler.setAdapter(catadapter);
                }
            }
            pagecount = 1;
            unanswerdata.clear();
            leaderdata.clear();
            latestdata.clear();
            recyclerview.setVisibility(View.GONE);
            unanswerbtn.setBackgroundResource(R.drawable.digonal);
            latestbtn.setBackgroundResource(R.drawable.digonal2);

            if (PreferenceUtils.getUserLogin()) {
                getUnanswer(userdata.id, String.valueOf(pagecount), PreferenceUtils.getLanguage());
            } else {
                getUnanswer("1000", String.valueOf(pagecount), PreferenceUtils.getLanguage());
            }
        }

        return view;
    }

    /**
     * Puts the fragment back on the unanswered tab at page 1. It does the same steps as
     * askbtnclick.
     */
    public void addAnswer() {
        hud.show();
        pagecount = 1;
        unanswerdata.clear();
        leaderdata.clear();
        latestdata.clear();
        recyclerview.setVisibility(View.GONE);
        unanswerbtn.setBackgroundResource(R.drawable.digonal);
        latestbtn.setBackgroundResource(R.drawable.digonal2);

        if (PreferenceUtils.getUserLogin()) {
            getUnanswer(userdata.id, String.valueOf(pagecount), PreferenceUtils.getLanguage());
        } else {
            getUnanswer("1000", String.valueOf(pagecount), PreferenceUtils.getLanguage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        strAnonym = ((MainActivity)getActivity()).getAnonymValue();
        Log.e("------- ", "Anonym Value6 ----- "+ strAnonym);
        // Example: both flags 1 gives one page-1 reload of the latest tab with categories, and
        // both flags are then 0. If only one flag is 1, the else branch discards it and no reload
        // happens.
        if(addanswercheck == 1 && latestRefresh==1){
            addanswercheck = 0;
            latestRefresh = 0;
            hud.show();
            pagecount = 1;
            unanswerdata.clear();
            leaderdata.clear();
            latestdata.clear();
            // Cleared for the same reason as in the latest button handler: the page-1 response
            // adds the categories again.
            categoryesdata.clear();
            recyclerview.setVisibility(View.GONE);
            galleryrecyclervie.setVisibility(View.GONE);

            latestbtn.setBackgroundResource(R.drawable.digonal);
            unanswerbtn.setBackgroundResource(R.drawable.digonal2);
            if (PreferenceUtils.getUserLogin()) {
                getHomeData(userdata.id, String.valueOf(pagecount), PreferenceUtils.getLanguage());
            } else {
                getHomeData("1000", String.valueOf(pagecount), PreferenceUtils.getLanguage());
            }
        }
        else {
            addanswercheck=0;
            latestRefresh = 0;

        }

    }

    /**
     * Called through the Askbtnclick listener that onCreateView registers with MainActivity via
     * clickask. It switches the list to unanswered questions from page 1.
     */
    @Override
    public void askbtnclick() {
        hud.show();
        pagecount = 1;
        unanswerdata.clear();
        leaderdata.clear();
        latestdata.clear();
        recyclerview.setVisibility(View.GONE);
        unanswerbtn.setBackgroundResource(R.drawable.digonal);
        latestbtn.setBackgroundResource(R.drawable.digonal2);
        if (PreferenceUtils.getUserLogin()) {
            getUnanswer(userdata.id, String.valueOf(pagecount), PreferenceUtils.getLanguage());
        } else {
            getUnanswer("1000", String.valueOf(pagecount), PreferenceUtils.getLanguage());
        }
    }

    // ----------- get data ---------------------//
    public void getHomeData(String id, String pageno, String language) {
        // The response is appended to latestdata, so callers must clear that list before asking
        // for page 1.
        ApiUtils.getInterfaceService().gethomeData(id, pageno, language).enqueue(new Callback<HomeModel>() {
            @Override
            public void onResponse(Call<HomeModel> call, Response<HomeModel> response) {
                // Callbacks can arrive after the fragment is detached, when getActivity() is null
                // and the views are gone. In that case the response is dropped.
                if (!isAdded()) {
                    return;
                }
                // A missing body, such as from an HTTP error, goes through onFailure. That way it
                // gets the same toast, dismissal and page rollback as a network failure.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                HomeModel body = response.body();
                if (body.status) {
                    latestdata.addAll(body.data);
                    nodataimg.setVisibility(View.GONE);
                    // Page "1" builds a new adapter over the same list. Later pages only notify
                    // it, and only when the page added rows.
                    if (pageno.equalsIgnoreCase("1")) {
                        adapter = new HomeAdapter(getActivity(), latestdata);
                        recyclerview.setAdapter(adapter);
                    } else {
                        if (body.data.size() > 0) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // Set again on every successful page. Example: page 1 is shown, the end is
                    // reached, pagecount becomes 2 and "2" is requested. If that reply has status
                    // false, pagecount drops back to 1, so the next trigger asks for "2" again.
                    adapter.loadmore(new LastPositionHandle() {
                        @Override
                        public void positionitem() {
                            pagecount++;
                            if (PreferenceUtils.getUserLogin()) {
                                getHomeData(userdata.id, String.valueOf(pagecount), PreferenceUtils.getLanguage());
                            } else {
                                getHomeData("1000", String.valueOf(pagecount), PreferenceUtils.getLanguage());
                            }
                        }
                    });
                    recyclerview.setVisibility(View.VISIBLE);
                    // Categories are read only from page 1 and appended to the static list, which
                    // every page-1 caller clears first.
                    if (pageno.equalsIgnoreCase("1")) {
                        categoryrecycler.setVisibility(View.VISIBLE);
                        categoryesdata.addAll(body.categories);
                        catadapter = new HomeScreenCategoryAdapter(getActivity(), categoryesdata);
                        categoryrecycler.setAdapter(catadapter);
                    }
                } else {
                    // A false status with nothing loaded shows the no-data image. With rows
                    // already shown it is treated as the end of the data, and the counter is
                    // rolled back.
                    if (latestdata.size() == 0) {
                        nodataimg.setVisibility(View.VISIBLE);
                    } else {
                        pagecount--;
                    }
                }
                hud.dismiss();
            }

            @Override
            public void onFailure(Call<HomeModel> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                // Shown for every failure, including the HTTP errors passed in from onResponse,
                // not only connectivity problems.
                Toast.makeText(getActivity(), "Internet Connectivity problem", Toast.LENGTH_SHORT).show();
                hud.dismiss();
                if (latestdata.size() == 0) {
                    nodataimg.setVisibility(View.VISIBLE);
                } else {
                    pagecount--;
                }
            }
        });
    }

    /**
     * Same paging flow as getHomeData, but for unanswered questions and without categories.
     * strAnonym is passed to the adapter when page 1 builds it.
     */
    public void getUnanswer(String id, String pageno, String language) {
        ApiUtils.getInterfaceService().getUnanswer(id, pageno, language).enqueue(new Callback<UnAnswerModel>() {
            @Override
            public void onResponse(Call<UnAnswerModel> call, Response<UnAnswerModel> response) {
                if (!isAdded()) {
                    return;
                }
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                UnAnswerModel body = response.body();
                if (body.status) {
                    nodataimg.setVisibility(View.GONE);
                    unanswerdata.addAll(body.data);
                    if (pageno.equalsIgnoreCase("1")) {
                        unanswrAdapter = new UnanswerHomeAdapter(getActivity(), unanswerdata, strAnonym);
                        // Guards the index before logging the anonymous flag of item pos (0). An
                        // empty page 1 skips the log instead of throwing.
                        if (body.data.size() > pos) {
                            Log.e("------- ", "Anonym Value7 ----- "+ body.data.get(pos).anonymous);
                        }
                        recyclerview.setAdapter(unanswrAdapter);
                    } else {
                        if (body.data.size() > 0) {
                            unanswrAdapter.notifyDataSetChanged();
                        }
                    }
                    // Reattached on each successful page. It advances the same static pagecount
                    // the other tabs use.
                    unanswrAdapter.loadmore(new LastPositionHandle() {
                        @Override
                        public void positionitem() {
                            pagecount++;
                            if (PreferenceUtils.getUserLogin()) {
                                getUnanswer(userdata.id, String.valueOf(pagecount), PreferenceUtils.getLanguage());
                            } else {
                                getUnanswer("1000", String.valueOf(pagecount), PreferenceUtils.getLanguage());
                            }
                        }
                    });
                    recyclerview.setVisibility(View.VISIBLE);
                } else {
                    if (unanswerdata.size() == 0) {
                        nodataimg.setVisibility(View.VISIBLE);
                    } else {
                        // Undoes the increment made by the load-more callback, so the failed page
                        // is asked for again later.
                        pagecount--;
                    }
                }
                hud.dismiss();
            }

            @Override
            public void onFailure(Call<UnAnswerModel> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(getActivity(), "Internet Connectivity problem", Toast.LENGTH_SHORT).show();
                hud.dismiss();
                if (unanswerdata.size() == 0) {
                    nodataimg.setVisibility(View.VISIBLE);
                } else {
                    pagecount--;
                }
            }
        });
    }

    /**
     * Leaderboard paging with no language argument. In this class only its own load-more callback
     * calls it again.
     */
    public void leaderboard(String id, String pageno) {
        ApiUtils.getInterfaceService().getLeaderlist(id, pageno).enqueue(new Callback<LeaderModel>() {
            @Override
            public void onResponse(Call<LeaderModel> call, Response<LeaderModel> response) {
                if (!isAdded()) {
                    return;
                }
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                LeaderModel body = response.body();
                if (body.status) {
                    nodataimg.setVisibility(View.GONE);
                    leaderdata.addAll(body.data);
                    if (pageno.equalsIgnoreCase("1")) {

                        leaderAdapter = new LeaderAdapter(getActivity(), leaderdata);
                        recyclerview.setAdapter(leaderAdapter);
                    } else {
                        if (body.data.size() > 0) {
                            leaderAdapter.notifyDataSetChanged();
                        }
                    }
                    recyclerview.setVisibility(View.VISIBLE);
                    // Attached after the list is made visible. The callback keeps using the shared
                    // pagecount.
                    leaderAdapter.loadmore(new LastPositionHandle() {
                        @Override
                        public void positionitem() {
                            pagecount++;
                            if (PreferenceUtils.getUserLogin()) {
                                leaderboard(userdata.id, String.valueOf(pagecount));
                            } else {
                                leaderboard("1000", String.valueOf(pagecount));
                            }
                        }
                    });
                } else {
                    // Unlike the other loaders, neither this branch nor onFailure lowers
                    // pagecount. A failed page stays counted and the next trigger asks for the one
                    // after it.
                    if (leaderdata.size() == 0) {
                        nodataimg.setVisibility(View.VISIBLE);
                    }
                }
                hud.dismiss();
            }

            @Override
            public void onFailure(Call<LeaderModel> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(getActivity(), "Internet Connectivity problem", Toast.LENGTH_SHORT).show();
                hud.dismiss();
                if (leaderdata.size() == 0) {
                    nodataimg.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Gallery paging into the staggered grid. Unlike the other loaders, neither callback checks
     * isAdded.
     */
    public void getGalleryData(String id, String page, String language) {
        ApiUtils.getInterfaceService().galleryData(id, page, language).enqueue(new Callback<GalleryModel>() {
            @Override
            public void onResponse(Call<GalleryModel> call, Response<GalleryModel> response) {
                GalleryModel body = response.body();
                // A missing body shows no toast and leaves pagecount as it is; only the progress
                // indicator is dismissed below.
                if (body != null) {
                    if (body.status) {
                        galleryData.addAll(body.data);
                        // The adapter is built only the first time. On a later page 1, for example
                        // a second tap on the gallery button, galleryadapter is already set, so
                        // the else branch notifies the existing adapter about the cleared and
                        // refilled list.
                        if (page.equalsIgnoreCase("1") && galleryadapter == null) {
                            galleryadapter = new GalleryAdapter(getActivity(), galleryData);
                            galleryrecyclervie.setAdapter(galleryadapter);
                        } else {
                            galleryadapter.notifyDataSetChanged();
                        }

                        galleryadapter.loadmore(new LastPositionHandle() {
                            @Override
                            public void positionitem() {
                                pagecount++;
                                if (PreferenceUtils.getUserLogin()) {
                                    getGalleryData(userdata.id, String.valueOf(pagecount), PreferenceUtils.getLanguage());
                                } else {
                                    getGalleryData("1000", String.valueOf(pagecount), PreferenceUtils.getLanguage());
                                }
                            }
                        });

                        galleryrecyclervie.setVisibility(View.VISIBLE);
                    } else {
                        // Same rule as the other tabs: an empty gallery shows the no-data image,
                        // and otherwise the counter is rolled back for a retry.
                        if (galleryData.size() == 0) {
                            nodataimg.setVisibility(View.VISIBLE);
                        } else {
                            pagecount--;
                        }
                    }
                }
                // Runs for every response, whether the body was null or the status was false.
                hud.dismiss();
            }

            @Override
            public void onFailure(Call<GalleryModel> call, Throwable t) {
                // No toast here. An empty gallery shows the no-data image, and otherwise the
                // load-more increment is undone.
                if (galleryData.size() == 0) {
                    nodataimg.setVisibility(View.VISIBLE);
                } else {
                    pagecount--;
                }
                hud.dismiss();
            }
        });
    }
}
