/*
 * Lists unanswered questions with the asker, category and post date, and appends one extra row at
 * the end that acts as a load-more trigger. Binding that last row shows a tinted spinner for up to
 * 15 seconds and calls the LastPositionHandle set through loadmore, so the owner can fetch and
 * append more questions. Tapping a question sends logged-out users to LoginAcitivity. Logged-in
 * users go to EditorActivity with the question id and title, after HomeFragment.latestRefresh is
 * set. Tapping the avatar while logged in saves a LeaderDataModel for the asker and opens
 * ProfileActivity.
 */
package com.app.letsdiskussapp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.letsdiskussapp.Activity.CategoryDataActivity;
import com.app.letsdiskussapp.Activity.EditorActivity;
import com.app.letsdiskussapp.Activity.LoginAcitivity;
import com.app.letsdiskussapp.Activity.MainActivity;
import com.app.letsdiskussapp.Activity.ProfileActivity;
import com.app.letsdiskussapp.DataModel.LeaderDataModel;
import com.app.letsdiskussapp.DataModel.UnAnswerDataModel;
import com.app.letsdiskussapp.Fragment.HomeFragment;
import com.app.letsdiskussapp.Listiner.LastPositionHandle;
import com.app.letsdiskussapp.Others.PreferenceUtils;
import com.app.letsdiskussapp.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class UnanswerHomeAdapter  extends RecyclerView.Adapter<UnanswerHomeAdapter.ViewHolder> {

    List<UnAnswerDataModel> data;
    Context mContext;
    /**
     * Assigned through loadmore(). It must be set before the extra last row is bound, which
     * happens as soon as the list is shown if data is empty.
     */
    LastPositionHandle loadmore;
    private String strAnonymValue;

    public UnanswerHomeAdapter(Context mContext, List<UnAnswerDataModel> data,String strAnonymValue) {
        this.mContext = mContext;
        this.data = data;
        this.strAnonymValue = strAnonymValue;
    }

    @Override
    public UnanswerHomeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.homeview, parent, false);
        return new UnanswerHomeAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final UnanswerHomeAdapter.ViewHolder holder, final int position){

        // Holders are recycled between the spinner row and question rows, so both views are reset
        // to the question-row state before either branch runs.
        holder.progresssbar.setVisibility(View.GONE);
        holder.mainrl.setVisibility(View.VISIBLE);

        // The extra last row is the load-more indicator
        if(position==data.size()){
            holder.mainrl.setVisibility(View.GONE);
            holder.progresssbar.getIndeterminateDrawable().setColorFilter(mContext.getResources().getColor(R.color.textcolor), PorterDuff.Mode.MULTIPLY);
            holder.progresssbar.setVisibility(View.VISIBLE);

            // Hides the spinner after 15000 ms even if no new data arrives. INVISIBLE keeps the
            // row's space.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    holder.progresssbar.setVisibility(View.INVISIBLE);
                }
            }, 15000);

            // Called on each bind of this row, so scrolling back to the end fires the request
            // again.
            loadmore.positionitem();
        }
        else {

            holder.profile_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(PreferenceUtils.getUserLogin()){
                        Intent intent = new Intent(mContext, ProfileActivity.class);
                        // Fields the question does not carry, such as desig and the counts, are
                        // set to empty or "0". The profile screen gets this model through
                        // PreferenceUtils.
                        LeaderDataModel model = new LeaderDataModel();
                        model.user_id   =data.get(position).user_id;
                        model.f_name = data.get(position).u_fname;
                        model.l_name=data.get(position).u_lname;
                        model.desig = "";
                        model.acount="0";
                        model.qcount="0";
                        model.u_avatar=data.get(position).u_avatar;
                        model.tu_cmnts="0";
                        model.bcount="0";
                        PreferenceUtils.saveLeaderData(model);
                        mContext.startActivity(intent);
                    }
                }
            });

            // An anonymous value of "0" shows the asker's avatar URL and full name. Any other
            // value shows the avatar1 drawable and the anonymous string instead.
            if(data.get(position).anonymous.equalsIgnoreCase("0"))
            {
                Picasso.get().load(data.get(position).u_avatar).into(holder.profile_image);
                holder.nametxt.setText(data.get(position).u_fname+" "+data.get(position).u_lname);
            }
            else
            {
                Picasso.get().load(R.drawable.avatar1).into(holder.profile_image);
                holder.nametxt.setText(mContext.getString(R.string.anonymous_txt));
            }
            holder.questiontxt.setText(data.get(position).title);
            holder.tvCategoryName.setText(data.get(position).category);


            String created_at = data.get(position).created_at;


            // created_at is parsed with the pattern yyyy-MM-dd hh:mm:ss and shown as dd MMM, yyyy
            // after a label that is Hindi when the stored language is "1" and English otherwise. A
            // parse failure leaves posttxt unchanged.
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            Date date = null;
            try {
                date = sdf.parse(created_at);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM, yyyy");
                String dateString =  simpleDateFormat.format(date);

                if(PreferenceUtils.getLanguage().equalsIgnoreCase("1")){
                    holder.posttxt.setText("| पोस्ट किया "+dateString);
                }
                else {
                    holder.posttxt.setText("| Post " + dateString);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            holder.mainrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!PreferenceUtils.getUserLogin()){
                        Intent intent = new Intent(mContext, LoginAcitivity.class);
                        mContext.startActivity(intent);
                    }
                    else {
                        // Raised before leaving, so the flag is already 1 when the editor starts.
                        // The field is static and therefore shared across the whole process.
                        HomeFragment.latestRefresh=1;
                        Intent intent = new Intent(mContext,EditorActivity.class);
                        intent.putExtra("id",data.get(position).id);
                        intent.putExtra("question",data.get(position).title);
                        mContext.startActivity(intent);

                        // The transition override needs an Activity. Any context that is not
                        // MainActivity is cast to CategoryDataActivity, so the adapter works only
                        // under those two.
                        if (mContext instanceof MainActivity) {
                            ((MainActivity)mContext).overridePendingTransition(R.anim.slide_from_right,R.anim.slide_to_left);
                        } else {
                            ((CategoryDataActivity)mContext).overridePendingTransition(R.anim.slide_from_right,R.anim.slide_to_left);
                        }
                    }
                }
            });
        }
    }

    public void loadmore(LastPositionHandle handle){
        this.loadmore=handle;
    }

    @Override
    public int getItemCount() {
        // One more than the data size, to make room for the load-more row bound at position
        // data.size().
        return data.size()+1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ProgressBar progresssbar;
        CircleImageView profile_image;
        TextView posttxt,tvCategoryName,questiontxt,nametxt;
        RelativeLayout mainrl;

        public ViewHolder(View itemView) {
            super(itemView);
            mainrl          = itemView.findViewById(R.id.mainrl);
            progresssbar    = itemView.findViewById(R.id.progresssbar);
            posttxt         = itemView.findViewById(R.id.posttxt);
            tvCategoryName  = itemView.findViewById(R.id.tvCategoryName);
            questiontxt     = itemView.findViewById(R.id.questiontxt);
            nametxt         = itemView.findViewById(R.id.nametxt);
            profile_image   = itemView.findViewById(R.id.profile_image);
        }
    }
}
