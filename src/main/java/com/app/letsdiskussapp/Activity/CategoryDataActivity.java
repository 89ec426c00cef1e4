/*
 * Shows the discussions of one category in a single RecyclerView, which switches between a latest
 * list and an unanswered list fetched page by page over Retrofit. onCreate reads the category from
 * the launching Intent, loads page 1 of the latest list and wires the two buttons. Each button,
 * and onResume when both HomeFragment flags are set, clears both lists, resets pagecount to 1 and
 * hides the list before requesting page 1 again. getHomeData and getcateUnanswer append each page
 * to their list, build a fresh adapter on page 1, and hand the adapter a callback that raises
 * pagecount and asks for the next page. pagecount is shared by both lists, which is why every
 * switch resets it.
 */
package com.app.letsdiskussapp.Activity;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.xm.weidongjian.popuphelper.PopupWindowHelper;

import com.app.letsdiskussapp.Adapter.HomeAdapter;
import com.app.letsdiskussapp.Adapter.HomeScreenCategoryAdapter;
import com.app.letsdiskussapp.Adapter.LeaderAdapter;
import com.app.letsdiskussapp.Adapter.UnanswerHomeAdapter;
import com.app.letsdiskussapp.DataModel.LatestDataModel;
import com.app.letsdiskussapp.DataModel.LoginData;
import com.app.letsdiskussapp.DataModel.UnAnswerDataModel;
import com.app.letsdiskussapp.Fragment.HomeFragment;
import com.app.letsdiskussapp.Listiner.LastPositionHandle;
import com.app.letsdiskussapp.Others.PreferenceUtils;
import com.app.letsdiskussapp.R;
import com.app.letsdiskussapp.Rest.ApiUtils;
import com.app.letsdiskussapp.ServicesModel.HomeModel;
import com.app.letsdiskussapp.ServicesModel.UnAnswerModel;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryDataActivity extends AppCompatActivity {
Toolbar toolbar;
    ActionBar mActionBar;
    RecyclerView recyclerview;
    HomeAdapter adapter;
LoginData userdata;

    LeaderAdapter leaderAdapter;
    HomeScreenCategoryAdapter catadapter;
    UnanswerHomeAdapter unanswrAdapter;
    KProgressHUD hud;
    Button  latestbtn,unanswerbtn;
    ImageView nodataimg;

    /**
     * Backing lists the adapters are built on. Responses append to them, so they are cleared
     * before any page-1 reload, or items from the earlier load would stay.
     */
    List<LatestDataModel> latestdata=new ArrayList<>();
    List<UnAnswerDataModel> unanswerdata=new ArrayList<>();
    /**
     * Next page number for whichever list is showing; it starts at 1 and grows only through the
     * load-more callbacks.
     */
    int pagecount;
    String langauage="0";
    String cateNAME="";
    PopupWindowHelper popupWindowHelper;
    View popView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_data);

        pagecount=1;
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(true);
        // The navigation icon exists only once home-as-up is enabled, so this call must come after
        // setDisplayHomeAsUpEnabled.
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.DST_IN);
        // The "Catename" extra is sent as the category to both endpoints, and the "title" extra
        // only labels the toolbar; a missing extra gives null.
        cateNAME=getIntent().getStringExtra("Catename");
        String cate=getIntent().getStringExtra("title");
