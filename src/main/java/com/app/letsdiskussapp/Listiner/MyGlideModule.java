/*
 * Configures the app's Glide instance by raising Glide's log level to verbose while it is built;
 * no other builder settings change.
 */
package com.app.letsdiskussapp.Listiner;

import android.content.Context;
import android.util.Log;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.AppGlideModule;

/**
 * App-wide Glide configuration.
 */
public class MyGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setLogLevel(Log.VERBOSE);
    }
}
