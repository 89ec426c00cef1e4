/*
 * Lets the user pick interests from a two-column grid of categories and sends the picks to the
 * server. Each CategoryModel's status string is the shared selection state, "1" for selected and
 * "0" otherwise. The adapter callback and the select-all box write it, and getselect reads it when
 * the update button is pressed. Loading starts in onCreate with the progress HUD already showing.
 * A successful update either finishes back to the caller or opens MainActivity, depending on the
 * existtype extra.
 */
package com.app.letsdiskussapp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.letsdiskussapp.Adapter.AnswerAdapter;
import com.app.letsdiskussapp.Adapter.HomeScreenCategoryAdapter;
import com.app.letsdiskussapp.Adapter.UserSelectCategoryAdapter;
import com.app.letsdiskussapp.DataModel.CategoryModel;
import com.app.letsdiskussapp.DataModel.CategoryModelData;
import com.app.letsdiskussapp.DataModel.LoginData;
import com.app.letsdiskussapp.Listiner.UpdateCategories;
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

public class UpdateCategoryactivity extends AppCompatActivity {
    HomeScreenCategoryAdapter cateadapter;
    UserSelectCategoryAdapter catadapter;
    RecyclerView categoryRecyclerview;
    Button updatebtn;
    KProgressHUD hud;
    LoginData userdata;
    AnswerAdapter adapter;
    List<CategoryModel> categoryesdata = new ArrayList<>();
    public int pageno = 1;
    ImageView nodataimg;
    String catename = "";
    /**
     * Defaults to "0", and then a successful update just finishes; any other non-empty extra sends
     * the user to MainActivity instead.
     */
    String existtype = "0";
    private CheckBox cbSelectAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_categoryactivity);
        updatebtn = findViewById(R.id.updatebtn);
        if (!ApiUtils.isEmptyString(getIntent().getStringExtra("existtype"))) {
            existtype = getIntent().getStringExtra("existtype");
        }
        // Shown at once because LoadCategory is started below, and its response or failure
        // dismisses it.
        hud = KProgressHUD.create(UpdateCategoryactivity.this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setWindowColor(android.R.color.transparent).setCancellable(false).setDimAmount(0.5f).show();

        userdata = PreferenceUtils.getLoginData();

        categoryRecyclerview = findViewById(R.id.categoryRecyclerview);
        cbSelectAll = findViewById(R.id.cbSelectAll);
        nodataimg = findViewById(R.id.nodataimg);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        categoryRecyclerview.setLayoutManager(manager);
        LoadCategory(userdata.id, PreferenceUtils.getLanguage());


        updatebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hud.show();
                updatecategory();

            }
        });

        // Rewrites the status of every loaded category, then refreshes the grid. Before the load
        // returns, the list is empty and the adapter is null, so nothing changes.
        cbSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                for (CategoryModel s : categoryesdata) {
                    if (b) {
                        s.status = "1";
                    } else {
                        s.status = "0";
                    }
                }
                if (catadapter != null) {
                    catadapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Fetches the user's categories for the saved language, appends them to the shared list and
     * builds the adapter on that list. Status edits made through the adapter and through the list
     * therefore reach the same objects.
     */
    public void LoadCategory(String userid, String selectedlan) {
        ApiUtils.getInterfaceService().getuserCategory(userid, selectedlan).enqueue(new Callback<CategoryModelData>() {
            @Override
            public void onResponse(Call<CategoryModelData> call, Response<CategoryModelData> response) {
                if (response.body() == null) {
                    // A missing body is handled as a failure, so the user sees the connection
                    // toast and the HUD is dismissed.
                    onFailure(call, new HttpException(response));
                    return;
                }
                CategoryModelData data = response.body();
                if (data.status) {
                    categoryesdata.addAll(data.categories);
                    catadapter = new UserSelectCategoryAdapter(UpdateCategoryactivity.this, categoryesdata);
                    categoryRecyclerview.setAdapter(catadapter);

                    // The adapter reports a position and 1 for checked, anything else for
                    // unchecked. Only the model's status changes here; the grid is not refreshed.
                    catadapter.click(new UpdateCategories() {
                        @Override
                        public void update(int pos, int select) {

                            if (select == 1) {
                                categoryesdata.get(pos).status = "1";
                            } else {
                                categoryesdata.get(pos).status = "0";
                            }
                        }
                    });
                }
                hud.dismiss();

            }

            @Override
            public void onFailure(Call<CategoryModelData> call, Throwable t) {
                Toast.makeText(UpdateCategoryactivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                hud.dismiss();
            }
        });
    }

    // Comma-separated names of the selected categories, or "" when four or fewer are selected
    public String getselect() {
        String idls = "";
        int count = 0;
        // Names are joined in list order; for example, selected names A, B, C, D and E give
        // "A,B,C,D,E".
        for (int i = 0; i < categoryesdata.size(); i++) {
            if (categoryesdata.get(i).status.equalsIgnoreCase("1")) {
                count++;
                if (ApiUtils.isEmptyString(idls)) {
                    idls = categoryesdata.get(i).name;
                } else {
                    idls = idls + "," + categoryesdata.get(i).name;
                }
            }
        }
        if (count <= 4) {


            return "";
        }
        return idls;
    }

    public void updatecategory() {
        // An empty string from getselect blocks the request, so the HUD shown by the click is
        // dismissed here because no callback will run.
        String selids = getselect();
        if (selids.equalsIgnoreCase("")) {
            hud.dismiss();
            Toast.makeText(UpdateCategoryactivity.this, "Please select minimum one categories", Toast.LENGTH_LONG).show();
            return;
        }
        ApiUtils.getInterfaceService().updatecategory(userdata.id, selids).enqueue(new Callback<ServicesModel>() {
            @Override
            public void onResponse(Call<ServicesModel> call, Response<ServicesModel> response) {
                ServicesModel data = response.body();

                // Success is judged by HTTP 200 alone, and the parsed body is not checked. On any
                // other code the screen stays open and only the HUD is dismissed.
                if (response.code() == 200) {
                    if (existtype.equalsIgnoreCase("0")) {

                        finish();
                    } else {
                        Intent intent = new Intent(UpdateCategoryactivity.this, MainActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_from_right,
                                R.anim.slide_to_left);
                        finish();
                    }


                }
                hud.dismiss();

            }

            @Override
            public void onFailure(Call<ServicesModel> call, Throwable t) {
                // A failure dismisses the HUD with no message and leaves the selection as it was.
                hud.dismiss();
            }
        });
    }
}
