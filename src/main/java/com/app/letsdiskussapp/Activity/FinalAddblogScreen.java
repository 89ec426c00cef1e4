/*
 * Builds a new blog from a category spinner, a title, a URL, a description and an optional cover
 * image, then posts it. Categories load at start into categorydata behind a placeholder at
 * position 0. Picking a real entry sets categorytv and selectCategory, which validation and submit
 * rely on. Each URL edit triggers checkblog, whose reply is shown only while the field still holds
 * the checked text. A picked image is uploaded at once through a separate HTTP client and its
 * returned name is kept in image. addblog then sends all fields, and servicesCall blocks a second
 * concurrent submit.
 */
package com.app.letsdiskussapp.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.app.letsdiskussapp.DataModel.CategoryModel;
import com.app.letsdiskussapp.DataModel.CategoryModelData;
import com.app.letsdiskussapp.DataModel.LoginData;
import com.app.letsdiskussapp.Others.PreferenceUtils;
import com.app.letsdiskussapp.R;
import com.app.letsdiskussapp.Rest.ApiUtils;
import com.app.letsdiskussapp.ServicesModel.ServicesModel;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.vincent.filepicker.activity.ImagePickActivity;
import com.vincent.filepicker.filter.entity.ImageFile;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Creates a blog: category, title, blog URL (checked while typed), cover image and description.
 * The "add" twin of FinalAddblogUpdateScreen.
 */
public class FinalAddblogScreen extends LocalizationActivity {
    Toolbar toolbar;
    ActionBar actionBar;
    RelativeLayout typerl;

    /**
     * Spinner items: the placeholder first, then the server's categories. An empty list means no
     * load has succeeded yet.
     */
    public List<CategoryModel> categorydata = new ArrayList<CategoryModel>();

    /**
     * Created only when categories load with a true status, so it stays null until then.
     */
    ArrayAdapter<CategoryModel> categoryAdapter;
    Spinner categoryspinner;

    Button submitbtn;
    TextView categorytv, urlstatus;
    EditText title_edit, url_edit, shortdiscription_edit;
    ImageView blogimage;

    LoginData userdata;
    KProgressHUD hud;
    /**
     * Set only when a non-placeholder item is picked; submit reads its name.
     */
    CategoryModel selectCategory;
    /**
     * The most recently picked image file, both uploaded and shown in blogimage.
     */
    File myFile;

