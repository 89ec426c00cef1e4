/*
 * Shows two buttons that report the user's choice to a ClickHandle set through clickhandlel: 1 for
 * the answer button, 2 for the ask-question button.
 */
package com.app.letsdiskussapp.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.letsdiskussapp.Listiner.ClickHandle;
import com.app.letsdiskussapp.R;

public class AskFragment extends Fragment {

    ClickHandle handle;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.ask_popup,container,false);
        Button answerbtn= view.findViewById(R.id.answerbtn);
        Button askquestion_btn= view.findViewById(R.id.askquestion_btn);

        answerbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handle.positionitem(1);
            }
        });

        askquestion_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handle.positionitem(2);
            }
        });

        return view;
    }

    /**
     * Must be called before either button is tapped, since the click listeners dereference handle
     * without a check.
     */
    public void clickhandlel(ClickHandle handle){
        this.handle=handle;
    }

    /**
     * Only delegates to the superclass; the fragment keeps no state to refresh on resume.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
