/*
 * Binds a list of blog posts to RecyclerView rows and adds one extra row at the end that serves as
 * a load-more footer. Each post row shows the post image, the author avatar, title, author name,
 * category, content with its whitespace collapsed, and a dated caption. Tapping the avatar while
 * logged in saves a profile record to preferences and opens ProfileActivity. Tapping the row opens
 * BlogsViewActivity with the blog id and the author id. Binding the footer calls the
 * LastPositionHandle set through loadmore(), so that callback must be registered before the list
 * is first laid out.
 */
package com.app.letsdiskussapp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.letsdiskussapp.Activity.BlogsViewActivity;
import com.app.letsdiskussapp.Activity.ProfileActivity;
import com.app.letsdiskussapp.DataModel.BlogsDataModel;
import com.app.letsdiskussapp.DataModel.LeaderDataModel;
import com.app.letsdiskussapp.Listiner.LastPositionHandle;
import com.app.letsdiskussapp.Others.PreferenceUtils;
import com.app.letsdiskussapp.R;
import com.app.letsdiskussapp.Rest.ApiUtils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BlogsAdapter extends RecyclerView.Adapter<BlogsAdapter.ViewHolder> {
    /**
     * Held by reference, not copied, so changes the caller makes to this list appear once the
     * adapter is notified.
     */
    List<BlogsDataModel> data;
    Context mContext;
    /**
     * Callback fired whenever the footer row binds; it is set only through loadmore() and is null
     * until then.
     */
    LastPositionHandle loadmore;

    public BlogsAdapter(Context mContext, List<BlogsDataModel> data) {
        this.data = data;
        this.mContext = mContext;


    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.blogsview, viewGroup, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {


        // The extra last row acts as the load-more indicator
        if (data.size() == position) {
            // Hides the post layout so a recycled holder does not show leftover post content under
            // the spinner.
            holder.mainll.setVisibility(View.GONE);
            holder.progresssbar.getIndeterminateDrawable().setColorFilter(mContext.getResources().getColor(R.color.textcolor), PorterDuff.Mode.MULTIPLY);
            holder.progresssbar.setVisibility(View.VISIBLE);
            // Hides the spinner after 15000 ms whether or not more posts arrived, so it does not
            // keep spinning when nothing loads.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    holder.progresssbar.setVisibility(View.INVISIBLE);
                }
            }, 15000);
            // Requests the next page each time the footer is bound, which can happen more than
            // once for the same end of the list.
            loadmore.positionitem();

        } else {
            holder.userimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the avatar while logged out does nothing.
                    if (PreferenceUtils.getUserLogin()) {


                        Intent i = new Intent(mContext, ProfileActivity.class);
                        // Builds a minimal profile record from the post: the last name is blank
                        // and the four count fields are "0", because the post carries none of
                        // them.
                        LeaderDataModel leaderDataModel = new LeaderDataModel();
                        leaderDataModel.user_id = data.get(position).user_id;
                        leaderDataModel.f_name = data.get(position).user_fn;
                        leaderDataModel.l_name = "";
                        leaderDataModel.desig = data.get(position).desig;
                        leaderDataModel.acount = "0";
                        leaderDataModel.qcount = "0";
                        leaderDataModel.u_avatar = data.get(position).user_avatar;
                        leaderDataModel.tu_cmnts = "0";
                        leaderDataModel.bcount = "0";
                        // The intent carries no extras, so this saved record is the only profile
                        // data handed over here, and it is saved before the activity starts.
                        PreferenceUtils.saveLeaderData(leaderDataModel);
                        mContext.startActivity(i);


                    }
                }
            });
            // Undoes the footer state, since a recycled holder may have been the footer row
            // before.
            holder.mainll.setVisibility(View.VISIBLE);
            holder.progresssbar.setVisibility(View.GONE);

            Picasso.get().load(data.get(position).img_url).into(holder.blogimg);

            // Skips the Picasso load when the post has no avatar.
            if (!ApiUtils.isEmptyString(data.get(position).user_avatar))
                Picasso.get().load(data.get(position).user_avatar).into(holder.userimg);

            holder.tiltle.setText(data.get(position).title);
            holder.nametv.setText(data.get(position).user_fn);
            holder.category_name.setText(data.get(position).blog_category);


            String contents = "";

            if (!ApiUtils.isEmptyString(data.get(position).content))
                contents = data.get(position).content;
            // Tabs are deleted rather than turned into spaces, and then any run of whitespace
            // becomes one space: "  Hello\tworld \n\n foo " becomes "Helloworld foo".
            contents = contents.replace("\t", "").trim();
            contents = contents.replaceAll("\\s+", " ");

            holder.content_Tv.setText(contents);

            // The caption date defaults to add_date and switches to update_date when that field is
            // non-empty and not the all-zero timestamp.
            String date_ = data.get(position).add_date;

            if (!ApiUtils.isEmptyString(data.get(position).update_date)) {
                if (!data.get(position).update_date.equalsIgnoreCase("0000-00-00 00:00:00")) {
                    date_ = data.get(position).update_date;
                }
            }


            // Parses the stored text and reformats it as day, abbreviated month and year. The
            // month name follows the device's default locale.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            Date date;
            try {
                date = simpleDateFormat.parse(date_);
                SimpleDateFormat formatter = new SimpleDateFormat("dd MMM, yyyy");
                String strDate = formatter.format(date);
                // Language value "1" always gets one fixed label. Every other value picks between
                // "Updated at" and "Posted".
                if (PreferenceUtils.getLanguage().equalsIgnoreCase("1")) {

                    holder.datetxt.setText(data.get(position).user_desig + "| पोस्ट किया " + strDate);
                } else {

                    // "Updated at" is used only when update_date is non-empty and modify_date is
                    // not the all-zero timestamp; otherwise the label is "Posted".
                    if (!ApiUtils.isEmptyString(data.get(position).update_date)) {
                        if (!data.get(position).modify_date.equalsIgnoreCase("0000-00-00 00:00:00")) {
                            holder.datetxt.setText(data.get(position).user_desig + "| Updated at " + strDate);
                        } else {
                            holder.datetxt.setText(data.get(position).user_desig + "| Posted " + strDate);
                        }
                    } else {
                        holder.datetxt.setText(data.get(position).user_desig + "| Posted " + strDate);

                    }
                }


            } catch (ParseException e) {
                // A date that fails to parse leaves datetxt with whatever text it already had, and
                // only the stack trace is printed.
                e.printStackTrace();
            }
            // Opens the full post, passing its id and author id as the "blogid" and "bloguserid"
            // extras.
            holder.mainll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(mContext, BlogsViewActivity.class);
                    i.putExtra("blogid", data.get(position).id);
                    i.putExtra("bloguserid", data.get(position).user_id);
                    mContext.startActivity(i);


                }
            });
        }
    }

    /**
     * Registers the footer callback; this must happen before the footer row is first bound.
     */
    public void loadmore(LastPositionHandle mloadmore) {
        loadmore = mloadmore;

    }

    @Override
    public int getItemCount() {
        // One more than the list size, to make room for the footer row.
        return data.size() + 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tiltle, nametv, datetxt, content_Tv, readmoretv, category_name;
        ImageView blogimg;
        RelativeLayout mainll;
        ProgressBar progresssbar;
        CircleImageView userimg;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tiltle = itemView.findViewById(R.id.tiltle);
            nametv = itemView.findViewById(R.id.nametv);
            progresssbar = itemView.findViewById(R.id.progresssbar);
            datetxt = itemView.findViewById(R.id.datetxt);
            content_Tv = itemView.findViewById(R.id.content_Tv);
            readmoretv = itemView.findViewById(R.id.readmoretv);
            category_name = itemView.findViewById(R.id.category_name);
            blogimg = itemView.findViewById(R.id.blogimg);
            userimg = itemView.findViewById(R.id.userimg);
            mainll = itemView.findViewById(R.id.mainll);
        }
    }
}
