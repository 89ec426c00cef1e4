/*
 * On create, sets the locale of this activity's resources from the stored language preference. "1"
 * selects Hindi, while "0" and any other non-null value select English. A null preference leaves
 * the configuration untouched.
 */
package com.app.letsdiskussapp.Activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;

import com.app.letsdiskussapp.Others.PreferenceUtils;

import java.util.Locale;

public class LocalizationActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        String language = PreferenceUtils.getLanguage();
        if (language != null) {
            if (language.equals("0")) {
                config.setLocale(new Locale("en"));
            } else if (language.equals("1")) {
                config.setLocale(new Locale("hi"));
            } else {
                config.setLocale(new Locale("en"));
            }
            // Writes the changed configuration back, so strings and other resources resolved
            // through these resources afterwards come from the chosen locale.
            resources.updateConfiguration(config, dm);
        }
    }
}
