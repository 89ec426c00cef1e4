/*
 * Shows the splash layout, then always moves on to MainActivity and closes itself. A logged-in
 * user first has their profile fetched from the API, and the blog and question view counts and the
 * profile completion total are saved to preferences before the hand-off. That hand-off follows
 * 1500 ms after the reply or failure. Without a login it simply follows after 3000 ms.
 */
package com.app.letsdiskussapp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.app.letsdiskussapp.DataModel.LoginData;
import com.app.letsdiskussapp.Others.PreferenceUtils;
import com.app.letsdiskussapp.R;
import com.app.letsdiskussapp.Rest.ApiUtils;
import com.app.letsdiskussapp.ServicesModel.CompleteProfileModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends LocalizationActivity {

    /**
     * Loaded only on the logged-in path; getCompletProfile reads its id and writes view counts
     * back into it, so it must be set before that call.
     */
    LoginData loginData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        if (PreferenceUtils.getUserLogin()) {
            loginData = PreferenceUtils.getLoginData();
            getCompletProfile();

        } else {
            // When not logged in there is no network call, so the fixed 3000 ms delay is the whole
            // splash time; finish keeps the splash off the back stack.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(mainIntent);
                    overridePendingTransition(R.anim.slide_from_right,
                            R.anim.slide_to_left);
                    finish();
                }
            }, 3000);
        }
    }

    /**
     * Requests the profile for the stored user id asynchronously. Only the first element of the
     * returned list is used, and a null body or an empty list skips the save but still navigates.
     */
    public void getCompletProfile() {
        Log.d("userid", loginData.id);
        ApiUtils.getInterfaceService().getCompleteProfile(this.loginData.id).enqueue(new Callback<CompleteProfileModel>() {
            @Override
            public void onResponse(Call<CompleteProfileModel> call, Response<CompleteProfileModel> response) {
                CompleteProfileModel profileModel = response.body();
                if (profileModel != null) {

                    if (profileModel.data.size() > 0) {


                        loginData.blogs_views = profileModel.data.get(0).blog_views;
                        loginData.ques_views = profileModel.data.get(0).question_views;
                        PreferenceUtils.saveLoginData(loginData);
                        PreferenceUtils.saveProfileComplet(profileModel.data.get(0).total);

                    }
                }
                // Runs whether or not the body was usable, so an unusable reply never leaves the
                // user on the splash screen.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
                        startActivity(mainIntent);
                        overridePendingTransition(R.anim.slide_from_right,
                                R.anim.slide_to_left);
                        finish();
                    }
                }, 1500);

            }

            @Override
            public void onFailure(Call<CompleteProfileModel> call, Throwable t) {
                // A network failure navigates the same way after the same 1500 ms delay, without
                // updating saved data.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
                        startActivity(mainIntent);
                        overridePendingTransition(R.anim.slide_from_right,
                                R.anim.slide_to_left);
                        finish();
                    }
                }, 1500);
            }
        });
    }
}
