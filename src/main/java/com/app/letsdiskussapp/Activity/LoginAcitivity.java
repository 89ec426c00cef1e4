/*
 * Signs a user in by email and password, by Facebook or by Google, then stores the returned
 * profile and chosen language in preferences and opens either the category setup screen or the
 * main screen. onCreate wires the views, sets the labels from the saved language and builds the
 * Google client, and onClick dispatches each button. Email login runs validation, then loginUser
 * and its server callback. Google runs signIn, onActivityResult and handleSignInResult, while
 * Facebook runs the click, the registered callback and RequestData; both social paths end in
 * SocialLogin. The progress overlay is shown on each login click and dismissed by the callbacks on
 * failure or after the server replies.
 */
package com.app.letsdiskussapp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.app.letsdiskussapp.Others.PreferenceUtils;
import com.app.letsdiskussapp.R;
import com.app.letsdiskussapp.Rest.ApiUtils;
import com.app.letsdiskussapp.ServicesModel.LoginModel;
import com.app.letsdiskussapp.ServicesModel.SocialLoginModel;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.LoggingBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.Arrays;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class LoginAcitivity extends LocalizationActivity implements View.OnClickListener,GoogleApiClient.OnConnectionFailedListener {
    /**
     * Spinner overlay built in onCreate as non-cancellable, so the user cannot close it while a
     * request runs.
     */
    KProgressHUD hud;
    EditText emailid,password_edt;
    Button loginbtn;
    TextView signupbtn,rgisterbtn,forgotpasswordtxt,lanagetitl,notmambertitle;
    RadioButton hindibtn,englishbtn;
    ImageView facebookbtn, gmailbtn;
    CheckBox checkboxlogin;
    CallbackManager callbackManager;
    /**
     * Holds "1" or "0". It starts from the stored preference, changes on radio taps, and is
     * written back to preferences only after a successful login.
     */
    String language;
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    /**
     * Request code for the Google sign-in intent; onActivityResult matches results against it.
     */
    private int RC_SIGN_IN=100;
    private GoogleSignInOptions gso;
    /**
     * FAC_ID takes the value of fac_sing_id (101) when the Facebook button is tapped and is never
     * reset, so from then on onActivityResult forwards every result to callbackManager.
     */
    private int fac_sing_id=101,FAC_ID;
    /**
     * True while a socialSignup request is in flight. SocialLogin returns at once while it is set,
     * and both of its callbacks clear it.
     */
    boolean servicesStatus=false;
    private static final String TAG = "Information";
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_acitivity);
        ApiUtils.setupUI(findViewById(R.id.header_layout),LoginAcitivity.this);
        facebookbtn = findViewById(R.id.facebookbtn);
        facebookbtn.setOnClickListener(this);
        gmailbtn = findViewById(R.id.gmailbtn);
        gmailbtn.setOnClickListener(this);
        hud = KProgressHUD.create(LoginAcitivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setWindowColor(android.R.color.transparent)
                .setCancellable(false)
                .setDimAmount(0.5f);
        emailid = findViewById(R.id.emailid);
        hindibtn = findViewById(R.id.hindibtn);
        hindibtn.setOnClickListener(this);
        englishbtn = findViewById(R.id.englishbtn);
        englishbtn.setOnClickListener(this);
        checkboxlogin = findViewById(R.id.checkboxlogin);
        password_edt = findViewById(R.id.password_edt);
        signupbtn = findViewById(R.id.signupbtn);
        forgotpasswordtxt = findViewById(R.id.forgotpasswordtxt);
        lanagetitl=findViewById(R.id.lanagetitl);
        notmambertitle=findViewById(R.id.notmambertitle);
        loginbtn = findViewById(R.id.loginbtn);
        loginbtn.setOnClickListener(this);
        // "1" = Hindi, "0" = English
        if (PreferenceUtils.getLanguage().equalsIgnoreCase("1")){
            language= "1";
            // Hindi labels are set only in this branch; the English branch sets just the Hindi
            // button label and the language, leaving the other texts as the layout defines them.
            emailid.setHint("\u0908\u092e\u0947\u0932-\u0906\u0908\u0921\u0940");
            password_edt.setHint("\u092a\u093e\u0938\u0935\u0930\u094d\u0921");
            lanagetitl.setText("\u092d\u093e\u0937\u093e \u091a\u0941\u0928\u093f\u090f");
            hindibtn.setText("\u0939\u093f\u0928\u094d\u0926\u0940");
            notmambertitle.setText("\u0938\u0926\u0938\u094d\u092f \u0928\u0939\u0940\u0902 \u0939\u0948?");
            loginbtn.setText("\u0932\u0949\u0917 \u0907\u0928 \u0915\u0930\u0947\u0902");
            checkboxlogin.setText("\u092a\u093e\u0938\u0935\u0930\u094d\u0921 \u092f\u093e\u0926 \u0930\u0916\u0947");
            forgotpasswordtxt.setText("\u092a\u093e\u0938\u0935\u0930\u094d\u0921 \u092d\u0942\u0932 \u0917\u090f ?");
            signupbtn.setText("\u0905\u092a\u0928\u093e \u0905\u0915\u093e\u0909\u0902\u091f \u092c\u0928\u093e\u090f\u0901");
        }else{
            hindibtn.setText("Hindi");
            language="0";
        }

        // Requests the email plus one extra scope; the client built next uses these options and
        // reports connection problems to onConnectionFailed.
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(new Scope("https://www.googleapis.com/auth/plus.login"))
                .requestEmail()
                .build();
        // The client is connected in onStart and disconnected in onStop, and signIn builds its
        // intent from it.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .addOnConnectionFailedListener(this)
                .build();
        signupbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginAcitivity.this,SignUpActivity.class));
                overridePendingTransition(R.anim.slide_from_right,R.anim.slide_to_left);
            }
        });
        forgotpasswordtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginAcitivity.this,ForgotPasswordActivity.class));
                overridePendingTransition(R.anim.slide_from_right,R.anim.slide_to_left);
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.loginbtn:
                // Only a result of 1 starts a request; on -1, validation has already shown a
                // toast.
                if (validation()==1){
                    hud.show();
                    // Sends trimmed values; the overlay shown here is dismissed in loginUser's
                    // callbacks.
                    loginUser(emailid.getText().toString().trim(),password_edt.getText().toString().trim());
                }
                break;
            case R.id.hindibtn:
                // Language taps only change the field; labels keep the text set in onCreate until
                // the screen is recreated.
                language="1";
                break;
            case R.id.englishbtn:
                language="0";
                break;
            case R.id.facebookbtn:
                hud.show();
                // Set before the login starts so that onActivityResult forwards the Facebook
                // result to callbackManager.
                FAC_ID=fac_sing_id;
                // Drops any current Facebook session before asking for the email and
                // public_profile permissions.
                LoginManager.getInstance().logOut();
                LoginManager.getInstance().logInWithReadPermissions(LoginAcitivity.this,  Arrays.asList("email", "public_profile"));
                // Registers the callback in the same click. The login result arrives later through
                // onActivityResult, so the callback is in place before it is forwarded.
                LoginWithFacebook();
                break;
            case R.id.gmailbtn:
                hud.show();
                signIn();
                break;
        }
    }
    public int validation(){
        /**
         * validation function
         *
         * */
        if (emailid.getText().toString().trim().equalsIgnoreCase("")){
            // Email is checked first, so when both fields are blank only the email toast appears.
            Toast.makeText(LoginAcitivity.this,"Please enter your email id",Toast.LENGTH_LONG).show();
            return -1;
        }else if (password_edt.getText().toString().trim().equalsIgnoreCase("")){
            Toast.makeText(LoginAcitivity.this,"Please enter your password",Toast.LENGTH_LONG).show();
            return -1;
        }
        return 1;
    }
    public void loginUser(String email,String password){
        // Retrofit runs the call asynchronously and delivers the callbacks on the main thread,
        // which lets them touch views and start activities.
        ApiUtils.getInterfaceService().authenticate(email,password).enqueue(new Callback<LoginModel>() {
            @Override
            public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                // A reply with no body, such as a non-2xx status, is passed to onFailure wrapped
                // in an HttpException, so it ends with the same toast as a network error.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                LoginModel loginModel=response.body();
                if (loginModel.status){
                    // The profile picture comes from the response's top-level avatar, not from
                    // data.avatar, which is set to an empty string when ApiUtils.isEmptyString
                    // reports it empty before saving.
                    loginModel.data.profilepic = loginModel.avatar;
                    if (ApiUtils.isEmptyString(loginModel.data.avatar)){
                        loginModel.data.avatar="";
                    }
                    // Profile, language and the logged-in flag are all saved before leaving, so
                    // the next screen can read them.
                    PreferenceUtils.saveLoginData(loginModel.data);
                    PreferenceUtils.setLanguage(language);
                    PreferenceUtils.setUserLogin(true);
                    // A first_time of "1" (case ignored) opens category setup with existtype "1";
                    // any other value opens the main screen. finish() removes this screen from the
                    // back stack.
                    if (loginModel.data.first_time.equalsIgnoreCase("1")){
                        Intent intent=new Intent(LoginAcitivity.this,UpdateCategoryactivity.class);
                        intent.putExtra("existtype","1");
                        startActivity(intent);
                    }else {
                        Intent intent=new Intent(LoginAcitivity.this, MainActivity.class);
                        startActivity(intent);
                    }
                    overridePendingTransition(R.anim.slide_from_right,R.anim.slide_to_left);
                    finish();
                }else{
                    Toast.makeText(LoginAcitivity.this,loginModel.message,Toast.LENGTH_LONG).show();
                }
                // Runs for both the success branch and the rejected-status branch.
                hud.dismiss();
            }

            @Override
            public void onFailure(Call<LoginModel> call, Throwable t) {
                // Shown for every failure, including network errors and replies without a body.
                Toast.makeText(LoginAcitivity.this,"Invalid password",Toast.LENGTH_LONG).show();
                hud.dismiss();
            }
        });
    }
    //social login code start
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
        // Facebook results are recognised by the flag rather than by request code; callbackManager
        // is non-null here because the click that set the flag also ran LoginWithFacebook.
        if (FAC_ID==fac_sing_id){
            callbackManager.onActivityResult(requestCode,resultCode,data);
        }
    }
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Only logs the failure; nothing is retried and no message is shown.
        Log.d("", "onConnectionFailed:" + connectionResult);
    }

    public void LoginWithFacebook(){
        // A new CallbackManager is made on each tap, and onActivityResult forwards results to the
        // latest one.
        callbackManager=CallbackManager.Factory.create();
        FacebookSdk.addLoggingBehavior(LoggingBehavior.REQUESTS);
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // A success without a current access token ends the attempt by only
                        // dismissing the overlay.
                        if (AccessToken.getCurrentAccessToken()!=null){
                            RequestData(loginResult);
                        }else{
                            hud.dismiss();
                        }
                    }

                    @Override
                    public void onCancel() {
                        hud.dismiss();
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        hud.dismiss();
                    }
                });
    }
    public void RequestData(LoginResult loginResult){
        // Fetches the user's profile with the fields set below; the callback parses it and hands
        // it to SocialLogin.
        GraphRequest request =  GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object,GraphResponse response) {
                Log.d(TAG, "Facebook graph response: " + response.toString());

                try {

                    JSONObject json = response.getJSONObject();

                    if (json != null){
                        // getString throws when a key is absent; the catch below then dismisses
                        // the overlay.
                        String id = json.getString("id");
                        String name = json.getString("name");
                        // Tests the whole response text for "email"; when it is absent, no server
                        // login is tried and the overlay is dismissed.
                        if (response.toString().contains("email")) {
                            String email = json.getString("email");
                            DisplayMetrics displaymetrics = new DisplayMetrics();
                            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                            int height = displaymetrics.heightPixels;
                            // Width is fixed at 1280 and height is the screen height in pixels;
                            // for example, a 1920-pixel-tall screen gives width=1280&height=1920.
                            String imageurl = "https://graph.facebook.com/" + json.getString("id") +"/picture?width=1280&height="+height;
                            String gender="";
                            if (response.toString().contains("gender")){
                                gender=json.getString("gender");
                            }else {
                                // The gender defaults to "Male" when the response text lacks
                                // "gender".
                                gender="Male";
                            }
                            String strSeperator = " ";
                            String firstname="";
                            String lastname="";
                            // For "alpha beta gamma", firstname is "alpha" and lastname is " beta
                            // gamma", with the leading space kept, because replace removes every
                            // occurrence of the first word. A single word leaves lastname as "".
                            String[] splitString = name.split(strSeperator);
                            if (splitString.length >= 2) {
                                firstname = splitString[0];  //first array value
                                lastname = name.replace(firstname, "");

                            }else{
                                firstname=name;
                            }
                            SocialLogin("facebook",id,email,imageurl.toString(),firstname,lastname,gender);
                        } else {
                            hud.dismiss();
                        }
                    } else {
                        hud.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hud.dismiss();
                }

            }
        });
        // The fields must be set before executeAsync, which runs the request and later calls
        // onCompleted.
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,link,email,picture,gender,birthday");
        request.setParameters(parameters);
        request.executeAsync();
    }

