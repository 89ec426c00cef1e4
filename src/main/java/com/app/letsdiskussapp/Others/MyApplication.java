/*
 * Sets up the process at start: it installs multidex, starts the Facebook SDK and app-event
 * logging, and stores itself in the static mInstance. It then builds Hawk storage with its logs
 * sent to Logcat. generateHashKey separately logs a Base64 SHA digest of each signing certificate.
 */
package com.app.letsdiskussapp.Others;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.LogInterceptor;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MyApplication extends MultiDexApplication {

    public static MyApplication mInstance;

    @Override
    public void onCreate() {
        MultiDex.install(this);
        super.onCreate();
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        // Assigned after the Facebook calls, so mInstance is still unset while they run.
        mInstance = this;
        timeHawkInit();
    }

    private void timeHawkInit() {
        long start = System.currentTimeMillis();
        // Hawk's messages go to Logcat at debug level under the tag "HAWK". The build time is
        // printed to standard output in milliseconds.
        Hawk.init(this)
                .setLogInterceptor(new LogInterceptor() {// Customize Log printing, or set to empty method will not print logs
                    @Override public void onLog(String message) {
                        Log.d("HAWK", message);
                    }
                })
                .build();
        long end = System.currentTimeMillis();
        System.out.println( "Hawk.init: " + (end - start) + "ms");
    }

    public void generateHashKey(){
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.app.letsdiskussapp",
                    PackageManager.GET_SIGNATURES);
            // Each signature is hashed with a fresh digest. The Base64 DEFAULT flag appends a line
            // break to every logged key. Both caught exceptions are dropped without logging.
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String keyHash= Base64.encodeToString(md.digest(), Base64.DEFAULT);

                Log.d("KeyHash:", keyHash);
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
    }




}
