/*
 * Shows category names as tappable chips in a RecyclerView and opens the tapped category's screen.
 * Each bind first resets a chip to its default style, then highlights it only if its position
 * equals check, the last tapped position. A tap records that position, rebinds every row so only
 * that chip is highlighted, and starts CategoryDataActivity with the category's name and view name
 * as extras.
 */
package com.app.letsdiskussapp.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.letsdiskussapp.Activity.CategoryDataActivity;
import com.app.letsdiskussapp.Activity.MainActivity;
import com.app.letsdiskussapp.DataModel.CategoryModel;
import com.app.letsdiskussapp.Listiner.CategoryListiner;
import com.app.letsdiskussapp.R;

import java.util.List;

public class HomeScreenCategoryAdapter1 extends RecyclerView.Adapter<HomeScreenCategoryAdapter1.ViewHolder> {
    List<CategoryModel> data;
    Context mContext;
    CategoryListiner handle;
    /**
     * Position of the last tapped chip. -1 means none, and since positions start at 0, no row
     * matches it before the first tap.
     */
    int check = -1;

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name_txt;

        public ViewHolder(View itemView) {
            super(itemView);

            name_txt = itemView.findViewById(R.id.name_txt);
        }
    }

    public HomeScreenCategoryAdapter1(Context mContext, List<CategoryModel> data) {
        this.data = data;
        this.mContext = mContext;
    }

    public HomeScreenCategoryAdapter1.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.categoryview1, parent, false);
        return new HomeScreenCategoryAdapter1.ViewHolder(view);
    }

    public void onBindViewHolder(final HomeScreenCategoryAdapter1.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.name_txt.setText(data.get(position).viewname);
        // The default style is set on every bind because views are recycled; without it, a reused
        // view could keep the highlight it had at another position.
        holder.name_txt.setTextColor(mContext.getResources().getColor(R.color.black));
        holder.name_txt.setBackgroundResource(R.drawable.rectangleappcolor);

        if (check == position) {
            holder.name_txt.setBackgroundResource(R.drawable.buttonbackground1);
            holder.name_txt.setTextColor(mContext.getResources().getColor(R.color.white));
        }

        holder.name_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check = position;
                // Rebinding all rows clears the old highlight and applies the new one in a single
                // pass.
                notifyDataSetChanged();

                Intent intent = new Intent(mContext, CategoryDataActivity.class);
                intent.putExtra("Catename", data.get(position).name);
                intent.putExtra("title", data.get(position).viewname);
                // The slide transition that follows goes through a cast that needs mContext to be
                // a MainActivity; any other Context throws ClassCastException there.
                mContext.startActivity(intent);
                ((MainActivity) mContext).overridePendingTransition(R.anim.slide_from_right,
                        R.anim.slide_to_left);
            }
        });
    }

    public void click(CategoryListiner handle) {
        this.handle = handle;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
