/*
 * Lists search results as text rows, and tapping a row that has a question id opens the full
 * answer screen for that id with a slide-in transition.
 */
package com.app.letsdiskussapp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.letsdiskussapp.Activity.AddQuestionActivity;
import com.app.letsdiskussapp.Activity.FullAnswerScree;
import com.app.letsdiskussapp.Activity.SearchActivity;
import com.app.letsdiskussapp.DataModel.SearchDataModel;
import com.app.letsdiskussapp.R;
import com.app.letsdiskussapp.Rest.ApiUtils;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {
    Context mContext;
    /**
     * Results from the caller; full is the text shown and qid the question to open.
     */
    List<SearchDataModel> data;

    public SearchAdapter(List<SearchDataModel> data, Context mContext) {
        this.data = data;
        this.mContext=mContext;
    }

    @NonNull
    @Override
    public SearchAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchview, parent, false);
        return new SearchAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchAdapter.ViewHolder holder, final int position) {
        // A new listener is set on each bind, so it captures the row's current position.
        holder.texttv.setText(data.get(position).full);


        holder.texttv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows whose qid ApiUtils.isEmptyString reports as empty do nothing when tapped.
                if (!ApiUtils.isEmptyString(data.get(position).qid)){
                    // Both branches start the same intent and differ only in the activity the
                    // context is cast to for the transition, so the host must be SearchActivity or
                    // AddQuestionActivity.
                    if (mContext instanceof SearchActivity) {
                        Intent intent = new Intent(mContext, FullAnswerScree.class);
                        intent.putExtra("QID", data.get(position).qid);
                        mContext.startActivity(intent);
                        ((SearchActivity) mContext).overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                    } else {
                        Intent intent = new Intent(mContext, FullAnswerScree.class);
                        intent.putExtra("QID", data.get(position).qid);
                        mContext.startActivity( intent);
                        ((AddQuestionActivity) mContext).overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // No footer row here, unlike the question list: there is exactly one row per result.
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView texttv;
        ImageView image;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image=itemView.findViewById(R.id.image);
            texttv=itemView.findViewById(R.id.texttv);
        }
    }
}
