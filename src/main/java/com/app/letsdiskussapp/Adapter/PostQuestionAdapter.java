/*
 * Binds a list of posted questions into cards in a RecyclerView and adds one extra footer row that
 * shows a spinner and asks the LastPositionHandle for more items. Each card shows the cleaned
 * title, the category, the formatted post date, the answer count and the like and dislike counts.
 * Its click handlers open the answers screen or the edit screen, toggle votes, or ask to delete
 * the question. Votes and deletions change the shared PostQuestionData objects and the list at
 * once, then send a Retrofit call whose reply is not read, and the owner must pass the load-more
 * listener through loadmore before the footer row is bound.
 */
package com.app.letsdiskussapp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.letsdiskussapp.Activity.FinalUpdateScreen;
import com.app.letsdiskussapp.Activity.FullAnswerScree;
import com.app.letsdiskussapp.Activity.MainActivity;
import com.app.letsdiskussapp.Activity.ProfileActivity;
import com.app.letsdiskussapp.DataModel.PostQuestionData;
import com.app.letsdiskussapp.Fragment.PostQuestionFragment;
import com.app.letsdiskussapp.Listiner.LastPositionHandle;
import com.app.letsdiskussapp.Others.PreferenceUtils;
import com.app.letsdiskussapp.R;
import com.app.letsdiskussapp.Rest.ApiUtils;
import com.app.letsdiskussapp.ServicesModel.ServicesModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

public class PostQuestionAdapter extends RecyclerView.Adapter<PostQuestionAdapter.ViewHolder> {
    /**
     * Backing list shared with the caller; the adapter removes items from it on delete and edits
     * vote fields of its items in place.
     */
    List<PostQuestionData> data;
    Context mContext;
    /**
     * Id of the logged-in user, read once at construction and sent with every vote request.
     */
    String userid;
    /**
     * Listener called when the footer row is bound; it is set through loadmore and used without a
     * null check.
     */
    LastPositionHandle loadmore;

    public PostQuestionAdapter(Context mContext, List<PostQuestionData> data) {
        this.mContext = mContext;
        this.data = data;
        userid = PreferenceUtils.getLoginData().id;
    }