    /**
     * The file name returned by the cover upload; "" until an upload succeeds.
     */
    String image = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addblog_screen);

        ApiUtils.setupUI(findViewById(R.id.header_layout), FinalAddblogScreen.this);

        userdata = PreferenceUtils.getLoginData();

        typerl = findViewById(R.id.typerl);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle("Add Blog");
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.DST_IN);
        // Shown until the categories load or fail.
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setWindowColor(android.R.color.transparent)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .show();

        categoryspinner = findViewById(R.id.categoryspinner);
        categorytv = findViewById(R.id.categorytv);
        title_edit = findViewById(R.id.title_edit);
        url_edit = findViewById(R.id.url_edit);
        urlstatus = findViewById(R.id.urlstatus);
        blogimage = findViewById(R.id.blogimage);
        shortdiscription_edit = findViewById(R.id.shortdiscription_edit);
        submitbtn = findViewById(R.id.submitbtn);

        // Stays hidden until checkblog gets a reply for a non-empty URL.
        urlstatus.setVisibility(View.GONE);

        // The literal "1000" goes as the userid argument, here and on the retry tap.
        LoadCategory("1000", PreferenceUtils.getLanguage());

        categoryspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // position 0 is the "select" placeholder entry
                if (i != 0) {
                    // categorytv is what validation checks, so picking a real item is what
                    // satisfies the category rule. Returning to position 0 keeps the earlier
                    // choice.
                    categorytv.setText(adapterView.getSelectedItem().toString());
                    selectCategory = categoryAdapter.getItem(i);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        typerl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reloads only while no load has succeeded, so the categories are not added twice.
                if (categorydata.size() == 0) {
                    hud.show();
                    LoadCategory("1000", PreferenceUtils.getLanguage());
                } else {
                    // Opens the spinner's dropdown from a tap on the surrounding row.
                    categoryspinner.performClick();
                }
            }
        });

        // Every change of the URL asks the server whether it is taken, and urlstatus shows the answer.
        url_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied field hides the status instead of sending a check; non-empty text is
                // trimmed before checkblog gets it.
                if (ApiUtils.isEmptyString(s.toString())) {
                    urlstatus.setVisibility(View.GONE);
                } else {
                    checkblog(s.toString().trim());
                }
            }
        });

        submitbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // selectCategory.name is read only after validation passes; categorytv is only
                // ever set together with selectCategory, so it is non-null by then.
                if (validation() == 1) {
                    hud.show();
                    // image is sent as it stands, still "" when no cover upload has succeeded.
                    addblog(userdata.id, title_edit.getText().toString().trim(), PreferenceUtils.getLanguage(), image,
                            url_edit.getText().toString().trim(), shortdiscription_edit.getText().toString().trim(),
                            selectCategory.name);
                }
            }
        });

        blogimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadGallery();
            }
        });
    }

    public void loadGallery() {
        // Without all three permissions they are requested, and no picker opens on this tap.
        if (ActivityCompat.checkSelfPermission(FinalAddblogScreen.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(FinalAddblogScreen.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(FinalAddblogScreen.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // The picker allows at most one image and offers the camera; its result comes back
            // under PICK_IMAGE_REQUEST.
            Intent intent = new Intent(FinalAddblogScreen.this, ImagePickActivity.class);
            intent.putExtra("IsNeedCamera", true);
            intent.putExtra("MaxNumber", 1);
            startActivityForResult(intent, PICK_IMAGE_REQUEST);
        } else {
            ActivityCompat.requestPermissions(FinalAddblogScreen.this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 9);
        }
    }

    /**
     * Request code shared by loadGallery and onActivityResult.
     */
    static final int PICK_IMAGE_REQUEST = 256;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == PICK_IMAGE_REQUEST) {
            // The picker returns a list under ResultPickImage; with MaxNumber 1 only the first
            // entry is used.
            ArrayList<ImageFile> list = data.getParcelableArrayListExtra("ResultPickImage");
            myFile = new File(list.get(0).getPath());
            hud.show();
            // The upload starts before the preview is set, both from the same file, and the HUD
            // stays up until the upload callback.
            uploadImage(myFile);
            blogimage.setImageURI(Uri.fromFile(myFile));
        }
    }

    /**
     * Returns 1 when every field is filled and -1 otherwise; only the first empty field is toasted.
     */
    public int validation() {
        int value = 1;

        // Checks run in the order category, title, URL, description. Each test trims first, so
        // whitespace-only text counts as empty.
        if (ApiUtils.isEmptyString(categorytv.getText().toString().trim())) {
            Toast.makeText(FinalAddblogScreen.this, "Select Blog Category ", Toast.LENGTH_SHORT).show();
            value = -1;
        } else if (ApiUtils.isEmptyString(title_edit.getText().toString().trim())) {
            value = -1;
            Toast.makeText(FinalAddblogScreen.this, "Enter Blog Title ", Toast.LENGTH_SHORT).show();
        } else if (ApiUtils.isEmptyString(url_edit.getText().toString().trim())) {
            value = -1;
            Toast.makeText(FinalAddblogScreen.this, "Enter Blog URL ", Toast.LENGTH_SHORT).show();
        } else if (ApiUtils.isEmptyString(shortdiscription_edit.getText().toString().trim())) {
            value = -1;
            Toast.makeText(FinalAddblogScreen.this, "Enter Blog Description ", Toast.LENGTH_SHORT).show();
        }

        return value;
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
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fills the spinner with the placeholder followed by the server's categories.
     */
    public void LoadCategory(String userid, String language) {
        // One call per load. A failure or false status leaves categorydata empty, so the next tap
        // on typerl retries.
        Call<CategoryModelData> call = ApiUtils.getInterfaceService().getCategory(userid, language);
        call.enqueue(new Callback<CategoryModelData>() {
            @Override
            public void onResponse(Call<CategoryModelData> call, Response<CategoryModelData> response) {
                // A null body is treated as a network failure: it shows the connection toast and
                // dismisses the HUD.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                CategoryModelData data = response.body();
                if (data.status == true) {
                    // The placeholder carries id "0" and the localized select text; the spinner
                    // listener ignores position 0, so it never becomes selectCategory.
                    CategoryModel firstitem = new CategoryModel();
                    firstitem.viewname = getString(R.string.select_blog_title);
                    firstitem.id = "0";
                    categorydata.add(firstitem);
                    categorydata.addAll(data.categories);
                    // ArrayAdapter shows each item's toString() and is built on the categorydata
                    // list itself.
                    categoryAdapter = new ArrayAdapter<>(FinalAddblogScreen.this,
                            android.R.layout.simple_spinner_dropdown_item, categorydata);
                    categoryspinner.setAdapter(categoryAdapter);
                }
                // Dismissed whether or not status was true.
                hud.dismiss();
            }

            @Override
            public void onFailure(Call<CategoryModelData> call, Throwable t) {
                Toast.makeText(FinalAddblogScreen.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                hud.dismiss();
            }
        });
    }

    /**
     * Shows whether the URL is free or taken; an answer for a URL no longer typed is dropped.
     */
    public void checkblog(final String url) {
        ApiUtils.getInterfaceService().checkblog(url).enqueue(new Callback<ServicesModel>() {
            @Override
            public void onResponse(Call<ServicesModel> call, Response<ServicesModel> response) {
                ServicesModel data = response.body();
                // Compares the reply against the current trimmed text. Typing "ab" then "abc"
                // sends two checks, and a late reply for "ab" is ignored.
                if (data != null && url.equals(url_edit.getText().toString().trim())) {
                    urlstatus.setVisibility(View.VISIBLE);
                    urlstatus.setText(data.message);
                }
            }

            // Failures are silent, and any earlier status text stays visible.
            @Override
            public void onFailure(Call<ServicesModel> call, Throwable t) {
            }
        });
    }

    /**
     * True while an addblog request is outstanding; both callbacks reset it.
     */
    boolean servicesCall = false;

    public void addblog(String userid, String title, String translate, String image,
                        String url, String description, String category) {
        // Blocks a second request while one is in flight.
        if (servicesCall) {
            return;
        }
        servicesCall = true;

        Call<ServicesModel> call = ApiUtils.getInterfaceService().addblog(userid, title,
                translate, image, url, description, category);
        call.enqueue(new Callback<ServicesModel>() {
            @Override
            public void onResponse(Call<ServicesModel> call, Response<ServicesModel> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                ServicesModel data = response.body();
                // The server's message is toasted on both branches; only a true status also flags
                // the blog page and closes the screen.
                if (data.status) {
                    BlogsViewActivity.blogpagerefresh = 1;
                    Toast.makeText(FinalAddblogScreen.this, data.message, Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                } else {
                    Toast.makeText(FinalAddblogScreen.this, data.message, Toast.LENGTH_SHORT).show();
                }
                // Reset before dismissing the HUD, so a rejected request lets the user submit
                // again.
                servicesCall = false;
                hud.dismiss();
            }

            @Override
            public void onFailure(Call<ServicesModel> call, Throwable t) {
                hud.dismiss();
                servicesCall = false;
                Toast.makeText(FinalAddblogScreen.this, "Please check your Internet Connection ", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Posts the file as multipart field bimg and keeps the returned file name in image.
     */
    public void uploadImage(File photoFile) {
        RequestParams params = new RequestParams();
        try {
            // params.put throws FileNotFoundException for a missing file; it is caught here and
            // logged.
            params.put("bimg", photoFile);
        } catch (FileNotFoundException e) {
            hud.dismiss();
            Log.d("", e.toString());
        }

        // Uses ports 80 and 443 for HTTP and HTTPS; this client works separately from the Retrofit
        // service used for the other calls.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        // The timeout is in milliseconds, so 10000000 is about 2.8 hours.
        client.setTimeout(10000000);
        // The upload endpoint path is appended to ApiUtils.Base_URL.
        String url = ApiUtils.Base_URL + "assets/api/app/AddBlogImg";

        client.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                // Only a 200 reply is parsed. Its b_img_url field becomes image, and a parse error
                // leaves the previous value in place.
                if (statusCode == 200) {
                    try {
                        final JSONObject jsonObject = new JSONObject(responseBody);
                        image = jsonObject.getString("b_img_url");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Dismissed on every success callback, whether or not parsing worked.
                hud.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                hud.dismiss();
                Toast.makeText(FinalAddblogScreen.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
