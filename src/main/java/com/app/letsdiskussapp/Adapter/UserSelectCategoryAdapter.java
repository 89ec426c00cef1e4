/*
 * Shows categories as checkable rows, each with a name, a Picasso-loaded image and a checked or
 * unchecked mark taken from the model's status. Tapping a row flips status between "1" and "0" in
 * the shared list itself and updates the mark at once. It then reports the position and new state
 * to the UpdateCategories handle set through click.
 */
package com.app.letsdiskussapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.letsdiskussapp.DataModel.CategoryModel;
import com.app.letsdiskussapp.Listiner.UpdateCategories;
import com.app.letsdiskussapp.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class UserSelectCategoryAdapter extends RecyclerView.Adapter<UserSelectCategoryAdapter.ViewHolder> {

    List<CategoryModel> data;
    Context mContext;
    /**
     * Must be set through click() before any row is tapped, since onClick calls it without a
     * check.
     */
    UpdateCategories handle;

    public UserSelectCategoryAdapter(Context mContext, List<CategoryModel> data) {
        this.data = data;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position){

        holder.name_txt.setText(data.get(position).viewname);
        Picasso.get().load(data.get(position).img).into(holder.catimg);

        // Only status "1" counts as checked. Any other value, including an unexpected one, shows
        // the unchecked mark.
        if(data.get(position).status.equalsIgnoreCase("1")){
            holder.statusimg.setImageResource(R.drawable.checked_cat);
        }
        else {
            holder.statusimg.setImageResource(R.drawable.unchecked);
        }

        holder.mainrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The model is changed in place, so the caller's list reflects the selection
                // without waiting for update. A status that is neither "0" nor "1" goes to "0" on
                // the first tap.
                if(data.get(position).status.equalsIgnoreCase("0")){
                    data.get(position).status="1";
                    holder.statusimg.setImageResource(R.drawable.checked_cat);
                    // Example: tapping an unchecked row at position 3 sets status to "1" and calls
                    // update(3, 1).
                    handle.update(position,1);
                }
                else {
                    data.get(position).status="0";
                    handle.update(position,0);
                    holder.statusimg.setImageResource(R.drawable.unchecked);
                }

            }
        });

    }
    public void click(UpdateCategories handle){
        this.handle=handle;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView name_txt;
        ImageView catimg,statusimg;
        RelativeLayout mainrl;

        public ViewHolder(View itemView) {
            super(itemView);
            name_txt    = itemView.findViewById(R.id.name_txt);
            catimg      = itemView.findViewById(R.id.catimg);
            statusimg   = itemView.findViewById(R.id.statusimg);
            mainrl      = itemView.findViewById(R.id.mainrl);
        }
    }
}