    @NonNull
    @Override
    public PostQuestionAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.postquestionview, parent, false);
        return new PostQuestionAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final PostQuestionAdapter.ViewHolder holder, final int position) {

        // getItemCount reports one row more than data holds, so position == data.size() is the
        // footer. With 10 questions, positions 0 to 9 are cards and 10 is the spinner, and binding
        // it hides the card and asks for the next page.
        if (position == data.size()) {
            holder.cardview.setVisibility(View.GONE);
            // Tints the indeterminate spinner with R.color.textcolor by multiplying its drawable's
            // colours.
            holder.progresssbar.getIndeterminateDrawable().setColorFilter(mContext.getResources().getColor(R.color.textcolor), android.graphics.PorterDuff.Mode.MULTIPLY);
            holder.progresssbar.setVisibility(View.VISIBLE);
            loadmore.positionitem();
        } else {

            // Edit and delete are shown only when no leader data is stored; holders are recycled,
            // so both branches set visibility explicitly.
            if (PreferenceUtils.getLeaderData()==null){
                holder.deletimg.setVisibility(View.VISIBLE);
                holder.editimg.setVisibility(View.VISIBLE);
                holder.liketxt.setBackgroundResource(R.drawable.rectangle);
                holder.disliketxt.setBackgroundResource(R.drawable.rectangle);
                holder.liketxt.setTextColor( mContext.getResources().getColor(R.color.quantum_grey_600));
                holder.disliketxt.setTextColor(mContext.getResources().getColor(R.color.quantum_grey_600));

            }else {
                holder.deletimg.setVisibility(View.GONE);
                holder.editimg.setVisibility(View.GONE);
            }

            holder.cardview.setVisibility(View.VISIBLE);
            holder.progresssbar.setVisibility(View.GONE);
            // Tabs are dropped first, then the ends are trimmed and whitespace runs collapse to
            // one space, so "  What is\t  it?\n" becomes "What is it?". A tab standing alone
            // between two words joins them.
            holder.questiontxt.setText(data.get(position).title.replace("\t", "").trim().replaceAll("\\s+", " "));
            // Hyphens in the category become spaces, e.g. "current-affairs" shows as "current
            // affairs".
            holder.nametxt.setText(data.get(position).category.replace("-"," "));

            String createdAt = data.get(position).created_at;
            // created_at is parsed with the pattern yyyy-MM-dd hh:mm:ss and shown as day, short
            // month name and year; language "1" picks the Hindi prefix, any other value " Post ".
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            try {
                Date createdDate = format.parse(createdAt);
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM, yyyy");
                String formattedDate = sdf.format(createdDate);
                if (PreferenceUtils.getLanguage().equalsIgnoreCase("1")){
                    holder.Postdate.setText(" पोस्ट किया " + formattedDate);

                }else {
                    holder.Postdate.setText(" Post " + formattedDate);
                }

            } catch (ParseException e) {
                // A created_at that does not match the pattern only prints the stack trace, and
                // Postdate is not set on this bind.
                e.printStackTrace();
            }


            // Logged-out users get no vote controls.
            if (!PreferenceUtils.getUserLogin()) {
                holder.liketxt.setVisibility(View.GONE);
                holder.disliketxt.setVisibility(View.GONE);
            }

            // A dislike flag of "1" wins over the like flag when the icons are picked, so at most
            // one filled icon shows.
            if (data.get(position).ques_dislike.equalsIgnoreCase("1")) {
                holder.liketxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like, 0, 0, 0);
                holder.disliketxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dislikedone, 0, 0, 0);
            } else if (data.get(position).ques_like.equalsIgnoreCase("1")) {
                holder.liketxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.likedone, 0, 0, 0);
                holder.disliketxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dislike, 0, 0, 0);
            } else {
                holder.liketxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like, 0, 0, 0);
                holder.disliketxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dislike, 0, 0, 0);
            }

            // Counts are shown as they arrive; likes and dislikes must be numeric strings because
            // the vote handlers parse them with Integer.parseInt.
            holder.totalanstxt.setText("Ans. " + data.get(position).answers);
            holder.liketxt.setText(data.get(position).likes + "");
            holder.disliketxt.setText(data.get(position).dislikes + "");

            holder.totalanstxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The question id goes in the "QID" extra.
                    Intent intent = new Intent(mContext, FullAnswerScree.class);
                    intent.putExtra("QID", data.get(position).id);
                    mContext.startActivity(intent);

                    // Any context that is not MainActivity is cast to ProfileActivity, so the
                    // adapter must be hosted by one of the two for this tap to work.
                    if (mContext instanceof MainActivity) {
                        ((MainActivity) mContext).overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                    } else {
                        ((ProfileActivity) mContext).overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                    }
                }
            });

            holder.liketxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A like can be added or removed only while the question is not disliked, and
                    // a second tap removes it. The model changes right away, before the server
                    // answers: likes "4" becomes "5" on like and goes back to "4" on unlike.
                    if (data.get(position).ques_dislike.equalsIgnoreCase("0")) {
                        if (data.get(position).ques_like.equalsIgnoreCase("0")) {
                            // The parent_id of 0 is passed on, but like sends only user, target,
                            // target type and vote type.
                            like(userid, data.get(position).id, "question", 0, "like");
                            data.get(position).ques_like = "1";
                            data.get(position).likes = (Integer.parseInt(data.get(position).likes) + 1) + "";
                            holder.liketxt.setText(data.get(position).likes);
                            holder.disliketxt.setTextColor(Color.LTGRAY);
                            holder.liketxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.likedone, 0, 0, 0);
                        } else {

                            removelike(userid, data.get(position).id, "question", 0, "like");
                            data.get(position).ques_like = "0";
                            data.get(position).likes = (Integer.parseInt(data.get(position).likes) - 1) + "";
                            holder.liketxt.setText(data.get(position).likes);
                            holder.disliketxt.setTextColor(Color.LTGRAY);
                            holder.liketxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like, 0, 0, 0);
                        }
                    }

                }
            });

            holder.disliketxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mirrors the like handler: a dislike can be added or removed only while the
                    // question is not liked, so dislikes "2" becomes "3" and then "2" again.
                    if (data.get(position).ques_like.equalsIgnoreCase("0")) {
                        if (data.get(position).ques_dislike.equalsIgnoreCase("0")) {
                            like(userid, data.get(position).id, "question", 0, "dislike");
                            data.get(position).ques_dislike = "1";
                            data.get(position).dislikes = (Integer.parseInt(data.get(position).dislikes) + 1) + "";
                            holder.disliketxt.setText(data.get(position).dislikes);
                            holder.liketxt.setTextColor(Color.BLACK);
                            holder.disliketxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dislikedone, 0, 0, 0);
                        } else {
                            removelike(userid, data.get(position).id, "question", 0, "dislike");
                            data.get(position).ques_dislike = "0";
                            data.get(position).dislikes = (Integer.parseInt(data.get(position).dislikes) - 1) + "";
                            holder.disliketxt.setText(data.get(position).dislikes);
                            holder.liketxt.setTextColor(Color.LTGRAY);
                            holder.disliketxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dislike, 0, 0, 0);
                        }
                    }
                }
            });

            holder.deletimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete happens only if the user confirms in the dialog.
                    removepop("Are you sure want to delete your question", position);
                }
            });

            holder.editimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row being edited is recorded in a static field of PostQuestionFragment
                    // before the edit screen opens; the id goes in the lower-case "qid" extra, not
                    // the "QID" the answers screen gets.
                    PostQuestionFragment.position = position;
                    Intent intent = new Intent(mContext, FinalUpdateScreen.class);
                    intent.putExtra("qid", data.get(position).id);
                    mContext.startActivity(intent);
                }
            });


        }

    }


    /**
     * Registers the listener that the footer row calls; it must be set before the list is shown,
     * or binding the footer fails on a null listener.
     */
    public void loadmore(LastPositionHandle loadmore) {
        this.loadmore = loadmore;
    }

    @Override
    public int getItemCount() {
        // The +1 is the load-more footer handled at the top of onBindViewHolder, so an empty list
        // still gives one row, the spinner.
        return data.size() + 1;
    }


    /**
     * Sends a like or dislike, as named by type, for the target. ApiUtils.playring runs first with
     * the context, and the enqueued call runs in the background; its response body is read but not
     * used.
     */
    public void like(String user_id, String target_id, String target_type, int parent_id, String type) {
        ApiUtils.playring(mContext);
        Call<ServicesModel> call = ApiUtils.getInterfaceService().like(user_id, target_id, target_type, type);
        call.enqueue(new Callback<ServicesModel>() {
            @Override
            public void onResponse(Call<ServicesModel> call, retrofit2.Response<ServicesModel> response) {
                ServicesModel data = response.body();
            }

            @Override
            public void onFailure(Call<ServicesModel> call, Throwable t) {

            }
        });
    }

    /**
     * Undoes a like or dislike named by type through the service's removelike call.
     */
    public void removelike(String user_id, String target_id, String target_type, int parent_id, String type) {
        // Same flow as like: playring first, then an enqueued removelike call.
        ApiUtils.playring(mContext);
        Call<ServicesModel> call = ApiUtils.getInterfaceService().removelike(user_id, target_id, target_type, type);
        call.enqueue(new Callback<ServicesModel>() {
            @Override
            public void onResponse(Call<ServicesModel> call, retrofit2.Response<ServicesModel> response) {
                ServicesModel data = response.body();
            }

            @Override
            public void onFailure(Call<ServicesModel> call, Throwable t) {

            }
        });
    }


    /**
     * Confirmation dialog for deleting a question. The inflater comes from mContext, so it opens
     * in MainActivity and ProfileActivity alike, and it can't be dismissed by tapping outside.
     */
    public void removepop(String message, int positon) {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        final View dialoglayout = inflater.inflate(R.layout.removepop, null);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setView(dialoglayout);
        final AlertDialog confirmDialog = alertDialogBuilder.create();
        // A transparent window background leaves only the inflated layout's own drawing visible,
        // without the default dialog frame.
        confirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button cencelbtn = dialoglayout.findViewById(R.id.cancelbtn);
        Button sendbtn = dialoglayout.findViewById(R.id.sendbtn);
        TextView mes_tv = dialoglayout.findViewById(R.id.mes_tv);
        mes_tv.setText(message);

        cencelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
            }
        });

        sendbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The server call takes the id before the item is removed, since remove shifts
                // later items down one index. notifyDataSetChanged then rebinds every row, so each
                // click listener captures its new position.
                removequestion(data.get(positon).id);
                data.remove(positon);
                notifyDataSetChanged();

                confirmDialog.dismiss();
            }
        });

        confirmDialog.show();
    }


    /**
     * Asks the server to delete the question by id; the local list is changed by removepop without
     * waiting for this reply.
     */
    public void removequestion(String question_id) {
        Call<ServicesModel> call = ApiUtils.getInterfaceService().removequestion(question_id);
        call.enqueue(new Callback<ServicesModel>() {
            @Override
            public void onResponse(Call<ServicesModel> call, retrofit2.Response<ServicesModel> response) {
                ServicesModel data = response.body();
            }

            @Override
            public void onFailure(Call<ServicesModel> call, Throwable t) {

            }
        });
    }


    /**
     * Holds both the question card and the footer spinner from one layout; onBindViewHolder shows
     * one and hides the other.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView questiontxt, nametxt, Postdate, totalanstxt, liketxt, disliketxt;
        CardView cardview;
        ProgressBar progresssbar;
        ImageView deletimg,editimg;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            deletimg = itemView.findViewById(R.id.deletimg);
            editimg = itemView.findViewById(R.id.editimg);
            progresssbar = itemView.findViewById(R.id.progresssbar);
            cardview = itemView.findViewById(R.id.cardview);
            questiontxt = itemView.findViewById(R.id.questiontxt);
            Postdate = itemView.findViewById(R.id.Postdate);
            nametxt = itemView.findViewById(R.id.nametxt);
            totalanstxt = itemView.findViewById(R.id.totalanstxt);
            liketxt = itemView.findViewById(R.id.liketxt);
            disliketxt = itemView.findViewById(R.id.disliketxt);


        }
    }
}
