/*
 * Lets a user request a password-reset email for a typed address. Tapping the button rejects an
 * empty or invalid address with a toast; otherwise it shows a blocking spinner and sends the
 * trimmed address through the changepass service call. A true status opens a confirmation dialog
 * that names the address and whose OK button closes this screen. A false status shows the server's
 * message, and a missing body or network error shows a connectivity toast. Every one of these
 * callback paths dismisses the spinner.
 */
package com.app.letsdiskussapp.Activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.app.letsdiskussapp.DataModel.ForgotPasswordModel;
import com.app.letsdiskussapp.Others.PreferenceUtils;
import com.app.letsdiskussapp.R;
import com.app.letsdiskussapp.Rest.ApiUtils;
import com.kaopiz.kprogresshud.KProgressHUD;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class ForgotPasswordActivity extends AppCompatActivity {

    EditText emailaddress;
    Button restbtn;
    TextView txt;
    /**
     * Built once in onCreate and not cancellable by the user; shown only just before
     * changepassword and dismissed only from its callbacks.
     */
    KProgressHUD hud;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        ApiUtils.setupUI(findViewById(R.id.header_layout), ForgotPasswordActivity.this);

        emailaddress = findViewById(R.id.emailaddress);

        hud = KProgressHUD.create(ForgotPasswordActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setWindowColor(android.R.color.transparent)
                .setCancellable(false).setDimAmount(0.5f);

        txt = findViewById(R.id.txt);

        restbtn = findViewById(R.id.restbtn);

        // A stored language of "1", the value that LocalizationActivity maps to the "hi" locale,
        // swaps the hint, button label and explanatory text for that language's versions; any
        // other value keeps the layout's own texts.
        if (PreferenceUtils.getLanguage().equalsIgnoreCase("1")) {
            emailaddress.setHint("ईमेल-आईडी");

            restbtn.setText("पासवर्ड बदले");

            txt.setText(R.string.forgotpasswordtxt1);
        }

        restbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The trimmed text is tested for emptiness before isEmailValid is consulted, and
                // the same trimmed value is what gets sent.
                if (emailaddress.getText().toString().trim().equalsIgnoreCase("")
                        || !ApiUtils.isEmailValid(emailaddress.getText().toString().trim())) {

                    Toast.makeText(ForgotPasswordActivity.this, "Please enter valid email address", Toast.LENGTH_SHORT).show();
                } else {
                    hud.show();
                    changepassword(emailaddress.getText().toString().trim());
                }
            }
        });


    }


    /**
     * The request runs asynchronously through Retrofit's enqueue, and its callbacks come back on
     * the main thread, so they can touch views and the spinner directly.
     */
    public void changepassword(String email) {
        ApiUtils.getInterfaceService().changepass(email).enqueue(new Callback<ForgotPasswordModel>() {
            @Override
            public void onResponse(Call<ForgotPasswordModel> call, Response<ForgotPasswordModel> response) {
                // A missing body, such as a non-2xx response whose payload Retrofit keeps in
                // errorBody, is sent into onFailure so it gets the same toast and spinner
                // dismissal; the return keeps the code below from reading a null model.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                ForgotPasswordModel model = response.body();
                // Only a true status leads to the dialog; in both branches the spinner is
                // dismissed afterwards.
                if (model.status) {
                    thinkyoupop("LetsDiskuss", email);

                } else {
                    Toast.makeText(ForgotPasswordActivity.this, model.message, Toast.LENGTH_SHORT).show();
                }
                hud.dismiss();
            }

            @Override
            public void onFailure(Call<ForgotPasswordModel> call, Throwable t) {
                hud.dismiss();
                Toast.makeText(ForgotPasswordActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Reuses the signuppop layout as a forgot-password confirmation by retitling it, hiding its
     * name line and filling the message with the address that was sent.
     */
    public void thinkyoupop(String name, String email) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ForgotPasswordActivity.this);
        LayoutInflater factory = getLayoutInflater();
        final View view_dialog = factory.inflate(R.layout.signuppop, null);

        // Back presses and outside taps cannot close the dialog, so OK is its only exit, and OK
        // finishes the activity.
        alertDialog.setCancelable(false);
        final AlertDialog d = alertDialog.create();
        d.getWindow().setBackgroundDrawable(new
                ColorDrawable(Color.TRANSPARENT));
        Button okbtn = view_dialog.findViewById(R.id.okbtn);

        TextView nametxt = view_dialog.findViewById(R.id.nametxt);
        TextView tiltle = view_dialog.findViewById(R.id.tiltle);
        tiltle.setText("Forgot Password");
        nametxt.setVisibility(View.GONE);
        TextView msgtxt = view_dialog.findViewById(R.id.msgtxt);
        msgtxt.setText("We have sent link at your email id  (" + email + "). Please check your inbox.");

        okbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        alertDialog.setView(view_dialog);
        alertDialog.create();
        alertDialog.show();

    }
}
