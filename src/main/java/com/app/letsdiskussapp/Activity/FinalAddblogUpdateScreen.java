/*
 * Lets the signed-in user edit an existing blog post whose fields come from the static blogData,
 * which has to be set before this activity starts. onCreate fills the title, category label,
 * description and image from blogData, then loads categories asynchronously; that callback builds
 * the spinner list with a placeholder first and preselects the entry matching blogData.blog_cat.
 * Picking a photo from the camera or the picker uploads it at once and stores the URL the server
 * returns in the image field. Submit validates the form and sends update with that image value,
 * which is "" while no upload has succeeded. One shared progress HUD is shown before each network
 * call and dismissed in its callbacks, and servicesCall keeps a second update from starting while
 * one is pending.
 */
package com.app.letsdiskussapp.Activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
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
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.app.letsdiskussapp.DataModel.CategoryModel;
import com.app.letsdiskussapp.DataModel.CategoryModelData;
import com.app.letsdiskussapp.DataModel.LoginData;
import com.app.letsdiskussapp.DataModel.MyBlogData;
import com.app.letsdiskussapp.Others.PreferenceUtils;
import com.app.letsdiskussapp.R;
import com.app.letsdiskussapp.Rest.ApiUtils;
import com.app.letsdiskussapp.ServicesModel.ServicesModel;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;
import com.vincent.filepicker.activity.ImagePickActivity;
import com.vincent.filepicker.filter.entity.ImageFile;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class FinalAddblogUpdateScreen extends LocalizationActivity {
    Toolbar toolbar;
    ActionBar actionBar;
    RelativeLayout typerl;

    /**
     * Holds the placeholder at index 0 followed by the server categories; it is only appended to,
     * and its size of 0 is how the category row knows a load has not yet succeeded.
     */
    public List<CategoryModel> categorydata = new ArrayList<CategoryModel>();

    ArrayAdapter<CategoryModel> categoryAdapter;
    Spinner categoryspinner;

    Button submitbtn;
    TextView categorytv, urlstatus;
    EditText title_edit, shortdiscription_edit;
    ImageView blogimage;

    /**
     * Read in onCreate without a null check and used for the post id in update, so the caller has
     * to assign it before starting this activity.
     */
    public static MyBlogData blogData;

    LoginData userdata;
    KProgressHUD hud;

    Uri uri;

    File cameraFile;
    /**
     * Set either by the name match in LoadCategory or by the spinner listener; validation rejects
     * the form while it is null, and submit sends its name as the category.
     */
    CategoryModel selectCategory;


    /**
     * Last image file chosen from the picker or created for the camera.
     */
    File myFile;
    String userChoosenTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updateblog_screen);

        ApiUtils.setupUI(findViewById(R.id.header_layout), FinalAddblogUpdateScreen.this );

        userdata = PreferenceUtils.getLoginData();

        typerl = findViewById(R.id.typerl);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle(getString(R.string.update_blog_title));
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.DST_IN);
        // Shown right away so it covers the first category load started below; LoadCategory's
        // callbacks dismiss it.
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setWindowColor(android.R.color.transparent)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .show();

        categoryspinner = findViewById(R.id.categoryspinner);
        categorytv = findViewById(R.id.categorytv);
        title_edit = findViewById(R.id.title_edit);
        urlstatus = findViewById(R.id.urlstatus);

        blogimage = findViewById(R.id.blogimage);

        shortdiscription_edit = findViewById(R.id.shortdiscription_edit);
        submitbtn = findViewById(R.id.submitbtn);

        urlstatus.setVisibility(View.GONE);


        title_edit.setText(blogData.blog_title);

        categorytv.setText(blogData.blog_cat);
        shortdiscription_edit.setText(blogData.short_desc);

        Picasso.get().load(ApiUtils.BlogsImageBaseUrl+blogData.blog_img).into(blogimage);

        // The spinner and the preselection are built only in the callback, so until it returns
        // selectCategory is null and submitting fails validation.
        LoadCategory("1000", PreferenceUtils.getLanguage());


        categoryspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // position 0 is the "select" placeholder entry
                if (i != 0) {
                    // Picking the placeholder at position 0 leaves the earlier label and
                    // selectCategory unchanged.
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
                // An empty list means the first load failed or returned status false, so a tap
                // retries the load instead of opening an empty spinner.
                if(categorydata.size()==0) {

                    hud.show();
                    LoadCategory("1000", PreferenceUtils.getLanguage());

                } else {
                    categoryspinner.performClick();
                }
            }
        });


        submitbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A result of 1 means selectCategory is non-null, so reading selectCategory.name
                // below cannot throw.
                if (validation() == 1) {
                    hud.show();
                    // The category is sent by selectCategory's name, and the url argument is
                    // always "".
                    update(userdata.id, title_edit.getText().toString().trim(),
                            PreferenceUtils.getLanguage(), image, "", shortdiscription_edit.getText().toString().trim(),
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

    /**
     * Filled by uploadImage from the server's b_img_url and passed to update; it stays "" until an
     * upload has succeeded.
     */
    String image = "";

    public void loadGallery() {
        // All three permissions are needed because the dialog offers both the camera and the
        // picker; if any is missing they are requested together and no dialog opens on this call.
        if (ActivityCompat.checkSelfPermission(FinalAddblogUpdateScreen.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(FinalAddblogUpdateScreen.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(FinalAddblogUpdateScreen.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

            selectImage();

        } else {

            ActivityCompat.requestPermissions(FinalAddblogUpdateScreen.this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 9);

        }
    }

    private void selectImage() {
        // onClick matches the tapped item by its text, so these labels and the strings compared
        // below have to stay identical.
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(FinalAddblogUpdateScreen.this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    userChoosenTask = "Take Photo";
                    cameraIntent();
                } else if (items[item].equals("Choose from Library")) {
                    userChoosenTask = "Choose from Library";
                    galleryIntent();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * These request codes let onActivityResult tell a picker result from a camera result.
     */
    static final int PICK_IMAGE_REQUEST = 256;
    int REQUEST_CAMERA = 0, SELECT_FILE = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result changes nothing, so the previous image and uploaded URL stay.
        if (resultCode == RESULT_OK) {
            if (requestCode == PICK_IMAGE_REQUEST) {
                onSelectFromGalleryResult(data);
            } else if (requestCode == REQUEST_CAMERA) {
                Bitmap bitmap = null;
                try {
                    // Reads the full image the camera app wrote to uri, the FileProvider URI set
                    // in cameraIntent; if it cannot be read, the result is dropped without an
                    // upload.
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);

                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }

                try {
                    onCaptureImageResult(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    private void cameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A file named by the current time in external storage; the camera app writes into it
        // through the provider URI, and the uri field keeps that URI for onActivityResult.
        cameraFile = new File(Environment.getExternalStorageDirectory(), "file" + String.valueOf(System.currentTimeMillis()) + ".jpg");
        myFile = cameraFile;
        // FileProvider.getUriForFile only accepts an authority that matches a provider the app
        // declares.
        uri = FileProvider.getUriForFile(this, "com.app.letsdiskussapp.provider", cameraFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void galleryIntent() {
        Intent intent = new Intent(FinalAddblogUpdateScreen.this, ImagePickActivity.class);
        // Asks the picker library for at most one image, with a camera option inside the picker.
        intent.putExtra("IsNeedCamera", true);
        intent.putExtra("MaxNumber", 1);
        startActivityForResult(intent, PICK_IMAGE_REQUEST);
    }

    private void onSelectFromGalleryResult(Intent data) {
        ArrayList<ImageFile> list = data.getParcelableArrayListExtra("ResultPickImage");
        // MaxNumber is 1, so the first entry is the only chosen image.
        myFile = new File(list.get(0).getPath());
        hud.show();
        // The upload runs in the background while the local file is shown right away as the
        // preview.
        uploadImage(myFile);
        blogimage.setImageURI(Uri.fromFile(myFile));
    }

    private void onCaptureImageResult(Bitmap thumbnail) throws IOException {
        // Saves the captured bitmap to a new file named by the current time so it can be sent as a
        // multipart file.
        final File fileSave = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpeg");

        fileSave.createNewFile();//create a new file

        //Convert bitmap to byte array
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.PNG, 50 /*ignored for PNG*/, bos);
        byte[] bitmapdata = bos.toByteArray();

        //write the bytes in file
        FileOutputStream fos = new FileOutputStream(fileSave);
        fos.write(bitmapdata);
        fos.flush();
        fos.close();

        try {
            // A new stream on the same file truncates it, so the PNG bytes written above are
            // replaced by a JPEG at quality 50.
            FileOutputStream outStream = new FileOutputStream(fileSave);
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 50, outStream);

            hud.show();
            uploadImage(fileSave);
            // The preview uses the in-memory bitmap, not the saved file.
            blogimage.setImageBitmap(thumbnail);


            outStream.flush();
            outStream.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 1 when a category is chosen from the list and every field is filled, and -1
     * otherwise. Checks run in order, so only the first empty field shows a toast.
     */
    public int validation() {
        int value = 1;

        // The first check covers both a missing category object and a blank label, so either one
        // stops the submit.
        if (selectCategory == null || ApiUtils.isEmptyString(categorytv.getText().toString().trim())) {
            Toast.makeText(FinalAddblogUpdateScreen.this, "Select Blog Category ", Toast.LENGTH_SHORT).show();
            value = -1;
        } else if (ApiUtils.isEmptyString(title_edit.getText().toString().trim())) {
            value = -1;
            Toast.makeText(FinalAddblogUpdateScreen.this, "Enter Blog Title ", Toast.LENGTH_SHORT).show();

        } else if (ApiUtils.isEmptyString(shortdiscription_edit.getText().toString().trim())) {
            value = -1;
            Toast.makeText(FinalAddblogUpdateScreen.this, "Enter Blog Description ", Toast.LENGTH_SHORT).show();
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
        int itemId = item.getItemId();

        if (itemId == android.R.id.home) {
            // The toolbar's home arrow closes the screen with the same reverse slide that
            // onBackPressed uses.
            finish();
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }

        return super.onContextItemSelected(item);
    }


    public void LoadCategory(String userid, String language) {

        // Runs asynchronously; Retrofit on Android delivers these callbacks on the main thread, so
        // they can touch views directly.
        Call<CategoryModelData> call = ApiUtils.getInterfaceService().getCategory(userid, language);

        call.enqueue(new Callback<CategoryModelData>() {
            @Override
            public void onResponse(Call<CategoryModelData> call, Response<CategoryModelData> response) {
                // A missing body is routed to onFailure so it gets the same toast and HUD
                // dismissal as a network error.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                CategoryModelData data = response.body();

                if (data.status == true) {

                    // The placeholder has id "0" and sits at index 0, which the spinner listener
                    // skips.
                    CategoryModel firstitem = new CategoryModel();
                    firstitem.viewname = getString(R.string.select_blog_title);
                    firstitem.id = "0";

                    categorydata.add(firstitem);
                    categorydata.addAll(data.categories);

                    categoryAdapter = new ArrayAdapter<>(FinalAddblogUpdateScreen.this,
                            android.R.layout.simple_spinner_dropdown_item, categorydata);
                    categoryspinner.setAdapter(categoryAdapter);


                    // preselect the blog's current category by display name or name
                    for (int i = 0; i < categorydata.size(); i++) {
                        // Null names become "" so equalsIgnoreCase below cannot throw; this
                        // changes the shared model objects themselves.
                        if (categorydata.get(i).viewname == null) {
                            categorydata.get(i).viewname = "";
                        }
                        if (categorydata.get(i).name == null) {
                            categorydata.get(i).name = "";
                        }
                        // For each entry viewname is tried before name, and the first match wins;
                        // for example, a blog_cat of "Travel" matches an entry whose viewname is
                        // "travel". The spinner stays at position 0 while categorytv keeps
                        // blog_cat; with no match selectCategory stays null and the user has to
                        // pick one.
                        if (categorydata.get(i).viewname.equalsIgnoreCase(blogData.blog_cat)) {
                            selectCategory = categorydata.get(i);
                            break;
                        } else if (categorydata.get(i).name.equalsIgnoreCase(blogData.blog_cat)) {
                            selectCategory = categorydata.get(i);
                            break;
                        }
                    }

                }
                // Also runs when status is false, which shows no message and leaves the list empty
                // for a retry.
                hud.dismiss();
            }

            @Override
            public void onFailure(Call<CategoryModelData> call, Throwable t) {
                Toast.makeText(FinalAddblogUpdateScreen.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                hud.dismiss();
            }
        });
    }

    /**
     * True while an update request is pending.
     */
    boolean servicesCall = false;

    public void update(String userid, String title,
                       String translate, String image,
                       String url, String description,
                       String category) {

        // A second submit while one is pending returns quietly; the HUD its click showed is
        // dismissed by the pending request's callbacks.
        if (servicesCall) {
            return;
        }
        servicesCall = true;

        // blogData.id picks the post to change; the other arguments come straight from the submit
        // click.
        Call<ServicesModel> call = ApiUtils.getInterfaceService().updateblog(userid, title,
                translate, image, url, description, category, blogData.id);

        call.enqueue(new Callback<ServicesModel>() {
            @Override
            public void onResponse(Call<ServicesModel> call, Response<ServicesModel> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                ServicesModel data = response.body();

                if (data.status) {
                    // Sets BlogsViewActivity.blogpagerefresh to 1 before this screen finishes.
                    BlogsViewActivity.blogpagerefresh = 1;
                    Toast.makeText(FinalAddblogUpdateScreen.this, data.message, Toast.LENGTH_SHORT).show();
                    FinalAddblogUpdateScreen.this.finish();
                } else {
                    Toast.makeText(FinalAddblogUpdateScreen.this, data.message, Toast.LENGTH_SHORT).show();
                }
                // Reset for either status, so a rejected update can be submitted again.
                servicesCall = false;
                hud.dismiss();
            }

            @Override
            public void onFailure(Call<ServicesModel> call, Throwable t) {
                hud.dismiss();

                servicesCall = false;
                Toast.makeText(FinalAddblogUpdateScreen.this, "Please check your Internet Connection ", Toast.LENGTH_SHORT).show();

            }
        });

    }


    public void uploadImage(File photoFile) {

        RequestParams params = new RequestParams();

        try {

            // The picked or captured file goes in the multipart field "bimg".
            params.put("bimg", photoFile);

        } catch (FileNotFoundException e) {
            hud.dismiss();
            Log.d("", e.toString());
        }

        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);

        client.setTimeout(10000000);
        // The upload endpoint is built from the shared base URL rather than through the Retrofit
        // service.
        String url = ApiUtils.Base_URL + "assets/api/app/AddBlogImg";

        client.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                // Only a 200 reply is parsed; if the JSON cannot be parsed, image keeps its
                // earlier value, and when several uploads overlap the last success sets it.
                if (statusCode == 200) {
                    try {
                        final JSONObject jsonObject = new JSONObject(responseBody);
                        image = jsonObject.getString("b_img_url");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Dismissed whether or not parsing worked, so a failed parse shows no message.
                hud.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                // On failure image is left unchanged, so update sends the earlier uploaded URL or
                // "".
                hud.dismiss();
                Toast.makeText(FinalAddblogUpdateScreen.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();

            }
        });


    }

}
