/*
 * Shows each TagDataModel's tagname as one row of a RecyclerView list and reports taps on a row by
 * passing its position to a ClickHandle. The listener is not given to the constructor. It is
 * stored later through removedata, and every row's click goes to that one listener.
 */
package com.app.letsdiskussapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.letsdiskussapp.DataModel.TagDataModel;
import com.app.letsdiskussapp.Listiner.ClickHandle;
import com.app.letsdiskussapp.R;

import java.util.List;

public class TagAdapter extends  RecyclerView.Adapter<TagAdapter.ViewHolder> {

    List<TagDataModel> data;
    Context mContext;
    /**
     * Set only by removedata. It must be assigned before any row is tapped, since the click
     * listener calls it without a check.
     */
    ClickHandle handler;
    public TagAdapter(Context mContext, List<TagDataModel> data) {
        this.data = data;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.teg_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position){

        holder.name_txt.setText(data.get(position).tagname);

        holder.mainlla.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the adapter position captured at bind time, which indexes the caller's
                // data list.
                handler.positionitem(position);
            }
        });
    }

    public void removedata(ClickHandle handler){
        this.handler =handler;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView name_txt;
        RelativeLayout mainlla;
        public ViewHolder(View itemView) {
            super(itemView);
            name_txt = itemView.findViewById(R.id.name_txt);
            mainlla = itemView.findViewById(R.id.mainlla);
        }
    }
}
