/*
 * Contact form that checks the name and email fields and, if they pass, posts all four trimmed
 * fields to the contact endpoint over Retrofit. The spinner is shown before the request and
 * dismissed in both callbacks. The screen closes only when the server returns a body with a true
 * status, after showing the contact_msg toast.
 */
package com.app.letsdiskussapp.Activity;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.app.letsdiskussapp.R;
import com.app.letsdiskussapp.Rest.ApiUtils;
import com.app.letsdiskussapp.ServicesModel.ServicesModel;
import com.kaopiz.kprogresshud.KProgressHUD;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactActivity extends AppCompatActivity {
    Toolbar toolbar;
    ActionBar actionBar;
    KProgressHUD hud;
    EditText name_edit,email_edit,subject_edit,msg_edit;
    Button submitbtn;

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_contact);
        ApiUtils.setupUI(findViewById(R.id.header_layout),this);
        // Built but not shown here; the submit handler shows it and the callbacks in contactus
        // dismiss it.
        hud= KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setWindowColor(android.R.color.transparent).setCancellable(false).setDimAmount(0.5f);
        setSupportActionBar(toolbar = findViewById(R.id.toolbar));
        // The built-in title is hidden and the text is set on the toolbar itself.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle(R.string.contact_us_title);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.DST_IN);
        name_edit=findViewById(R.id.name_edit);
        email_edit=findViewById(R.id.email_edit);
        subject_edit=findViewById(R.id.subject_edit);
        msg_edit=findViewById(R.id.msg_edit);
        submitbtn=findViewById(R.id.submitbtn);

        submitbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a result of 1 sends the form; validation has already shown a toast for the
                // first failing field.
                if(validation()== 1) {
                    hud.show();
                    contactus(name_edit.getText().toString().trim(),email_edit.getText().toString().trim(),subject_edit.getText().toString().trim(),msg_edit.getText().toString().trim());
                }

            }
        });
    }


    // Returns 1 when the form is valid, -1 otherwise
    public int validation(){
        // Fields are checked in the order name, empty email, then email format, and only the first
        // failure is reported. Subject and message are not checked, so they may be sent empty.
        if(name_edit.getText().toString().trim().equalsIgnoreCase("")){
            Toast.makeText(this, "Please enter your Name", Toast.LENGTH_SHORT).show();
        }else if(email_edit.getText().toString().trim().equalsIgnoreCase("")){
            Toast.makeText(this, "Please enter your Email", Toast.LENGTH_SHORT).show();

        }else if(!ApiUtils.isEmailValid(email_edit.getText().toString().trim())){
            Toast.makeText(this, "Please enter valid  Email", Toast.LENGTH_SHORT).show();

        }else
            return 1;
        // Reached only after one of the toast branches.
        return -1;
    }

    public void contactus (String name,String email,String subject,String msg){
        Call<ServicesModel> call = ApiUtils.getInterfaceService().contactus(name,email,subject,msg);
        call.enqueue(new Callback<ServicesModel>() {
            @Override
            public void onResponse(Call<ServicesModel> call, Response<ServicesModel> response) {
                ServicesModel data = response.body();
                // A null body or false status leaves the form open with its contents, so the user
                // can submit again.
                if(data != null && data.status){
                    // The toast is shown from the application context and stays visible while the
                    // activity closes.
                    Toast.makeText(getApplicationContext(),R.string.contact_msg,Toast.LENGTH_LONG).show();
                    finish();
                }
                hud.dismiss();
            }
            @Override
            public void onFailure(Call<ServicesModel> call, Throwable t) {
                // A failure only hides the spinner; no message is shown.
                hud.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes with the reverse slide, matching onBackPressed.
        if (item.getItemId() == android.R.id.home){
            finish();
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        return super.onContextItemSelected(item);
    }
}
