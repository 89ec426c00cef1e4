/*
 * Inflates the other-profile layout and returns it as is; it binds no views and loads no data, so
 * all content comes from the layout itself.
 */
package com.app.letsdiskussapp.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.app.letsdiskussapp.R;

public class OtherProfileFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.otherprofilefragment, container, false);

        return view;

    }


}
