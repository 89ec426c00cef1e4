/*
 * Lists the latest questions, each with its top answer, plus one trailing footer row that shows a
 * spinner and asks the LastPositionHandle for more, so loadmore() must be called first. Each row
 * shows the question title and the author's name and designation, or an anonymous label with the
 * default avatar. It also shows the answer author and the answer text with whitespace collapsed,
 * and view, answer and comment counts in Hindi or English according to
 * PreferenceUtils.getLanguage(). A post or update date follows, with an optional answer image
 * whose visibility follows Picasso's result. Tapping the avatar stores the author in preferences
 * and opens ProfileActivity; tapping the row opens FullAnswerScree with the question id.
 */
package com.app.letsdiskussapp.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.letsdiskussapp.Activity.CategoryDataActivity;
import com.app.letsdiskussapp.Activity.FullAnswerScree;
import com.app.letsdiskussapp.Activity.MainActivity;
import com.app.letsdiskussapp.Activity.ProfileActivity;
import com.app.letsdiskussapp.DataModel.LatestDataModel;
import com.app.letsdiskussapp.DataModel.LeaderDataModel;
import com.app.letsdiskussapp.Listiner.LastPositionHandle;
import com.app.letsdiskussapp.Others.AppUtils;
import com.app.letsdiskussapp.Others.PreferenceUtils;
import com.app.letsdiskussapp.R;
import com.app.letsdiskussapp.Rest.ApiUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> {
    Context mContext;
    List<LatestDataModel> data;
    /**
     * Paging listener that the footer row calls when it binds; set through loadmore().
     */
    LastPositionHandle loadmore;

    public HomeAdapter(Context mContext, List<LatestDataModel> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.latestview, parent, false);
        return new ViewHolder(v);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Both views are reset first because rows are recycled: a holder last used as the footer
        // would otherwise keep its content hidden.
        holder.progresssbar.setVisibility(View.GONE);
        holder.mainrl.setVisibility(View.VISIBLE);
        // Position data.size() is the extra footer row counted by getItemCount.
        if (position == data.size()) {
            holder.mainrl.setVisibility(View.GONE);
            holder.progresssbar.getIndeterminateDrawable().setColorFilter(mContext.getResources().getColor(R.color.textcolor), PorterDuff.Mode.MULTIPLY);
            holder.progresssbar.setVisibility(View.VISIBLE);
            // The spinner is hidden 15 seconds later on the binding thread, even if no items
            // arrive.
            final Handler handler = new Handler();
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    holder.progresssbar.setVisibility(View.INVISIBLE);
                }
            };
            handler.postDelayed(runnable, 15000);
            loadmore.positionitem();
        } else {
            holder.profile_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing happens for logged-out users or for anonymous questions.
                    if (PreferenceUtils.getUserLogin()) {
                        if (!data.get(position).anonymous.equalsIgnoreCase("1")) {
                            Intent intent = new Intent(mContext, ProfileActivity.class);
                            // The profile screen receives the author through
                            // PreferenceUtils.saveLeaderData and the intent carries no extras;
                            // qcount, tu_cmnts and bcount are set to "0".
                            LeaderDataModel model = new LeaderDataModel();
                            model.user_id = data.get(position).user_id;
                            model.f_name = data.get(position).u_fname;
                            model.l_name = data.get(position).u_lname;
                            model.desig = data.get(position).designation;
                            model.acount = data.get(position).acount;
                            model.qcount = "0";
                            model.u_avatar = data.get(position).u_avatar;
                            model.tu_cmnts = "0";
                            model.bcount = "0";
                            PreferenceUtils.saveLeaderData(model);
                            mContext.startActivity(intent);
                        }
                    }
                }
            });

            // Collapses runs of whitespace, newlines included, to one space: "  What   is\nit "
            // becomes "What is it".
            holder.questiontxt.setText(data.get(position).title.trim().replaceAll("\\s+", " "));

            if (data.get(position).anonymous.equalsIgnoreCase("1")) {
                holder.nametxt.setText(mContext.getString(R.string.anonymous_txt) + " | ");
                holder.txtdesignation.setText("");
                // Cancelling any pending avatar load keeps a recycled row from later painting a
                // previous author's picture over the default avatar.
                Picasso.get().cancelRequest(holder.profile_image);
                holder.profile_image.setImageResource(R.drawable.avatar1);
            } else {
                AppUtils.loadImage(holder.profile_image, data.get(position).u_avatar);
                holder.nametxt.setText(data.get(position).u_fname + " " + data.get(position).u_lname + " | ");
                // Only this branch sets the designation's visibility; the anonymous branch clears
                // its text and keeps whatever visibility the row had before.
                if (ApiUtils.isEmptyString(data.get(position).designation) == false) {
                    holder.txtdesignation.setVisibility(View.VISIBLE);
                    holder.txtdesignation.setText(data.get(position).designation);
                } else {
                    holder.txtdesignation.setVisibility(View.GONE);
                }
            }

            // Answer author fields are filled only when the answer is not anonymous, and emptied
            // when it is.
            if (!data.get(position).ans_anonymous.equalsIgnoreCase("1")) {
                holder.tvNamePostAnswer.setText(data.get(position).ansuser);
                holder.tvDesNamePostAnswer.setText(data.get(position).ansuser_desig);
            } else {
                holder.tvNamePostAnswer.setText("");
                holder.tvDesNamePostAnswer.setText("");
            }

            String content;
            // Tabs are removed, then the text is trimmed and whitespace runs collapsed; an empty
            // answer shows nothing.
            if (!ApiUtils.isEmptyString(data.get(position).acontent)) {
                content = data.get(position).acontent.replace("\t", "");
                content = content.trim();
                content = content.replaceAll("\\s+", " ");
            } else {
                content = "";
            }
            holder.answertxt.setText(content);

            // Language "1" selects the Hindi labels; any other value selects English.
            if (PreferenceUtils.getLanguage().equalsIgnoreCase("1")) {
                holder.viewertxt.setText(data.get(position).views + " देखा गया");
                holder.answercount_txt.setText(data.get(position).acount + "दिए जवाब");
                holder.textComment.setText(data.get(position).cmnts_count + "टिप्पणियाँ");
            } else {
                holder.viewertxt.setText(data.get(position).views + " View");
                holder.answercount_txt.setText(data.get(position).acount + " Answer");
                holder.textComment.setText(data.get(position).cmnts_count + " Comments");
            }

            String date;
            // The all-zero updated_at marks a question never updated, so the creation time is
            // shown instead.
            if (!data.get(position).updated_at.equalsIgnoreCase("0000-00-00 00:00:00")) {
                date = data.get(position).updated_at;
            } else {
                date = data.get(position).created_at;
            }
            SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            try {
                Date dateObj = input.parse(date);
                // The shown date is day, short month name and year, in the pattern dd MMM, yyyy.
                SimpleDateFormat newformat = new SimpleDateFormat("dd MMM, yyyy");
                final String datetoshow = newformat.format(dateObj);
                // The Hindi label is the same for posted and updated dates; only the English text
                // tells them apart.
                if (PreferenceUtils.getLanguage().equalsIgnoreCase("1")) {
                    holder.posttxt.setText("पोस्ट किया " + datetoshow);
                } else {
                    if (!data.get(position).updated_at.equalsIgnoreCase("0000-00-00 00:00:00")) {
                        holder.posttxt.setText("Updated at " + datetoshow);
                    } else {
                        holder.posttxt.setText("Posted " + datetoshow);
                    }
                }
            } catch (ParseException p) {
                // On a parse failure posttxt is left unchanged, so a recycled row may keep an
                // earlier row's date.
                p.printStackTrace();
            }

            // A row with no image hides the view; otherwise its visibility is decided only when
            // Picasso reports success or error.
            if (AppUtils.isEmpty(data.get(position).aimg)) {
                holder.image.setVisibility(View.GONE);
            } else {
                String LatestwithslashName = data.get(position).aimg;
                String LatestimgName;
                // Names without a dot are repaired: the leading "/ass" loses its slash and a dot
                // goes before the extension, so "/assets/img1png" becomes "assets/img1.png".
                if (LatestwithslashName.contains(".")) {
                    LatestimgName = data.get(position).aimg;
                } else {
                    LatestimgName = data.get(position).aimg.replace("/ass", "ass").replace("jpeg", ".jpeg").replace("jpg", ".jpg").replace("png", ".png");
                }
                // Values containing "http" are used as full URLs after newlines are removed and
                // the ends trimmed; all others are resolved against ApiUtils.Base_URL.
                if (LatestimgName.contains("http")) {
                    String imageUrl = LatestimgName;
                    imageUrl = imageUrl.replace("\n", "");
                    imageUrl = imageUrl.trim();
                    Log.d("aaaaaaaa", imageUrl);
                    // Until this callback runs, the view keeps the visibility from its previous
                    // bind.
                    Picasso.get().load(imageUrl).into(holder.image, new Callback() {
                        @Override
                        public void onSuccess() {
                            holder.image.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError(Exception e) {
                            holder.image.setVisibility(View.GONE);
                        }
                    });
                } else {
                    String url=ApiUtils.Base_URL + LatestimgName;
                    Log.d("aaaaaaaa",url);
                    Picasso.get().load(url).into(holder.image, new Callback() {
                        @Override
                        public void onSuccess() {
                            holder.image.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError(Exception e) {
                            holder.image.setVisibility(View.GONE);
                        }
                    });
                }
            }

            // Opens the full answer screen with the question id under "QID".
            holder.mainrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(mContext, FullAnswerScree.class);
                    i.putExtra("QID", data.get(position).id);
                    mContext.startActivity(i);
                    // The slide transition needs an Activity: MainActivity is checked, and any
                    // other context is cast to CategoryDataActivity, which throws
                    // ClassCastException for other types.
                    if (mContext instanceof MainActivity) {
                        ((MainActivity) mContext).overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                    } else {
                        ((CategoryDataActivity) mContext).overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                    }
                }
            });
        }
    }

    public void loadmore(LastPositionHandle listiner) {
        this.loadmore = listiner;
    }

    @Override
    public int getItemCount() {
        // One extra row for the loading footer; an empty list still shows it and so triggers
        // loadmore at once.
        return data.size() + 1;
    }

    /**
     * Holds the views of the inflated latestview layout, looked up once per holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView nametxt, questiontxt, answertxt, posttxt, viewertxt, tvDesNamePostAnswer, tvNamePostAnswer, txtdesignation, textComment, answercount_txt;
        CircleImageView profile_image;
        RelativeLayout mainrl;
        ProgressBar progresssbar;
        ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            profile_image = itemView.findViewById(R.id.profile_image);
            progresssbar = itemView.findViewById(R.id.progresssbar);
            image = itemView.findViewById(R.id.image);

            mainrl = itemView.findViewById(R.id.mainrl);
            posttxt = itemView.findViewById(R.id.posttxt);
            questiontxt = itemView.findViewById(R.id.questiontxt);
            nametxt = itemView.findViewById(R.id.nametxt);
            answertxt = itemView.findViewById(R.id.answertxt);
            viewertxt = itemView.findViewById(R.id.viewertxt);
            txtdesignation = itemView.findViewById(R.id.txtdesignation);
            answercount_txt = itemView.findViewById(R.id.answercount_txt);
            textComment = itemView.findViewById(R.id.textComment);
            tvDesNamePostAnswer = itemView.findViewById(R.id.tvDesNamePostAnswer);
            tvNamePostAnswer = itemView.findViewById(R.id.tvNamePostAnswer);

        }
    }
}
