/*
 * Provides a form for changing the logged-in user's password. A tap on submit runs validation;
 * only when it passes does the screen show the progress HUD and send the user id with the old and
 * new passwords to the API. A reply with a true status closes the screen with a success toast.
 * Otherwise the server's message is shown and the screen stays open. Leaving by the back key or
 * the toolbar's up button plays the slide-out animation.
 */
package com.app.letsdiskussapp.Activity;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.app.letsdiskussapp.DataModel.LoginData;
import com.app.letsdiskussapp.Others.PreferenceUtils;
import com.app.letsdiskussapp.R;
import com.app.letsdiskussapp.Rest.ApiUtils;
import com.app.letsdiskussapp.ServicesModel.ServicesModel;
import com.kaopiz.kprogresshud.KProgressHUD;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdatePassword extends LocalizationActivity {
    EditText etConfirmNewPassword, etNewPassword, etOldPassword;
    Button submitbtn;
    KProgressHUD hud;
    LoginData userdata;
    ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle(R.string.update_password_title);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.DST_IN);
        // Built without show(), so it appears only when a valid submit starts a request.
        hud = KProgressHUD.create(UpdatePassword.this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setWindowColor(android.R.color.transparent).setCancellable(false).setDimAmount(0.5f);
        userdata = PreferenceUtils.getLoginData();
        etOldPassword = findViewById(R.id.etOldPassword);
        etNewPassword = findViewById(R.id.etNewPassword);
        etConfirmNewPassword = findViewById(R.id.etConfirmNewPassword);
        submitbtn = findViewById(R.id.submitbtn);

        submitbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // validation returns 1 when every field passes and 0 otherwise. The old password
                // is sent trimmed and the new one as typed.
                if (validation() == 1) {
                    hud.show();
                    updatePassword(userdata.id, etOldPassword.getText().toString().trim(), etNewPassword.getText().toString());
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_from_left,
                R.anim.slide_to_right);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the up arrow is handled here; it finishes and animates, and the method then returns
        // the superclass result.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.slide_from_left,
                        R.anim.slide_to_right);
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Checks in order and toasts only the first problem: an empty old password, an empty new
     * password, then a mismatch. The confirm field is trimmed before comparing but the new
     * password is not, so "abc" with confirm "abc " matches while "abc " with confirm "abc" does
     * not.
     */
    private int validation() {
        if (etOldPassword.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(UpdatePassword.this, getString(R.string.msg_old_password), Toast.LENGTH_LONG).show();
        } else if (etNewPassword.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(UpdatePassword.this, getString(R.string.new_password_msg), Toast.LENGTH_LONG).show();
        } else if (!etNewPassword.getText().toString().equals(etConfirmNewPassword.getText().toString().trim())) {
            Toast.makeText(UpdatePassword.this, getString(R.string.confirm_pass_msg), Toast.LENGTH_LONG).show();
        } else {
            return 1;
        }
        return 0;
    }

    private void updatePassword(String user_id, String old_password, String password) {
        ApiUtils.getInterfaceService().updatePassword(user_id, old_password, password).enqueue(new Callback<ServicesModel>() {
            @Override
            public void onResponse(Call<ServicesModel> call, Response<ServicesModel> response) {
                ServicesModel servicesModel = response.body();
                // A null body, as Retrofit gives for a non-2xx code, shows nothing, but the HUD is
                // still dismissed below.
                if (servicesModel != null) {
                    if (servicesModel.status) {
                        finish();
                        Toast.makeText(UpdatePassword.this, "Your password has been changed successfully", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(UpdatePassword.this, servicesModel.message, Toast.LENGTH_SHORT).show();
                    }
                }
                hud.dismiss();
            }

            @Override
            public void onFailure(Call<ServicesModel> call, Throwable t) {
                Toast.makeText(UpdatePassword.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                hud.dismiss();
            }
        });

    }
}
