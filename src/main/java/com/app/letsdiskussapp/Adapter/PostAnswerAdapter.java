/*
 * Lists answers with their question, cleaned-up HTML content, post date and like, dislike and
 * comment counts, followed by one extra spinner row that asks the owner for more data. Votes
 * update the row's flags, counts and icons immediately and send the change to the service without
 * waiting for the reply. Delete asks for confirmation, then calls the service and removes the item
 * from the list. Edit and delete controls show only when no leader data is saved, and vote
 * controls hide for logged-out users. loadmore() must supply the LastPositionHandle before the
 * trailing row is bound.
 */
package com.app.letsdiskussapp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.letsdiskussapp.Activity.AnswerViewActivity;
import com.app.letsdiskussapp.Activity.FullCommentsActivity;
import com.app.letsdiskussapp.Activity.MainActivity;
import com.app.letsdiskussapp.Activity.ProfileActivity;
import com.app.letsdiskussapp.Activity.UpdateAnswerActivity;
import com.app.letsdiskussapp.DataModel.PostAnswerData;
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
import retrofit2.Response;

public class PostAnswerAdapter extends RecyclerView.Adapter<PostAnswerAdapter.ViewHolder> {
    List<PostAnswerData> data;
    Context mContext;
    LastPositionHandle loadmore;
    /**
     * Captured once from the saved login data in the constructor and sent with every like and
     * removelike call, so login data must exist when the adapter is built.
     */
    String userid;
    public PostAnswerAdapter(Context mContext, List<PostAnswerData> data) {
        this.data = data;
        this.mContext = mContext;
        userid= PreferenceUtils.getLoginData().id;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // One layout holds both the answer card and the spinner, and binding shows one of them.
        View mainGroup = LayoutInflater.from(parent.getContext()).inflate(R.layout.postanswerview, parent, false);

        ViewHolder viewHolder = new ViewHolder(mainGroup);

        return viewHolder;
    }

