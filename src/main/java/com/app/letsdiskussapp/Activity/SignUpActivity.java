/*
 * Collects registration details, checks them and sends them to the server. The activity's onClick
 * records gender and language from the radio buttons, and for the sign-up button runs validation
 * and then signup. The country picker is a spinner filled from a bundled JSON string and opened by
 * tapping countrytxt. The date of birth is picked in a dialog and kept as text in dobtxt. A
 * progress HUD is shown before the request; a failed request or a refused registration hides it
 * with a toast, and a successful one opens a confirmation popup whose button closes the screen.
 */
package com.app.letsdiskussapp.Activity;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.app.letsdiskussapp.Others.CountryJson;
import com.app.letsdiskussapp.R;
import com.app.letsdiskussapp.Rest.ApiUtils;
import com.app.letsdiskussapp.ServicesModel.RegisterModel;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

public class SignUpActivity extends AppCompatActivity implements View.OnClickListener {
    EditText firstname_edt,email_edt,password_edt,confirmpasswprd,lastname_edt,edtRefer;
    Spinner spinner;
    Button signupbtn;
    CheckBox checkbox;
    RadioButton malebtn,femalebtn,englishbtn,hindibtn;
    TextView tvTermCondition,dobtxt,countrytxt;
    KProgressHUD hud;
    /**
     * Each stays empty until the matching radio button or spinner entry is chosen, and validation
     * treats an empty value as not selected.
     */
    String genderValue="",languageValue="";
    String countryvalue="";

    /**
     * Start date for the DatePickerDialog: today by default, or the date already in dobtxt.
     */
    private int mYear, mMonth, mDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        ApiUtils.setupUI(findViewById(R.id.header_layout), SignUpActivity.this);
        // A single HUD is built up front and shown and dismissed around the registration request.
        // setCancellable(false) stops the user from dismissing it while the request runs.
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setWindowColor(android.R.color.transparent)
                .setCancellable(false)
                .setDimAmount(0.5f);

        firstname_edt=findViewById(R.id.firstname_edt);
        spinner=findViewById(R.id.spinner);
        signupbtn=findViewById(R.id.signupbtn);
        signupbtn.setOnClickListener(this);
        checkbox=findViewById(R.id.checkbox);
        email_edt=findViewById(R.id.email_edt);
        password_edt=findViewById(R.id.password_edt);
        edtRefer=findViewById(R.id.edtRefer);
        confirmpasswprd=findViewById(R.id.confirmpasswprd);
        lastname_edt=findViewById(R.id.lastname_edt);
        tvTermCondition = findViewById(R.id.tvTermCondition);
        dobtxt=findViewById(R.id.dobtxt);
        countrytxt=findViewById(R.id.countrytxt);

        englishbtn =findViewById(R.id.englishbtn);
        englishbtn.setOnClickListener(this);
        hindibtn=findViewById(R.id.hindibtn);
        hindibtn.setOnClickListener(this);
        malebtn=findViewById(R.id.malebtn);
        malebtn.setOnClickListener(this);
        femalebtn=findViewById(R.id.femalebtn);
        femalebtn.setOnClickListener(this);

