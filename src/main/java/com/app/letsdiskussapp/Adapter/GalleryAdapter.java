/*
 * Shows the gallery list plus one trailing footer row. Each GalleryData item is bound to an image
 * loaded from ApiUtils.GalleryImageBaseUrl plus its name, its title, a like count and heart, and a
 * play badge when the name ends in a video extension. Binding the footer shows a spinner and asks
 * the LastPositionHandle for more items, so loadmore() must be called before the list reaches its
 * end. Tapping an image opens a full-screen dialog whose SlidingImage_Adapter pages over the same
 * list, and later binds notify that pager when the list has grown. Likes change the model and
 * views first, then go to the server asynchronously.
 */
package com.app.letsdiskussapp.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.letsdiskussapp.Activity.LoginAcitivity;
import com.app.letsdiskussapp.Activity.MainActivity;
import com.app.letsdiskussapp.DataModel.GalleryData;
import com.app.letsdiskussapp.DataModel.LoginData;
import com.app.letsdiskussapp.Listiner.LastPositionHandle;
import com.app.letsdiskussapp.Others.PreferenceUtils;
import com.app.letsdiskussapp.R;
import com.app.letsdiskussapp.Rest.ApiUtils;
import com.app.letsdiskussapp.ServicesModel.ServicesModel;
import com.squareup.picasso.Picasso;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {
    /**
     * Backing list, passed by reference to the full-screen pager adapter; items the paging caller
     * appends reach the pager after a notify.
     */
    List<GalleryData> data;
    Context mContext;
    LastPositionHandle loadmore;
    /**
     * Logged-in user read once from PreferenceUtils at construction; its id is sent with every
     * like and unlike request.
     */
    LoginData userdata;
    /**
     * List size last reported to the open pager; each item bind compares it with the current size
     * to decide whether the pager needs notifyDataSetChanged.
     */
    int oldsize;
    /**
     * Static, so shared by every GalleryAdapter instance; each showfullscreenpop call overwrites
     * it with the new dialog's pager.
     */
    private static ViewPager mPager;
    private static int currentPage = 0;
    /**
     * Static and set from the list size in the constructor, so the most recently built adapter's
     * size wins.
     */
    private static int NUM_PAGES = 0;
    /**
     * Pager adapter of the open full-screen dialog, or null when none has been opened or the back
     * button has cleared it.
     */
    SlidingImage_Adapter adapter;

    public GalleryAdapter(Context context, List<GalleryData> data) {
        this.userdata = PreferenceUtils.getLoginData();
        this.data = data;
        this.oldsize = data.size();
        this.mContext = context;
        NUM_PAGES = data.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.galleryview, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.progresssbar.setVisibility(View.GONE);
        // Position data.size() is the footer that getItemCount adds: its content is hidden, a
        // tinted spinner is shown and more items are requested.
        if (data.size() == position) {
            holder.llmain.setVisibility(View.GONE);
            holder.progresssbar.getIndeterminateDrawable().setColorFilter(mContext.getResources().getColor(R.color.textcolor), PorterDuff.Mode.MULTIPLY);
            holder.progresssbar.setVisibility(View.VISIBLE);
            // The Handler is created on the binding thread, so the spinner is hidden there after
            // 15 seconds whether or not new items arrived.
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
            if (adapter != null) {
                // Example: the pager opened with 20 items and the caller appends 10; the next bind
                // sees 30 != 20, stores 30 and refreshes the pager once.
                if (data.size() != oldsize) {
                    oldsize = data.size();
                    adapter.notifyDataSetChanged();
                }
            }
            holder.llmain.setVisibility(View.VISIBLE);
            String name = data.get(position).name;
            // Only all-upper or all-lower extensions match, so a name ending in ".Mp4" gets no
            // play button.
            if (name.endsWith(".AVI") || name.endsWith(".FLV") || name.endsWith(".WMV") || name.endsWith(".MP4") || name.endsWith(".3GP")) {
                holder.playbtn.setVisibility(View.VISIBLE);
            } else if (name.endsWith(".avi") || name.endsWith(".flv") || name.endsWith(".wmv") || name.endsWith(".mp4") || name.endsWith(".3gp")) {
                holder.playbtn.setVisibility(View.VISIBLE);
            } else {
                holder.playbtn.setVisibility(View.GONE);
            }
            // The name is appended unencoded here, while share() replaces spaces with %20.
            Picasso.get().load(ApiUtils.GalleryImageBaseUrl + data.get(position).name).into(holder.pic_img);
            holder.nametxt.setText(data.get(position).title);

            // A count of "0" shows no number and the layout's "Like" label, as a new row does.
            if (!data.get(position).like_count.equalsIgnoreCase("0")) {
                if (data.get(position).like_count.equalsIgnoreCase("1")) {
                    holder.liketitletv.setText("Like");
                } else {
                    holder.liketitletv.setText("Likes");
                }
                int k = Integer.parseInt(data.get(position).like_count);
                // Counts above 999 become thousands with one truncated decimal: 1534 gives t=1 and
                // h=5, so "1.5K"; 1999 gives "1.9K"; 1000 gives "1.0K".
                if (k > 999) {
                    int h = (k % 1000) / 100;
                    int t = k / 1000;
                    String shortCount = String.valueOf(t) + "." + String.valueOf(h) + "K";
                    holder.likecounttv.setText(shortCount);
                } else {
                    holder.likecounttv.setText(data.get(position).like_count);
                }
            } else {
                holder.liketitletv.setText("Like");
                holder.likecounttv.setText("");
            }

            // Any like_status other than "1" shows the empty heart.
            if (data.get(position).like_status.equalsIgnoreCase("1")) {
                holder.heartimg.setImageResource(R.drawable.fillheart);
            } else {
                holder.heartimg.setImageResource(R.drawable.heart);
            }

            // position is captured at bind time, so each listener acts on the item the row held
            // when it was bound.
            holder.pic_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showfullscreenpop(position, v);
                }
            });


            holder.likeimg.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("ResourceAsColor")
                @Override
                public void onClick(View v) {
                    // Logged-out users are sent to the login screen instead; that path casts
                    // mContext to MainActivity, so any other context throws ClassCastException.
                    if (PreferenceUtils.getUserLogin()) {
                        // Unlike path: the model and views change before dislikeimage is sent, and
                        // the request's result is never read, so a failed call leaves the lowered
                        // count in place. Example: count "3" becomes "2" with the label "Likes".
                        if (data.get(position).like_status.equalsIgnoreCase("1")) {
                            holder.heartimg.setImageResource(R.drawable.heart);

                            int likeCount = (Integer.parseInt(data.get(position).like_count) - 1);
                            data.get(position).like_count = String.valueOf(likeCount);
                            // The new count is shown as raw digits; the K form from binding
                            // returns only on the next bind.
                            holder.likecounttv.setText(data.get(position).like_count);
                            data.get(position).like_status = "0";

                            if (data.get(position).like_count.equalsIgnoreCase("1")) {
                                holder.liketitletv.setText("Like");
                            } else if (data.get(position).like_count.equalsIgnoreCase("0")) {
                                holder.liketitletv.setText("");
                                holder.likecounttv.setText("");
                            } else {
                                holder.liketitletv.setText("Likes");
                            }
                            dislikeimage(data.get(position).id, userdata.id);
                        } else {
                            // The like path mirrors the unlike path. Count "0" becomes "1" with
                            // the label "Like" before likeimage is sent, and any other count keeps
                            // the label already shown.
                            holder.heartimg.setImageResource(R.drawable.fillheart);
                            int likeCount = (Integer.parseInt(data.get(position).like_count) + 1);
                            data.get(position).like_count = String.valueOf(likeCount);
                            holder.likecounttv.setText(data.get(position).like_count);
                            data.get(position).like_status = "1";

                            if (data.get(position).like_count.equalsIgnoreCase("1")) {
                                holder.liketitletv.setText("Like");
                            }
                            likeimage(data.get(position).id, userdata.id);
                        }
                    } else {
                        Intent intent = new Intent(mContext, LoginAcitivity.class);
                        mContext.startActivity(intent);
                        ((MainActivity) mContext).overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                    }
                }
            });

            holder.shareimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Spaces become %20 so the shared link stays one token: "my pic.jpg" becomes
                    // "my%20pic.jpg".
                    String img = data.get(position).name.replace(" ", "%20");
                    share(data.get(position).title, ApiUtils.GalleryImageBaseUrl + img);
                }
            });
        }
    }

    /**
     * Builds a plain-text ACTION_SEND chooser with a fixed subject and a body made of the title, a
     * blank line and the media URL.
     */
    public void share(String ans, String mediaUrl) {
        // Only the text before the first comma is kept: "Sunset, beach" shares "Sunset".
        if (ans.contains(",") == true) {
            String[] copy = ans.split(",");
            ans = copy[0];
        }
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "LetsDiskuss");
            String newText = "\n" + ans + "\n\n";
            sharingIntent.putExtra(Intent.EXTRA_TEXT, newText + mediaUrl + "\n\n");
            // Any exception from building or starting the chooser is caught and dropped, so a
            // failed share shows nothing.
            mContext.startActivity(Intent.createChooser(sharingIntent, "choose one"));
        } catch (Exception e) {
        }
    }

    /**
     * Registers the listener that the footer row calls; onBindViewHolder calls it with no null
     * check, so it must be set before the footer binds.
     */
    public void loadmore(LastPositionHandle listiner) {
        this.loadmore = listiner;
    }

    @Override
    public int getItemCount() {
        // One more than the list size, for the loading footer; an empty list still shows the
        // footer and so requests items at once.
        return data.size() + 1;
    }

    /**
     * Holds the row's views, looked up once at creation so that binding does no lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView pic_img, playbtn, heartimg;
        LinearLayout llmain;
        ProgressBar progresssbar;
        RelativeLayout shareimg, likeimg;
        TextView nametxt, likecounttv, liketitletv;

        public ViewHolder(View itemView) {
            super(itemView);
            pic_img = itemView.findViewById(R.id.pic_img);
            playbtn = itemView.findViewById(R.id.playbtn);

            shareimg = itemView.findViewById(R.id.shareimg);
            likeimg = itemView.findViewById(R.id.likeimg);


            nametxt = itemView.findViewById(R.id.nametxt);

            liketitletv = itemView.findViewById(R.id.liketitletv);
            likecounttv = itemView.findViewById(R.id.likecounttv);

            llmain = itemView.findViewById(R.id.llmain);
            heartimg = itemView.findViewById(R.id.heartimg);
            progresssbar = itemView.findViewById(R.id.progresssbar);
        }
    }

    /**
     * Opens a full-screen white dialog whose ViewPager starts at pos and pages over the shared
     * list; the inflater cast requires mContext to be a MainActivity.
     */
    public void showfullscreenpop(final int pos, View anchorView) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View dialogView = ((MainActivity) mContext).getLayoutInflater().inflate(R.layout.fullimageview, null);
        builder.setView(dialogView);
        final AlertDialog popView = builder.create();
        popView.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        WindowManager.LayoutParams layoutParams = popView.getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        popView.getWindow().setAttributes(layoutParams);

        ImageView backbtn = dialogView.findViewById(R.id.backbtn);
        mPager = dialogView.findViewById(R.id.pager);
        // Stored in the field so that onBindViewHolder can notify this pager when items are
        // appended while it is open.
        adapter = new SlidingImage_Adapter(mContext, data, loadmore);
        mPager.setAdapter(adapter);
        mPager.setCurrentItem(pos);

        backbtn.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                // Cleared before dismissing so later binds stop notifying a pager that is no
                // longer shown.
                adapter = null;
                popView.dismiss();
            }
        });
        popView.show();
    }

    /**
     * Sends the like request asynchronously; both callbacks are empty, so neither the response nor
     * a failure changes the UI.
     */
    public void likeimage(String pid, String uid) {
        Call<ServicesModel> call = ApiUtils.getInterfaceService().likeimage(pid, uid);
        call.enqueue(new Callback<ServicesModel>() {
            @Override
            public void onResponse(Call<ServicesModel> call, Response<ServicesModel> response) {
            }

            @Override
            public void onFailure(Call<ServicesModel> call, Throwable t) {
            }
        });
    }

    /**
     * Unlike counterpart of likeimage; the response body is read into a local but not used.
     */
    public void dislikeimage(String pid, String uid) {
        Call<ServicesModel> call = ApiUtils.getInterfaceService().dislikeimage(pid, uid);
        call.enqueue(new Callback<ServicesModel>() {
            @Override
            public void onResponse(Call<ServicesModel> call, Response<ServicesModel> response) {
                ServicesModel msg = response.body();
            }

            @Override
            public void onFailure(Call<ServicesModel> call, Throwable t) {
            }
        });
    }
}