    /**
     * Caches the views of one inflated row, including the card, spinner, vote labels and
     * edit/delete icons, so binding avoids repeated lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {


        TextView questiontxt, nametxt, designationtxt, liketxt, disliketxt,commentstxt,tvReadMore;
        CardView cardview;
        ProgressBar progresssbar;
        ImageView editimg,deletimg;
        RelativeLayout clickanswrl;
        public ViewHolder(View view) {
            super(view);
            deletimg=view.findViewById(R.id.deletimg);
            editimg=view.findViewById(R.id.editimg);
            commentstxt=view.findViewById(R.id.commentstxt);
            tvReadMore = view.findViewById(R.id.tvReadMore);
            progresssbar=view.findViewById(R.id.progresssbar);
            cardview=view.findViewById(R.id.cardview);
            questiontxt=view.findViewById(R.id.questiontxt);
            nametxt=view.findViewById(R.id.nametxt);
            designationtxt=view.findViewById(R.id.designationtxt);
            liketxt=view.findViewById(R.id.liketxt);
            disliketxt=view.findViewById(R.id.disliketxt);
            clickanswrl=view.findViewById(R.id.clickanswrl);

        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The position one past the last answer is the extra row added by getItemCount(). It hides
        // the card, tints and shows the spinner, and calls loadmore on every bind. No timer hides
        // the spinner here.
        if (position == data.size()) {
            holder.cardview.setVisibility(View.GONE);
            holder.progresssbar.getIndeterminateDrawable().setColorFilter(mContext.getResources().getColor(R.color.textcolor), android.graphics.PorterDuff.Mode.MULTIPLY);
            holder.progresssbar.setVisibility(View.VISIBLE);
            loadmore.positionitem();

        } else {
            // With no leader data saved, edit and delete show and both vote labels get the
            // rectangle background and grey text. With leader data saved, edit and delete hide and
            // the vote styling is not touched.
            if (PreferenceUtils.getLeaderData()==null ){
                holder.deletimg.setVisibility(View.VISIBLE);
                holder.editimg.setVisibility(View.VISIBLE);
                holder.liketxt.setBackgroundResource(R.drawable.rectangle);
                holder.disliketxt.setBackgroundResource(R.drawable.rectangle);
                holder.liketxt.setTextColor(mContext.getResources().getColor(R.color.quantum_grey_600));
                holder.disliketxt.setTextColor(mContext.getResources().getColor(R.color.quantum_grey_600));

            }else{
                holder.deletimg.setVisibility(View.GONE);
                holder.editimg.setVisibility(View.GONE);
            }
            // Reverses the spinner branch's changes, which a recycled holder may still carry.
            holder.progresssbar.setVisibility(View.GONE);
            holder.cardview.setVisibility(View.VISIBLE);
            holder.questiontxt.setText(data.get(position).Question.title);

            // Removes tabs, trims, then collapses each run of whitespace to one space before HTML
            // parsing; "  a\t\n  b " becomes "a\n  b" after the first two steps and "a b" after
            // the last.
            String spannedtxt = data.get(position).Answer.content.replace("\t","").trim().replaceAll("\\s+", " ");
            // Only non-empty content lowers the minimum to one line; empty content keeps the
            // layout's own minimum.
            if (!ApiUtils.isEmptyString(spannedtxt)){
                holder.designationtxt.setMinLines(1);
            }
            holder.designationtxt.setText(Html.fromHtml(spannedtxt));
            ApiUtils.justify(holder.designationtxt);
            holder.editimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The editor gets the raw stored content, not the cleaned text shown in the
                    // row, plus the answer id.
                    Intent intent = new Intent(mContext, UpdateAnswerActivity.class);
                    intent.putExtra("content", data.get(position).Answer.content);
                    intent.putExtra("id", data.get(position).Answer.a_id);

                    mContext.startActivity(intent);

                }
            });
            // Logged-out users see no like or dislike labels.
            if (!PreferenceUtils.getUserLogin()){
                holder.liketxt.setVisibility(View.GONE);
                holder.disliketxt.setVisibility(View.GONE);
            }

            // The flags are the strings "0" and "1". A dislike is checked first, then a like;
            // otherwise both icons are neutral.
            if (data.get(position).Answer.ans_dislike.equalsIgnoreCase("1")) {
                holder.liketxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like, 0, 0, 0);
                holder.disliketxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dislikedone, 0, 0, 0);
            }else if(data.get(position).Answer.ans_like.equalsIgnoreCase("1")){
                holder.liketxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.likedone, 0, 0, 0);
                holder.disliketxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dislike, 0, 0, 0);
            }else{
                holder.liketxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like, 0, 0, 0);
                holder.disliketxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dislike, 0, 0, 0);
            }
            // Counts are shown exactly as stored; the click handlers below parse them as ints to
            // step them up or down.
            holder.liketxt.setText(data.get(position).Answer.likes);
            holder.commentstxt.setText(data.get(position).Answer.commentcount);
            holder.disliketxt.setText(data.get(position).Answer.dislikes);

            // Empty dates leave nametxt as it is. Otherwise the date is reprinted as day, short
            // month name and year, with a Hindi "posted" prefix when the language preference is
            // "1" and "Post" otherwise.
            String answerdate=data.get(position).Answer.created_at;
            if (!ApiUtils.isEmptyString(answerdate)) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                try {
                    Date date = format.parse(answerdate);

                    SimpleDateFormat displayFormat = new SimpleDateFormat("dd MMM, yyyy");

                    String resultdate = displayFormat.format(date);

                    // Parse failures only print a stack trace, so nametxt keeps its previous text.
                    if (PreferenceUtils.getLanguage().equalsIgnoreCase("1")){
                        holder.nametxt.setText(" पोस्ट किया "+resultdate);
                    }else {
                        holder.nametxt.setText(" Post " + resultdate);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // isOpen blocks a second launch while the first is being requested; openViewActivity
            // clears it again afterwards.
            holder.clickanswrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!data.get(position).isOpen){
                        data.get(position).isOpen= true;
                        openViewActivity(position);
                    }
                }
            });

            // Opens the full comment list for this answer's id; the slide transition is applied on
            // whichever of the two activity types hosts the list.
            holder.commentstxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(mContext, FullCommentsActivity.class);
                    intent.putExtra("aid",data.get(position).Answer.a_id);
                    mContext.startActivity(intent);
                    if (mContext instanceof MainActivity) {
                        ((MainActivity) mContext).overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                    } else {
                        ((ProfileActivity) mContext).overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                    }
                }
            });

            // Read more behaves exactly like tapping the answer area, sharing the same isOpen
            // guard.
            holder.tvReadMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!data.get(position).isOpen){
                        data.get(position).isOpen= true;
                        openViewActivity(position);
                    }
                }
            });

            // A like can only be added or taken back while no dislike is set. Adding calls like(),
            // sets the flag to "1" and raises the count ("4" becomes "5"); taking back calls
            // removelike(), sets "0" and lowers the count. The row changes locally whatever the
            // server replies.
            holder.liketxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (data.get(position).Answer.ans_dislike.equalsIgnoreCase("0")) {
                        if (data.get(position).Answer.ans_like.equalsIgnoreCase("0")) {
                            like(userid, data.get(position).Answer.a_id, "answer", 0, "like");
                            data.get(position).Answer.ans_like = "1";
                            
                            data.get(position).Answer.likes = String.valueOf((Integer.parseInt(data.get(position).Answer.likes)) + 1);
                            holder.liketxt.setText(data.get(position).Answer.likes);

                            holder.disliketxt.setTextColor(Color.LTGRAY);
                            holder.liketxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.likedone, 0, 0, 0);
                        } else {
                            removelike(userid, data.get(position).Answer.a_id, "answer", 0, "like");
                            data.get(position).Answer.ans_like = "0";
                            data.get(position).Answer.likes = String.valueOf((Integer.parseInt(data.get(position).Answer.likes)) - 1);
                            holder.liketxt.setText(data.get(position).Answer.likes);
                            holder.disliketxt.setTextColor(Color.LTGRAY);
                            holder.liketxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like, 0, 0, 0);
                        }
                    }
                }
            });

            // Mirror of the like handler: it works only while no like is set, and toggles
            // ans_dislike and the dislike count by one through like() or removelike() with
            // "dislike" as the type.
            holder.disliketxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (data.get(position).Answer.ans_like.equalsIgnoreCase("0")) {
                        if (data.get(position).Answer.ans_dislike.equalsIgnoreCase("0")) {
                            like(userid, data.get(position).Answer.a_id, "answer", 0, "dislike");
                            data.get(position).Answer.ans_dislike = "1";
                            data.get(position).Answer.dislikes = String.valueOf((Integer.parseInt(data.get(position).Answer.dislikes)) + 1);
                            holder.disliketxt.setText(data.get(position).Answer.dislikes);
                            holder.liketxt.setTextColor(Color.BLACK);
                            holder.disliketxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dislikedone, 0, 0, 0);
                        } else {
                            removelike(userid, data.get(position).Answer.a_id, "answer", 0, "dislike");
                            data.get(position).Answer.ans_dislike = "0";
                            data.get(position).Answer.dislikes = String.valueOf((Integer.parseInt(data.get(position).Answer.dislikes)) - 1);
                            holder.disliketxt.setText(data.get(position).Answer.dislikes);
                            holder.liketxt.setTextColor(Color.LTGRAY);
                            holder.disliketxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dislike, 0, 0, 0);
                        }
                    }
                }
            });
            // Deletion goes through a confirmation dialog, and removepop does the work only on
            // confirm.
            holder.deletimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    removepop("Are you sure want to delete your answer",position);
                }
            });
        }
    }

    /**
     * Sends the answer HTML and the question title as extras. It requires the context to be a
     * MainActivity or a ProfileActivity, because any other context fails the cast in the else
     * branch.
     */
    public void openViewActivity(int positon){
        Intent intent = new Intent(mContext, AnswerViewActivity.class);
        intent.putExtra("answer", data.get(positon).Answer.content);
        intent.putExtra("question", data.get(positon).Question.title);
        mContext.startActivity(intent);
        if (mContext instanceof MainActivity) {
            ((MainActivity) mContext).overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        } else {
            ((ProfileActivity) mContext).overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        }
        // Clearing the flag once the launch is requested lets later taps on the same row open the
        // view again.
        data.get(positon).isOpen= false;
    }
    /**
     * The inflater comes from mContext, so the dialog opens in MainActivity and ProfileActivity
     * alike. The dialog is not cancelable, so only its two buttons close it. The transparent
     * window background leaves only the layout's own drawing visible.
     */
    public void removepop(String text,int positon) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        final View dialogView = inflater.inflate(R.layout.removepop, null);