mActionBar.setTitle(cate);
        // Created already showing, so the spinner covers the first load until a response callback
        // dismisses it; the user cannot cancel it.
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setWindowColor(android.R.color.transparent)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .show();
        pagecount=1;
        recyclerview=findViewById(R.id.recyclerview);
        // Read once; its id is sent as the user id whenever PreferenceUtils reports a login.
        userdata=PreferenceUtils.getLoginData();

        latestbtn=findViewById(R.id.latestbtn);
        unanswerbtn=findViewById(R.id.unanswerbtn);
        nodataimg=findViewById(R.id.nodataimg);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(manager);




        // Any language setting other than "0" swaps the two button labels for Hindi text.
        if(!PreferenceUtils.getLanguage().equalsIgnoreCase("0")){
            latestbtn.setText("नई चर्चाएँ");
            unanswerbtn.setText("जवाब बाकी है।");

        }
        // c_digonal marks the selected tab and c_digonal2 the other one, so the latest list starts
        // selected.
        latestbtn.setBackgroundResource(R.drawable.c_digonal);
        unanswerbtn.setBackgroundResource(R.drawable.c_digonal2);

        latestbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both lists are cleared, not only the latest one, because the other tab may have
                // filled its own list; the RecyclerView stays hidden until a successful response
                // shows it again.
                hud.show();
                pagecount=1;
                unanswerdata.clear();
                latestdata.clear();
                recyclerview.setVisibility(View.GONE);
                latestbtn.setBackgroundResource(R.drawable.c_digonal);
                unanswerbtn.setBackgroundResource(R.drawable.c_digonal2);
                // When not logged in, the literal id "1000" is sent in place of a user id.
                if(PreferenceUtils.getUserLogin()){
                    getHomeData(userdata.id,cateNAME,String.valueOf(pagecount),PreferenceUtils.getLanguage());
                }else{
                    getHomeData("1000",cateNAME,String.valueOf(pagecount),PreferenceUtils.getLanguage());
                }
            }
        });
        unanswerbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the latest button with the selected background swapped onto this button.
                hud.show();
                pagecount=1;
                unanswerdata.clear();
                latestdata.clear();
                recyclerview.setVisibility(View.GONE);
                unanswerbtn.setBackgroundResource(R.drawable.c_digonal);
                latestbtn.setBackgroundResource(R.drawable.c_digonal2);
                if(PreferenceUtils.getUserLogin()) {
                    getcateUnanswer(userdata.id,cateNAME,String.valueOf(pagecount),PreferenceUtils.getLanguage());
                }else{
                    getcateUnanswer("1000",cateNAME,String.valueOf(pagecount),PreferenceUtils.getLanguage());
                }
            }
        });

        if(PreferenceUtils.getUserLogin()) {
            getHomeData(userdata.id,cateNAME,String.valueOf(pagecount),PreferenceUtils.getLanguage());
        }else {
            getHomeData("1000",cateNAME,String.valueOf(pagecount),PreferenceUtils.getLanguage());

        }

    }


    @Override
    protected void onResume() {
        super.onResume();

        // Reloads the latest list only when both static flags are 1. Either way both are reset to
        // 0, so one setting of the flags causes at most one reload.
        if (HomeFragment.addanswercheck == 1  && HomeFragment.latestRefresh==1) {
            HomeFragment.addanswercheck = 0;
            HomeFragment.latestRefresh = 0;
            hud.show();

            pagecount=1;
            unanswerdata.clear();
            latestdata.clear();
            recyclerview.setVisibility(View.GONE);
            latestbtn.setBackgroundResource(R.drawable.c_digonal);
            unanswerbtn.setBackgroundResource(R.drawable.c_digonal2);
            if(PreferenceUtils.getUserLogin()) {
                getHomeData(userdata.id,cateNAME,String.valueOf(pagecount),PreferenceUtils.getLanguage());
            }
            else {
                getHomeData("1000",cateNAME,String.valueOf(pagecount),PreferenceUtils.getLanguage());
            }
        }else {
            HomeFragment.addanswercheck = 0;
            HomeFragment.latestRefresh = 0;
        }
    }

    /**
     * Fetches one page of the category's latest discussions asynchronously. page_count is the page
     * number as text: "1" means a fresh list, and any other value appends.
     */
    public void getHomeData(String userid,String category,String page_count,String language){
        Call<HomeModel> call = ApiUtils.getInterfaceService().getcatelatest(userid,category,page_count,language);
        call.enqueue(new Callback<HomeModel>() {
            @Override
            public void onResponse(Call<HomeModel> call, Response<HomeModel> response) {
                // body() is null for a non-success HTTP response, which is handled the same as a
                // false status.
                HomeModel model = response.body();
                if(model != null && model.status){
                    latestdata.addAll(model.data);
                    nodataimg.setVisibility(View.GONE);
                    // Page 1 builds a new adapter over latestdata. Later pages refresh the
                    // existing adapter only when they added items, so an empty later page leaves
                    // the view unchanged.
                    if(page_count.equalsIgnoreCase("1")) {
                        adapter = new HomeAdapter(CategoryDataActivity.this, latestdata);
                        recyclerview.setAdapter(adapter);
                    }else if(model.data.size() > 0){
                        adapter.notifyDataSetChanged();
                    }
                    // Registered on every successful response. When the adapter calls
                    // positionitem, pagecount goes up and the next page is requested; for example,
                    // after page 1 it becomes 2, "2" is sent, and those items are appended to
                    // latestdata.
                    adapter.loadmore(new LastPositionHandle() {
                        @Override
                        public void positionitem() {
                            pagecount++;
                            if(PreferenceUtils.getUserLogin()) {
                                getHomeData(userdata.id,cateNAME,String.valueOf(pagecount),PreferenceUtils.getLanguage());
                            }else {
                                getHomeData("1000",cateNAME,String.valueOf(pagecount),PreferenceUtils.getLanguage());

                            }

                        }
                    });
                    recyclerview.setVisibility(View.VISIBLE);
                    // A true status with an empty first page still shows the no-data image over
                    // the now visible empty list.
                    if(latestdata.size()==0){
                        nodataimg.setVisibility(View.VISIBLE);
                    }
                }else{
                    // A false status or null body shows the image only when nothing has been
                    // loaded yet, so a failed later page keeps the items already shown.
                    if(latestdata.size()==0){
                        nodataimg.setVisibility(View.VISIBLE);
                    }
                }
                hud.dismiss();

            }

            @Override
            public void onFailure(Call<HomeModel> call, Throwable t) {
                // On a network failure the RecyclerView is left as it was; after a tab switch it
                // is still hidden.
                Toast.makeText(CategoryDataActivity.this, "Internet Connectivity problem", Toast.LENGTH_SHORT).show();
                hud.dismiss();
                if(latestdata.size()==0){
                    nodataimg.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Same paging flow as getHomeData, but for unanswered discussions: it fills unanswerdata and
     * an UnanswerHomeAdapter, which also receives the fixed argument "0".
     */
    public void getcateUnanswer(String userid,String category,String page_count,String language){
        Call<UnAnswerModel> call = ApiUtils.getInterfaceService().getCateUnanswer(userid,category,page_count,language);
        call.enqueue(new Callback<UnAnswerModel>() {
            @Override
            public void onResponse(Call<UnAnswerModel> call, Response<UnAnswerModel> response) {
                UnAnswerModel model = response.body();
                if(model != null && model.status){
                    nodataimg.setVisibility(View.GONE);
                    unanswerdata.addAll(model.data);
                    if(page_count.equalsIgnoreCase("1")) {
                        unanswrAdapter = new UnanswerHomeAdapter(CategoryDataActivity.this, unanswerdata,"0");
                        recyclerview.setAdapter(unanswrAdapter);
                    }else if(model.data.size() > 0){
                        unanswrAdapter.notifyDataSetChanged();
                    }
                    // Same load-more chain as the latest list, requesting the next unanswered page
                    // with the shared pagecount.
                    unanswrAdapter.loadmore(new LastPositionHandle() {
                        @Override
                        public void positionitem() {
                            pagecount++;
                            if(PreferenceUtils.getUserLogin()) {
                                getcateUnanswer(userdata.id,cateNAME,String.valueOf(pagecount),PreferenceUtils.getLanguage());
                            }else {
                                getcateUnanswer("1000",cateNAME,String.valueOf(pagecount),PreferenceUtils.getLanguage());
                            }
                        }
                    });
                    recyclerview.setVisibility(View.VISIBLE);
                    if(unanswerdata.size()==0){
                        nodataimg.setVisibility(View.VISIBLE);
                    }
                }else{
                    if(unanswerdata.size()==0){
                        nodataimg.setVisibility(View.VISIBLE);
                    }
                }
                hud.dismiss();

            }

            @Override
            public void onFailure(Call<UnAnswerModel> call, Throwable t) {
                Toast.makeText(CategoryDataActivity.this, "Internet Connectivity problem", Toast.LENGTH_SHORT).show();
                hud.dismiss();
                if(unanswerdata.size()==0){
                    nodataimg.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes the screen with the same slide animation used for back.
        if (item.getItemId() == android.R.id.home){
            finish();
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition is overridden after super.onBackPressed so the closing screen slides out
        // to the right.
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }
}
