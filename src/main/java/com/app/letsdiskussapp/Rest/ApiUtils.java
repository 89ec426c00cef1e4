/*
 * Holds the app's shared helpers: the backend address, one Retrofit service for it, input checks,
 * keyboard and text helpers, a click sound, and follow calls. getInterfaceService caches its
 * service in two static fields and rebuilds it once Base_URL no longer equals the address it was
 * built for. Code that reassigns Base_URL therefore reaches the new server on its next call.
 * followAPI and unFollowApi go through that service and drop the answers.
 */
package com.app.letsdiskussapp.Rest;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.app.letsdiskussapp.ServicesModel.ServicesModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiUtils {

    /**
     * The site root of the backend, ending in "/". It is a setting: the system property
     * "letsdiskuss.base_url", else this machine on port 8080.
     */
    public static String Base_URL = System.getProperty("letsdiskuss.base_url", "http://127.0.0.1:8080/");
    /**
     * Both image roots are joined once, when the class loads; a later change to Base_URL moves the
     * API service but not these prefixes.
     */
    public static String BlogsImageBaseUrl = Base_URL + "assets/uploads/blogs/";
    public static String GalleryImageBaseUrl = Base_URL + "assets/uploads/gallery/";

    /**
     * apiBaseUrl records which Base_URL apiInterface was built for; both are read and written only
     * inside the synchronized getInterfaceService.
     */
    private static ApiInterface apiInterface;
    private static String apiBaseUrl;

    /**
     * The service for Base_URL as it is now; answers are delivered on the main thread.
     */
    public static synchronized ApiInterface getInterfaceService() {
        // Rebuilds on first use or after Base_URL was reassigned; equals rather than ==, so a new
        // string with the same text keeps the cached service.
        if (apiInterface == null || !Base_URL.equals(apiBaseUrl)) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Base_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainHandler::post)
                    .build();
            apiInterface = retrofit.create(ApiInterface.class);
            apiBaseUrl = Base_URL;
        }
        return apiInterface;
    }

    /**
     * Null and blank strings count as empty.
     */
    public static boolean isEmptyString(String string) {
        // trim drops leading and trailing characters up to a space, so "  " counts as empty while
        // " a " does not.
        return string == null || string.trim().isEmpty();
    }

    public static boolean isEmailValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Hides the keyboard when anything but a text field under the given view is touched.
     */
    public static void setupUI(View view, final Activity activity) {
        if (view == null) {
            return;
        }
        // Text fields get no listener, so touching one keeps the keyboard up; any other view's
        // earlier touch listener is replaced.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    View focus = activity.getCurrentFocus();
                    if (focus != null) {
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                    }
                    // Returning false leaves the touch unconsumed, so the view's own clicks and
                    // scrolling still happen.
                    return false;
                }
            });
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setupUI(((ViewGroup) view).getChildAt(i), activity);
            }
        }
    }

    public static void justify(TextView textView) {
        // Justification exists from API 26; older versions keep the default alignment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            textView.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
    }

    /**
     * The short click heard on a like, a dislike or a comment.
     */
    public static void playring(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
    }

    public static void followAPI(String currentUserId, String userId) {
        // Fire and forget: the answer or failure is dropped, so the caller never learns whether
        // the follow took; unFollowApi behaves the same.
        getInterfaceService().follow(currentUserId, userId).enqueue(ignoreAnswer());
    }

    public static void unFollowApi(String currentUserId, String userId) {
        getInterfaceService().unfollow(currentUserId, userId).enqueue(ignoreAnswer());
    }

    /**
     * A new callback on each call, with both methods empty; network errors end here unseen.
     */
    private static Callback<ServicesModel> ignoreAnswer() {
        return new Callback<ServicesModel>() {
            @Override
            public void onResponse(Call<ServicesModel> call, Response<ServicesModel> response) {
            }

            @Override
            public void onFailure(Call<ServicesModel> call, Throwable t) {
            }
        };
    }
}
