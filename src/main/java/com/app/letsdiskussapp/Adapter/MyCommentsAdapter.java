/*
 * Lists the logged-in user's comments with a trailing load-more row, and lets each comment be
 * edited or deleted. Every comment row shows the name and avatar from login data read once in the
 * constructor, together with the comment's own title, text and date. The last position, equal to
 * data.size(), shows a spinner and calls the registered LastPositionHandle. Edits and deletes
 * change data at once and redraw the list, then send the change through Update or deletecomments,
 * whose responses do not touch the list.
 */
package com.app.letsdiskussapp.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.app.letsdiskussapp.Activity.MainActivity;
import com.app.letsdiskussapp.DataModel.LoginData;
import com.app.letsdiskussapp.DataModel.MyCommentsData;
import com.app.letsdiskussapp.Listiner.LastPositionHandle;
import com.app.letsdiskussapp.Others.PreferenceUtils;
import com.app.letsdiskussapp.R;
import com.app.letsdiskussapp.Rest.ApiUtils;
import com.app.letsdiskussapp.ServicesModel.ServicesModel;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyCommentsAdapter extends RecyclerView.Adapter<MyCommentsAdapter.ViewHolder> {

    List<MyCommentsData> data;
    Context mContext;
    /**
     * Load-more callback. It must be set through loadmore() before the footer row binds, since
     * positionitem() is called on it directly.
     */
    LastPositionHandle loadmore;
    /**
     * Shared by all rows; each delete tap replaces it with a new dialog.
     */
    private Dialog mDialog;
    /**
     * Read once when the adapter is built, so a later change to the saved login shows only in a
     * new adapter.
     */
    LoginData userdata;

    public class ViewHolder extends RecyclerView.ViewHolder {

        CircleImageView userimg;
        RelativeLayout mainrl;
        TextView name_txt, datetxt, content_Tv,edittv;
        TextView deletecomments,comment_title;
        ProgressBar progresssbar;

        public ViewHolder(View itemView) {
            super(itemView);
            userimg = itemView.findViewById(R.id.userimg);
            mainrl = itemView.findViewById(R.id.mainll);
            name_txt = itemView.findViewById(R.id.name_txt);
            edittv = itemView.findViewById(R.id.edittv);
            content_Tv = itemView.findViewById(R.id.content_Tv);
            datetxt = itemView.findViewById(R.id.datetxt);
            deletecomments = itemView.findViewById(R.id.deletecomments);
            comment_title = itemView.findViewById(R.id.comment_title);
            progresssbar = itemView.findViewById(R.id.progresssbar);
        }
    }

    public MyCommentsAdapter(Context mContext, List<MyCommentsData> data) {
        this.mContext = mContext;
        this.data = data;
        userdata = PreferenceUtils.getLoginData();
    }

    public MyCommentsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mycomments_view, parent, false);
        return new MyCommentsAdapter.ViewHolder(view);
    }

    public void onBindViewHolder(final MyCommentsAdapter.ViewHolder holder, final int position) {
        // Example with 4 comments: getItemCount gives 5, positions 0 to 3 are comments and
        // position 4 is the footer.
        if (position == data.size()) {
            holder.mainrl.setVisibility(View.GONE);
            holder.progresssbar.getIndeterminateDrawable().setColorFilter(
                    mContext.getResources().getColor(R.color.textcolor), PorterDuff.Mode.MULTIPLY);
            holder.progresssbar.setVisibility(View.VISIBLE);
            // The spinner hides after 15 seconds even if no more data has come.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    holder.progresssbar.setVisibility(View.INVISIBLE);
                }
            }, 15000);
            // This runs on each bind of the footer, so it fires again whenever that row is
            // rebound.
            loadmore.positionitem();
        } else {
            // Reset on every comment row, because a recycled footer view may still have the
            // spinner showing and mainrl gone.
            holder.progresssbar.setVisibility(View.GONE);
            holder.mainrl.setVisibility(View.VISIBLE);
            holder.name_txt.setText(userdata.f_name+" "+userdata.l_name);
            holder.content_Tv.setText(data.get(position).content);
            holder.comment_title.setText(data.get(position).title);

            // The avatar is loaded only when a picture is set; otherwise the view keeps the image
            // it already had.
            if (!ApiUtils.isEmptyString(userdata.profilepic)) {
                Picasso.get().load(userdata.profilepic)
                        .into(holder.userimg);
            }

            String dateStr = data.get(position).add_date;
            if (!ApiUtils.isEmptyString(dateStr)) {
                // The hh field reads the hour as 1 to 12. Only the date part reaches the output,
                // which is formatted as month abbreviation, day and year.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                Date convertedDate = null;
                try {
                    convertedDate = formatter.parse(dateStr);
                    SimpleDateFormat sdfnewformat = new SimpleDateFormat("MMM dd, yyyy");
                    String getnewdate = sdfnewformat.format(convertedDate);

                    if (PreferenceUtils.getLanguage().equalsIgnoreCase("1")) {
                        holder.datetxt.setText(getnewdate);
                    } else {
                        holder.datetxt.setText(getnewdate);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            holder.edittv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // update reads the row through the position captured at bind time.
                    update(position);
                }
            });

            holder.deletecomments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog = new Dialog(mContext);
                    mDialog.setContentView(R.layout.my_popup);
                    mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    TextView titleDialog = mDialog.findViewById(R.id.titleDialog);
                    TextView titleDesc = mDialog.findViewById(R.id.titleDesc);
                    TextView submit = mDialog.findViewById(R.id.submitDialog);
                    titleDialog.setText(R.string.app_name);
                    titleDesc.setText("Are you sure want to delete comment ?");
                    submit.setText("Ok");
                    mDialog.show();

                    submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The comment is removed locally at once, whatever the server replies.
                            // Its id is read before data.remove, because the removal shifts every
                            // later row down by one.
                            deletecomments(data.get(position).id);
                            data.remove(position);
                            // A full refresh rebinds every row, so each listener picks up its
                            // shifted position.
                            notifyDataSetChanged();
                            mDialog.dismiss();

                        }
                    });
                }
            });
        }
    }

    public void loadmore(LastPositionHandle loadmore) {
        this.loadmore = loadmore;
    }

    @Override
    public int getItemCount() {
        return data.size() + 1;
    }

    /**
     * Sends the delete for one comment id. Neither callback changes the list or tells the user
     * anything.
     */
    public void deletecomments(String commentid) {
        ApiUtils.getInterfaceService().deletecomments(commentid).enqueue(new Callback<ServicesModel>() {
            @Override
            public void onResponse(Call<ServicesModel> call, Response<ServicesModel> response) {

            }

            @Override
            public void onFailure(Call<ServicesModel> call, Throwable t) {
                Log.d("","");
            }
        });
    }

    /**
     * Opens a non-cancelable dialog prefilled with the comment, so only its cancel and send
     * buttons close it. The inflater comes from a cast that needs mContext to be a MainActivity.
     */
    public void update(final int position) {
        final String orginal = data.get(position).content;

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View view = ((MainActivity) mContext).getLayoutInflater()
                .inflate(R.layout.updatecomments_view, null);
        builder.setCancelable(false);
        builder.setView(view);

        final AlertDialog editDialog = builder.create();
        editDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button btncancel = view.findViewById(R.id.cancelbtn);
        Button send = view.findViewById(R.id.sendbtn);
        final EditText comments_edit = view.findViewById(R.id.comments_edit);

        comments_edit.setText(orginal);

        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editDialog.dismiss();
            }
        });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Send acts only when the text passes ApiUtils.isEmptyString and, once trimmed,
                // differs from the original ignoring case; otherwise the dialog stays open. For
                // example, with an original of Hello, typing " hello " does nothing.
                if (!ApiUtils.isEmptyString(comments_edit.getText().toString()) && !comments_edit.getText().toString().trim().equalsIgnoreCase(orginal)) {
                    // The local copy stores the trimmed text, while the server receives the text
                    // as typed.
                    data.get(position).content = comments_edit.getText().toString().trim();

                    Update(data.get(position).id, comments_edit.getText().toString());
                    notifyDataSetChanged();
                    editDialog.dismiss();
                }
            }
        });

        editDialog.show();
    }

    /**
     * Sends the edited text for one comment id. Neither callback changes the list.
     */
    public void Update(String id, String comment) {
        ApiUtils.getInterfaceService().updatecomments(id, comment).enqueue(new Callback<ServicesModel>() {
            @Override
            public void onResponse(Call<ServicesModel> call, Response<ServicesModel> response) {
                Log.d("","");
            }

            @Override
            public void onFailure(Call<ServicesModel> call, Throwable t) {
                Log.d("","");
            }
        });
    }
}
