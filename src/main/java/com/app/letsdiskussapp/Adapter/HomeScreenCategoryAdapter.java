/*
 * Shows each category name in a chip and opens that category's question list when the chip is
 * tapped. Every bind resets the text colour and background, so all chips look the same. A tap
 * starts CategoryDataActivity with the category's name under "Catename" and its display label
 * under "title".
 */
package com.app.letsdiskussapp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.letsdiskussapp.Activity.CategoryDataActivity;
import com.app.letsdiskussapp.Activity.MainActivity;
import com.app.letsdiskussapp.DataModel.CategoryModel;
import com.app.letsdiskussapp.Listiner.CategoryListiner;
import com.app.letsdiskussapp.R;

import java.util.List;

public class HomeScreenCategoryAdapter extends RecyclerView.Adapter<HomeScreenCategoryAdapter.ViewHolder> {
    List<CategoryModel> data;
    Context mContext;
    CategoryListiner handle;
    /**
     * Starts at -1, meaning no chip has been tapped yet; the click handler stores the tapped
     * position here.
     */
    int check=-1;

    public HomeScreenCategoryAdapter(Context context, List<CategoryModel> data) {
        this.data = data;
        this.mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.categoryview, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder (@NonNull final ViewHolder holder, final int position) {
        // viewname is the text shown and sent as "title", while name is the key sent as
        // "Catename".
        holder.name_txt.setText(data.get(position).viewname);
        holder.name_txt.setTextColor(mContext.getResources().getColor(R.color.black));
        holder.name_txt.setBackgroundResource(R.drawable.rectangleappcolor);
        holder.name_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped position is recorded and notifyDataSetChanged rebinds every chip
                // before the category screen starts.
                check=position;
                notifyDataSetChanged();
                Intent intent=new Intent(mContext, CategoryDataActivity.class);
                intent.putExtra("Catename",data.get(position).name);
                intent.putExtra("title",data.get(position).viewname);
                // The transition that follows this start casts mContext to MainActivity, so the
                // adapter must be used from MainActivity.
                mContext.startActivity(intent);
                ((MainActivity)mContext).overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });
    }

    public void click( CategoryListiner listiner) {
       this.handle=listiner;
    }

    @Override
    public int getItemCount() {
        // One row per category; unlike the other lists there is no footer row.
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name_txt;

        public ViewHolder(View itemView) {
            super(itemView);
            name_txt = itemView.findViewById(R.id.name_txt);
        }
    }
}
