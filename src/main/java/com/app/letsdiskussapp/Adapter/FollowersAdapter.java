/*
 * Shows a read-only list of FollowersData rows, each with the person's full name, designation and
 * avatar, and no click handling.
 */
package com.app.letsdiskussapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.letsdiskussapp.DataModel.FollowersData;
import com.app.letsdiskussapp.Others.AppUtils;
import com.app.letsdiskussapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Adapter class for followers.
 */
public class FollowersAdapter extends RecyclerView.Adapter<FollowersAdapter.ViewHolder> {

    List<FollowersData> data;
    Context mContext;


    /**
     * The argument order is list first and context second, the reverse of FollowAdapter. The list
     * is held by reference and must not be null, since getItemCount reads its size.
     */
    public FollowersAdapter(List<FollowersData> data, Context mContext) {
        this.data=data;
        this.mContext = mContext;


    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.followslist, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // f_name and l_name are joined by one space; a null part prints as "null" through string
        // concatenation.
        holder.nametxt.setText(data.get(position).f_name+" "+data.get(position).l_name);
        holder.designationtxt.setText(data.get(position).designation);
        // Avatar handling, including an empty or relative value, is left entirely to
        // AppUtils.loadImage.
        AppUtils.loadImage(holder.profile_image,data.get(position).avatar);

    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Each ViewHolder looks up its views once, so binding a recycled row does not repeat
         * findViewById.
         */
        TextView nametxt,designationtxt;
        CircleImageView profile_image;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            profile_image=itemView.findViewById(R.id.profile_image);
            nametxt=itemView.findViewById(R.id.nametxt);
            designationtxt=itemView.findViewById(R.id.designationtxt);
        }
    }
}
