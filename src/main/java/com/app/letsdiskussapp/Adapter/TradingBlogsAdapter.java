/*
 * Binds BlogsDataModel entries to blog cards showing an image, title, author name, category and a
 * line with designation and a formatted date. Tapping the author name does something only when a
 * user is logged in: it stores a LeaderDataModel built from the blog's author in PreferenceUtils
 * and opens ProfileActivity. Tapping the card opens BlogsViewActivity with the blog and author ids
 * as extras. The date shown is the modification date when one is set, and the add date otherwise.
 */
package com.app.letsdiskussapp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.letsdiskussapp.Activity.BlogsViewActivity;
import com.app.letsdiskussapp.Activity.ProfileActivity;
import com.app.letsdiskussapp.DataModel.BlogsDataModel;
import com.app.letsdiskussapp.DataModel.LeaderDataModel;
import com.app.letsdiskussapp.Others.PreferenceUtils;
import com.app.letsdiskussapp.R;
import com.app.letsdiskussapp.Rest.ApiUtils;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TradingBlogsAdapter extends RecyclerView.Adapter<TradingBlogsAdapter.ViewHolder> {

    List<BlogsDataModel> data;
    Context mContext;

    public TradingBlogsAdapter(Context mContext, List<BlogsDataModel> data) {
        this.data = data;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tradingblogsview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position){
        holder.userinfotv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-out users get no reaction from this tap.
                if(PreferenceUtils.getUserLogin()){
                    Intent intent = new Intent(mContext, ProfileActivity.class);
                    // The blog entry lacks the author's counts and last name, so these are filled
                    // with "0" and an empty string, and full_name goes into f_name whole. This
                    // model is handed over through saved preferences; the intent itself carries no
                    // extras.
                    LeaderDataModel model = new LeaderDataModel();
                    model.user_id   =data.get(position).user_id;
                    model.f_name = data.get(position).full_name;
                    model.l_name="";
                    model.desig = data.get(position).desig;
                    model.acount="0";
                    model.qcount="0";
                    model.u_avatar=data.get(position).user_avatar;
                    model.tu_cmnts="0";
                    model.bcount="0";
                    PreferenceUtils.saveLeaderData(model);
                    mContext.startActivity(intent);
                }
            }
        });
        // blog_img is appended to ApiUtils.BlogsImageBaseUrl to form the URL Picasso loads.
        Picasso.get().load(ApiUtils.BlogsImageBaseUrl+data.get(position).blog_img).into(holder.imagep);
        holder.tiltletv.setText(data.get(position).blog_title);
        holder.userinfotv.setText(data.get(position).full_name);
        holder.headline_tv.setText(data.get(position).category);

        String adddate=data.get(position).add_date;

        // The all-zero timestamp marks a blog with no modification date, so add_date stays. Any
        // other value replaces it.
        if(!data.get(position).modify_date.equalsIgnoreCase("0000-00-00 00:00:00")){
            adddate=data.get(position).modify_date;
        }

        // Converts the server timestamp, read with the pattern yyyy-MM-dd hh:mm:ss, into the dd
        // MMM, yyyy form: day number, short month name and four-digit year.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        Date date = null;

        try {
            date = sdf.parse(adddate);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM, yyyy");
            String dateString =  simpleDateFormat.format(date);

            // Language "1" uses the Hindi posted label in both cases. Other languages say "Updated
            // at" when a modification date was used and "Posted" otherwise, each prefixed by desig
            // and a bar.
            if(PreferenceUtils.getLanguage().equalsIgnoreCase("1")){
                holder.datetxt.setText(data.get(position).desig+"| पोस्ट किया "+dateString);
            }
            else {
                if(!data.get(position).modify_date.equalsIgnoreCase("0000-00-00 00:00:00")) {
                    holder.datetxt.setText(data.get(position).desig + "| Updated at " + dateString);
                }
                else {
                    holder.datetxt.setText(data.get(position).desig + "| Posted " + dateString);
                }
            }
        } catch (ParseException e) {
            // If the timestamp cannot be parsed, datetxt keeps whatever text it already had.
            e.printStackTrace();
        }

        holder.mainrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, BlogsViewActivity.class);
                // The blog id and author id travel under the keys blogid and bloguserid.
                intent.putExtra("blogid",data.get(position).id);
                intent.putExtra("bloguserid",data.get(position).user_id);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView userinfotv,datetxt,headline_tv,tiltletv;
        ImageView imagep;
        RelativeLayout mainrl;

        public ViewHolder(View itemView) {
            super(itemView);
            userinfotv  = itemView.findViewById(R.id.userinfotv);
            datetxt     = itemView.findViewById(R.id.datetxt);
            headline_tv = itemView.findViewById(R.id.headline_tv);
            tiltletv    = itemView.findViewById(R.id.tiltletv);
            imagep      = itemView.findViewById(R.id.imagep);
            mainrl      = itemView.findViewById(R.id.mainrl);
        }
    }
}
