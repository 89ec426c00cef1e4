/*
 * Shows a fixed ten rows of placeholder answer summaries. Every row gets the same view count,
 * answer count and age text, with Hindi labels when the stored language is "1" and English
 * otherwise.
 */
package com.app.letsdiskussapp.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.letsdiskussapp.Listiner.LastPositionHandle;
import com.app.letsdiskussapp.Others.PreferenceUtils;
import com.app.letsdiskussapp.R;

public class AnswerAdapter extends RecyclerView.Adapter<AnswerAdapter.ViewHolder> {
    LastPositionHandle loadmore;


    @NonNull
    @Override
    public AnswerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.answerhomeview, parent, false);
        return new AnswerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AnswerAdapter.ViewHolder holder, int position) {

        // Forced visible on every bind, whatever its state in the inflated layout.
        holder.mainrl.setVisibility(View.VISIBLE);


        // Only the label language changes between the branches; the numbers shown are identical.
        if (PreferenceUtils.getLanguage().equalsIgnoreCase("1")){
            holder.viewertxt.setText("108 देखा गया");
            holder.answercount_txt.setText("10 दिए जवाब");
        }else {
            holder.viewertxt.setText("108 View");
            holder.answercount_txt.setText("10 Answer");
        }
        // The age text is the same in both languages.
        holder.timetxt.setText(  "8 Months");

    }

    public void loadmore(LastPositionHandle loadmore){
        this.loadmore=loadmore;
    }


    @Override
    public int getItemCount() {
        // The row count does not depend on any data: always ten rows, each bound the same way.
        return 10;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout  mainrl;
        TextView  viewertxt,answercount_txt,timetxt;



        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            viewertxt=itemView.findViewById(R.id.viewertxt);
            answercount_txt=itemView.findViewById(R.id.answercount_txt);
            timetxt=itemView.findViewById(R.id.timetxt);
            mainrl=itemView.findViewById(R.id.mainrl);

        }
    }
}