        dialogBuilder.setCancelable(false);
        dialogBuilder.setView(dialogView);

        final AlertDialog confirmDialog = dialogBuilder.create();
        // The dialog's window is only reachable after create(), so the transparent background is
        // set here rather than on the builder.
        confirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button cancelbtn=dialogView.findViewById(R.id.cancelbtn);
        Button sendbtn=dialogView.findViewById(R.id.sendbtn);
        TextView messagetxt=dialogView.findViewById(R.id.mes_tv);
        messagetxt.setText(text);
        cancelbtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });

        sendbtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // The server delete is only enqueued. The item is removed locally at once and the
                // whole list is redrawn, so positions captured by other rows' listeners shift to
                // the new data.
                removeanswer(data.get(positon).Answer.a_id);
                data.remove(positon);
                notifyDataSetChanged();
                confirmDialog.dismiss();
            }
        });

        confirmDialog.show();


    }
    /**
     * Registers the callback that onBindViewHolder calls when the trailing spinner row is bound.
     */
    public void loadmore(LastPositionHandle lastPositionHandle) {
        this.loadmore = lastPositionHandle;
    }


    // One extra row at the end for the load-more spinner
    @Override
    public int getItemCount() {
        // With 3 answers this returns 4, and position 3 becomes the spinner row; an empty list
        // gives 1.
        return data.size()+1;
    }

    /**
     * Calls ApiUtils.playring with the context, then enqueues the vote asynchronously through
     * Retrofit. The accesstoken argument is not sent. The response body is read but not used, and
     * failures are ignored, so the counts already changed in the row stand either way.
     */
    public void like(String id,String likeid,String type,int accesstoken, String like){
        ApiUtils.playring(mContext);
        Call<ServicesModel> call = ApiUtils.getInterfaceService().like(id,likeid ,type,like);
        call.enqueue(new Callback<ServicesModel>() {
            @Override
            public void onResponse(Call<ServicesModel> call, Response<ServicesModel> response) {
                ServicesModel model = response.body();
            }

            @Override
            public void onFailure(Call<ServicesModel> call, Throwable t) {
            }
        });
    }
    /**
     * Takes back a vote through the service's removelike() call, with liketype ("like" or "dislike")
     * naming which vote. As with like(), the reply is not inspected.
     */
    public void removelike(String id,String objid,String objtype,int accesstoken,String liketype){
        ApiUtils.playring(mContext);
        Call<ServicesModel> call = ApiUtils.getInterfaceService().removelike(id,objid,objtype,liketype);
        call.enqueue(new Callback<ServicesModel>() {
            @Override
            public void onResponse(Call<ServicesModel> call, Response<ServicesModel> response) {
                ServicesModel model = response.body();
            }

            @Override
            public void onFailure(Call<ServicesModel> call, Throwable t) {
            }
        });
    }

    /**
     * Enqueues the deletion by answer id without the playring call. The reply and any failure are
     * ignored, because the caller has already removed the item locally.
     */
    public void removeanswer(String answerid){
        Call<ServicesModel> call = ApiUtils.getInterfaceService().removeanswer(answerid);
        call.enqueue(new Callback<ServicesModel>() {
            @Override
            public void onResponse(Call<ServicesModel> call, Response<ServicesModel> response) {
                ServicesModel model = response.body();
            }

            @Override
            public void onFailure(Call<ServicesModel> call, Throwable t) {

            }
        });
    }

}
