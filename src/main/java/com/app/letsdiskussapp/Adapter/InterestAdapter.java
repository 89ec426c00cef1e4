/*
 * Shows interest rows in a RecyclerView, and each tap toggles a selection marker on that row. A
 * tap flips the marker view at once and records the change in marked. Binding reads marked back,
 * so the marker survives view reuse.
 */
package com.app.letsdiskussapp.Adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.letsdiskussapp.DataModel.InterestDataModel;
import com.app.letsdiskussapp.R;

import java.util.List;

public class InterestAdapter extends RecyclerView.Adapter<InterestAdapter.ViewHolder> {
    List<InterestDataModel> data;
    Context mContext;
    // The marked rows by position, so a reused view shows its own row's mark.
    SparseBooleanArray marked = new SparseBooleanArray();

    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout clicklayout;
        View select;
        ImageView interestimg;
        TextView interestname;

        public ViewHolder(View itemView) {
            super(itemView);
            clicklayout = itemView.findViewById(R.id.clicklayout);
            select = itemView.findViewById(R.id.select);
            interestimg = itemView.findViewById(R.id.interestimg);
            interestname = itemView.findViewById(R.id.interestname);
        }
    }

    public InterestAdapter(Context mContext, List<InterestDataModel> data) {
        this.data = data;
        this.mContext = mContext;
    }

    public InterestAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.interstview, parent, false);
        return new InterestAdapter.ViewHolder(view);
    }

    public void onBindViewHolder(final InterestAdapter.ViewHolder holder, final int position) {

        // Selection is kept in marked by position and shown by the marker's visibility. Nothing is
        // written back to data.
        holder.select.setVisibility(marked.get(position) ? View.VISIBLE : View.GONE);
        // The listener keeps the bind-time position, which is the key it writes to marked.
        holder.clicklayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The current visibility decides the direction, so the first tap marks the row and
                // the second clears it. Using delete rather than put(false) keeps only marked
                // positions in the array.
                if (holder.select.getVisibility() == View.VISIBLE) {
                    holder.select.setVisibility(View.GONE);
                    marked.delete(position);
                } else {
                    holder.select.setVisibility(View.VISIBLE);
                    marked.put(position, true);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Ten rows are shown whatever the size of data, so positions, and the keys in marked, run
        // from 0 to 9.
        return 10;
    }
}
