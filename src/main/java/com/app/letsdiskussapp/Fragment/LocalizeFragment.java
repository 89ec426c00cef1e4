/*
 * Applies the language saved in preferences to the resources' configuration when the view is
 * created, then defers to Fragment's default onCreateView. A saved "1" selects English, "0"
 * selects Hindi and any other value English; a null value leaves the configuration untouched.
 */
package com.app.letsdiskussapp.Fragment;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.app.letsdiskussapp.Others.PreferenceUtils;

import java.util.Locale;

public class LocalizeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();

        String lang = PreferenceUtils.getLanguage();
        if (lang != null) {
            if (lang.equals("1")) {
                conf.setLocale(new Locale("en"));
            } else if (lang.equals("0")) {
                conf.setLocale(new Locale("hi"));
            } else {
                conf.setLocale(new Locale("en"));
            }
            // Updates the Resources this fragment obtained from getResources(), so resources
            // loaded through it afterwards use the new locale.
            res.updateConfiguration(conf, dm);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