        // The spinner is the country picker behind countrytxt: tapping the text opens its
        // dropdown, and the selection listener writes the chosen name back into countrytxt.
        countrytxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinner.performClick();
            }
        });

        dobtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datepicker();
            }
        });

        // A malformed country string is only logged. SaveData then does not run, so the spinner
        // gets no adapter and no country can be chosen.
        try {
            SaveData(new JSONObject(CountryJson.country));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        tvTermCondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                termandcondition();
            }
        });
    }

    /**
     * Fills the spinner with a "Select country" placeholder at position 0, followed only by the
     * array's entries at even indexes, because the loop advances i twice per pass. Example: an
     * array of 6 strings gives entries 0, 2 and 4, so the spinner shows the placeholder and 3
     * names. If reading the array fails partway, the entries gathered so far are still shown.
     */
    private void SaveData(JSONObject object) {
        List<String> countryList = new ArrayList<String>();
        try {
            JSONArray country = object.getJSONArray("countries");
            countryList.add("Select country");
            // takes every second entry of the array
            for (int i = 0; i < country.length(); i++) {
                countryList.add(country.getString(i));
                i++;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ArrayAdapter<String> countryAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, countryList);
        countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(countryAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder and never sets countryvalue, so countryvalue stays
                // empty until a real country is picked, and picking the placeholder later keeps
                // the previous country. countrytxt shows whatever is selected, including the
                // placeholder.
                if (position != 0) {
                    countryvalue = parent.getSelectedItem().toString();
                }
                countrytxt.setText(parent.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }


    /**
     * Shows the terms layout in a dialog that cannot be cancelled by back or by an outside tap, so
     * the close text is the only way to dismiss it. getWindow here resizes the activity's window,
     * not the dialog's.
     */
    public void termandcondition() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.termsandcondition, null);
        getWindow().setLayout(MATCH_PARENT, MATCH_PARENT);
        builder.setCancelable(false);
        builder.setView(dialogView);
        final AlertDialog alertterm = builder.create();
        TextView tc1=dialogView.findViewById(R.id.tc1);
        TextView tc2=dialogView.findViewById(R.id.tc2);
        TextView tc3=dialogView.findViewById(R.id.tc3);
        TextView closetxt=dialogView.findViewById(R.id.closetxt);
        closetxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertterm.dismiss();
            }
        });

        alertterm.show();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    /**
     * Opens a date picker at today's date when dobtxt is empty, and otherwise at the date it
     * holds.
     */
    public void datepicker(){
        final Calendar c = Calendar.getInstance();
        if (dobtxt.getText().toString().trim().equalsIgnoreCase("")) {
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);
        }else {
            // Expects the day-month-year text that onDateSet writes, which is the only way this
            // class fills dobtxt. Calendar months start at 0, so the month is shifted down by one.
            // Example: "5-3-1990" gives day 5, month index 2, year 1990.
            String dateParts[] = dobtxt.getText().toString().trim().split("-");
            mYear = Integer.valueOf(dateParts[2]);
            mMonth = Integer.valueOf(dateParts[1]) - 1;
            mDay = Integer.valueOf(dateParts[0]);
        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // monthOfYear starts at 0, so 1 is added for display. There is no zero
                        // padding: 7 January 2001 becomes "7-1-2001".
                        dobtxt.setText(dayOfMonth + "-"
                                + (monthOfYear + 1) + "-" + year);
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * One listener serves the sign-up button and all four radio buttons. The radio buttons only
     * record a string, and their checked state is never read back.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.signupbtn:
                // The HUD is shown only after validation passes, so a rejected form never shows
                // it.
                if (validation() == 1) {
                    hud.show();
                    signup(firstname_edt.getText().toString().trim(), lastname_edt.getText().toString().trim(), email_edt.getText().toString().trim(), password_edt.getText().toString().trim(), genderValue, countryvalue, languageValue);

                }
                break;

            case R.id.malebtn:
                genderValue="Male";
                break;
            case R.id.femalebtn:
                genderValue="Female";
                break;
            case R.id.hindibtn:
                languageValue="Hindi";
                break;
            case R.id.englishbtn:
                languageValue="English";
                break;
        }
    }

    public void signup(final String fname, final String lname, final String email, final String password,
                       String gender, String countryName, String languagename) {

        // The referral code is read straight from its field and can be empty, since validation
        // does not check it.
        Call<RegisterModel> call = ApiUtils.getInterfaceService().registerUser(fname, lname, email, password, gender, countryName, edtRefer.getText().toString().trim(), languagename, 1);
        call.enqueue(new Callback<RegisterModel>() {
            @Override
            public void onResponse(Call<RegisterModel> call, Response<RegisterModel> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                RegisterModel signupModel = response.body();

                // A true status opens the success popup with the first and last names joined as
                // given. Otherwise the server's message is shown and the HUD is hidden so the form
                // can be sent again.
                if (signupModel.status) {
                    thinkyoupop(fname+lname,email);
                } else {
                    Toast.makeText(SignUpActivity.this, signupModel.message, Toast.LENGTH_SHORT).show();
                    hud.dismiss();
                }
            }

            @Override
            public void onFailure(Call<RegisterModel> call, Throwable t) {
                Toast.makeText(SignUpActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                hud.dismiss();

            }
        });
    }

    /**
     * Checks the fields in a fixed order, shows a toast for the first problem only and returns -1;
     * 1 means every check passed. Text fields are trimmed first, so a password of only spaces
     * counts as empty, and the password comparison is case-sensitive.
     */
    public int validation() {
        if (firstname_edt.getText().toString().trim().equalsIgnoreCase("")){
            Toast.makeText(SignUpActivity.this,"Please enter firstname",Toast.LENGTH_LONG).show();
        } else if(ApiUtils.isEmptyString(languageValue)) {
            Toast.makeText(SignUpActivity.this, "Please select your lanaguage", Toast.LENGTH_LONG).show();
        }else if(ApiUtils.isEmptyString(genderValue)) {
            Toast.makeText(SignUpActivity.this, "Please select your gender", Toast.LENGTH_LONG).show();
        }else if(dobtxt.getText().toString().trim().equalsIgnoreCase("")) {
            Toast.makeText(SignUpActivity.this, "Please select your dob", Toast.LENGTH_LONG).show();
        }else if (ApiUtils.isEmptyString(countryvalue)){
            Toast.makeText(SignUpActivity.this,"Please select your country",Toast.LENGTH_LONG).show();
        }else if (email_edt.getText().toString().trim().equalsIgnoreCase("")){
            Toast.makeText(SignUpActivity.this,"Please enter email address",Toast.LENGTH_LONG).show();
        }else if (password_edt.getText().toString().trim().equalsIgnoreCase("")){
            Toast.makeText(SignUpActivity.this,"Please enter password",Toast.LENGTH_LONG).show();
        } else if (!password_edt.getText().toString().trim().equals(confirmpasswprd.getText().toString().trim())){
            Toast.makeText(SignUpActivity.this,"Password and confirm password not match",Toast.LENGTH_LONG).show();
        } else if
        (!checkbox.isChecked()) {
            Toast.makeText(SignUpActivity.this, "Accept term and condition", Toast.LENGTH_LONG).show();
        } else {
            return 1;
        }
        return -1;
    }
    /**
     * Success popup with a transparent window background, so only the layout's own drawing shows.
     * It cannot be cancelled, so the OK button, which finishes the activity, is the only way out.
     */
    public void thinkyoupop(String name,String email) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.signuppop, null);
        builder.setCancelable(false);
        builder.setView(dialogView);
        final AlertDialog alertForget = builder.create();
        alertForget.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button okbtn = dialogView.findViewById(R.id.okbtn);
        TextView nametxt = dialogView.findViewById(R.id.nametxt);
        TextView msgtxt = dialogView.findViewById(R.id.msgtxt);

        nametxt.setText(name);
        msgtxt.setText("We have sent account activition link at you email id  (" + email + "). Please check your inbox.");
        okbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        alertForget.show();
    }



}
