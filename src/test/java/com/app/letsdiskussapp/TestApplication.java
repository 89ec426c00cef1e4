package com.app.letsdiskussapp;

import com.app.letsdiskussapp.Others.MyApplication;
import com.facebook.FacebookSdk;

/**
 * The app's own Application with Facebook's SDK kept off the network.
 */
public class TestApplication extends MyApplication {
    @Override
    public void onCreate() {
        FacebookSdk.setExecutor(command -> { });
        FacebookSdk.setAutoLogAppEventsEnabled(false);
        super.onCreate();
    }
}