//    google login code begin
    private void signIn() {
        // The result comes back through onActivityResult under RC_SIGN_IN.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }
    @Override
    protected void onStart() {
        super.onStart();
        mGoogleApiClient.connect();
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Disconnects only a connected client.
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }
    private void handleSignInResult(GoogleSignInResult result) {
        // A failed or cancelled sign-in ends with a toast and the overlay dismissed.
        if (result.isSuccess()) {
            // Signed in successfully, register the account with the backend.
            GoogleSignInAccount acct = result.getSignInAccount();
            String displayName=acct.getDisplayName();
            String givenName=acct.getGivenName();
            String familyName=acct.getFamilyName();
            String emailid=acct.getEmail();
            String personId = acct.getId();
            String strSeperator = " ";
            String firstnames="";
            String lastnames="";
            // Same split as the Facebook path: "alpha beta" gives "alpha" and " beta".
            String[] splitString = displayName.split(strSeperator);
            if (splitString.length >= 2) {
                firstnames = splitString[0];  //first array value
                lastnames = displayName.replace(splitString[0],"");
            }else{
                firstnames=displayName;
            }
            // A missing photo URL is sent as an empty string, and the gender is always "Male".
            SocialLogin("google",personId,emailid,acct.getPhotoUrl()==null?"":String.valueOf(acct.getPhotoUrl()),firstnames,lastnames,"Male");
        } else {
            hud.dismiss();
            Toast.makeText(LoginAcitivity.this,"Login Failed",Toast.LENGTH_LONG).show();
        }
    }
    private GoogleApiClient mGoogleApiClient;
    /**
     * Shared by both social paths, with type "facebook" or "google". It registers or signs in the
     * account on the server and then handles the reply like email login.
     */
    private void SocialLogin(final String type,String  snslogin_id,final String email_id,final String image_url, String firstname, String lastname, String gender){
        // While a request is in flight, a second call returns without a request and without
        // dismissing the overlay.
        if (servicesStatus){
            return;
        }
        servicesStatus=true;
        ApiUtils.getInterfaceService().socialSignup(type,snslogin_id,email_id,image_url,firstname,lastname,gender).enqueue(new Callback<SocialLoginModel>() {
            @Override
            public void onResponse(Call<SocialLoginModel> call, Response<SocialLoginModel> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                SocialLoginModel socialloginmodel=response.body();
                if (socialloginmodel.status){
                    // Unlike email login, the picture comes from the provider's image URL passed
                    // in here.
                    socialloginmodel.data.profilepic = image_url;
                    if (ApiUtils.isEmptyString(socialloginmodel.data.avatar)){
                        socialloginmodel.data.avatar="";
                    }
                    PreferenceUtils.saveLoginData(socialloginmodel.data);
                    PreferenceUtils.setLanguage(language);
                    PreferenceUtils.setUserLogin(true);
                    // An empty first_time or a value of "1" opens category setup; any other value
                    // opens the main screen.
                    if (ApiUtils.isEmptyString(socialloginmodel.data.first_time)){
                        Intent intent=new Intent(LoginAcitivity.this,UpdateCategoryactivity.class);
                        intent.putExtra("existtype","1");
                        startActivity(intent);
                    }else if (socialloginmodel.data.first_time.equalsIgnoreCase("1")){
                        Intent intent=new Intent(LoginAcitivity.this,UpdateCategoryactivity.class);
                        intent.putExtra("existtype","1");
                        startActivity(intent);
                    }else {
                        Intent intent=new Intent(LoginAcitivity.this, MainActivity.class);
                        startActivity(intent);
                    }
                    overridePendingTransition(R.anim.slide_from_right,R.anim.slide_to_left);
                    finish();
                }else{
                    Toast.makeText(LoginAcitivity.this,socialloginmodel.message,Toast.LENGTH_SHORT).show();
                }
                // Cleared on both outcomes so that a later social attempt can run.
                servicesStatus=false;
                hud.dismiss();

            }
            @Override
            public void onFailure(Call<SocialLoginModel> call, Throwable t) {
                // One generic message covers network failures and replies without a body.
                Toast.makeText(LoginAcitivity.this,"Please check your internet connection",Toast.LENGTH_SHORT).show();
                hud.dismiss();
                servicesStatus=false;
            }
        });
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the reverse slide of the animations used when moving forward.
        overridePendingTransition(R.anim.slide_from_left,R.anim.slide_to_right);
    }
}
