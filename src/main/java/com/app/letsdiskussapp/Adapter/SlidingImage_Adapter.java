/*
 * Pages through gallery entries in a ViewPager, each page showing either a picture loaded with
 * Picasso or a UniversalVideoView playing from the gallery base URL, chosen by file extension.
 * Building the page three from the end calls the load-more listener, so more entries can be
 * appended before the user reaches the last one. setPrimaryItem and the shown field keep only the
 * visible page's video running. Page views serve as their own key objects, which destroyItem and
 * isViewFromObject rely on.
 */
package com.app.letsdiskussapp.Adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.app.letsdiskussapp.DataModel.GalleryData;
import com.app.letsdiskussapp.Listiner.LastPositionHandle;
import com.app.letsdiskussapp.R;
import com.app.letsdiskussapp.Rest.ApiUtils;
import com.squareup.picasso.Picasso;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import java.util.List;

public class SlidingImage_Adapter extends PagerAdapter {

    /**
     * When true, the next getCount call clears it and calls notifyDataSetChanged once.
     */
    private boolean doNotifyDataSetChangedOnce = false;

    List<GalleryData> data;
    private LayoutInflater inflater;
    /**
     * Last fullscreen state reported by the video view callback.
     */
    boolean fullscreen;
    private Context mContext;
    LastPositionHandle loadmore;
    /**
     * Page object that was primary on the previous setPrimaryItem call, used to start a video only
     * when the shown page changes.
     */
    Object shown;

    public SlidingImage_Adapter(Context mContext, List<GalleryData> data, LastPositionHandle loadmore) {
        this.mContext = mContext;
        this.data = data;
        inflater = LayoutInflater.from(mContext);
        this.loadmore = loadmore;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the page view returned from instantiateItem, so it can be removed from the
        // container directly.
        container.removeView((View) object);
    }


    @Override
    public int getCount() {
        if (doNotifyDataSetChangedOnce) {
            doNotifyDataSetChangedOnce = false;
            notifyDataSetChanged();
        }

        return data.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        View imageLayout = inflater.inflate(R.layout.slidingimages_layout, container, false);
        ImageView imageView = imageLayout
                .findViewById(R.id.imageview);


        View mVideoLayout = imageLayout.findViewById(R.id.video_layout);
        UniversalVideoView mVideoView = imageLayout.findViewById(R.id.videoView);
        UniversalMediaController mMediaController = imageLayout.findViewById(R.id.media_controller);
        mVideoView.setMediaController(mMediaController);
        // With 10 entries this fires when page 7 is built. With fewer than three entries the index
        // is negative and it never fires, and with exactly three it fires on page 0. Neighbouring
        // pages are built too, so it can fire before that page is on screen, and it fires again if
        // the page is rebuilt.
        if (position == data.size() - 3) {
            loadmore.positionitem();
        }


        // Both views start hidden, and exactly one of them is made visible below.
        imageView.setVisibility(View.GONE);
        mVideoLayout.setVisibility(View.GONE);

        String imagename = data.get(position).name;

        // Only these ten suffixes, all upper case or all lower case, count as video; a name ending
        // ".Mp4" or ".mov" goes to the image branch.
        if (imagename.endsWith(".AVI") || imagename.endsWith(".FLV") || imagename.endsWith(".WMV") || imagename.endsWith(".MP4") || imagename.endsWith(".3GP")
                || imagename.endsWith(".avi") || imagename.endsWith(".flv") || imagename.endsWith(".wmv") || imagename.endsWith(".mp4") || imagename.endsWith(".3gp")) {

            mVideoLayout.setVisibility(View.VISIBLE);
            // Spaces become %20 in the video URL, e.g. "my clip.mp4" becomes "my%20clip.mp4".
            mVideoView.setVideoPath(ApiUtils.GalleryImageBaseUrl + data.get(position).name.replace(" ", "%20"));
            mVideoView.requestFocus();
            // Playback starts when the page is built, which can happen for a neighbouring page
            // that is not yet on screen; setPrimaryItem pauses it until it is shown.
            mVideoView.start();
            mVideoView.setVideoViewCallback(new UniversalVideoView.VideoViewCallback() {
                @Override
                public void onScaleChange(boolean isFullscreen) {
                    // Both states stretch the video layout to fill its parent.
                    fullscreen = isFullscreen;
                    if (isFullscreen) {
                        ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        mVideoLayout.setLayoutParams(layoutParams);

                    } else {
                        ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        mVideoLayout.setLayoutParams(layoutParams);
                    }
                }

                @Override
                public void onPause(MediaPlayer mediaPlayer) { // Video pause
                    Log.d("", "onPause UniversalVideoView callback");
                }

                @Override
                public void onStart(MediaPlayer mediaPlayer) { // Video start/resume to play
                    Log.d("", "onStart UniversalVideoView callback");
                }

                @Override
                public void onBufferingStart(MediaPlayer mediaPlayer) {// stream start loading
                    Log.d("", "onBufferingStart UniversalVideoView callback");
                }

                @Override
                public void onBufferingEnd(MediaPlayer mediaPlayer) {// stream end loading
                    Log.d("", "onBufferingEnd UniversalVideoView callback");
                }
            });
        } else {

            imageView.setVisibility(View.VISIBLE);

            // Image names are appended to the base URL as they are.
            Picasso.get()
                    .load(ApiUtils.GalleryImageBaseUrl + data.get(position).name)
                    .into(imageView);
        }

        // Index 0 adds the page before the container's other children.
        container.addView(imageLayout, 0);

        return imageLayout;

    }

    /**
     * Only the shown page plays: the pages beside it are paused, and a video page starts again
     * when it is shown.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        for (int i = 0; i < container.getChildCount(); i++) {
            View page = container.getChildAt(i);
            // Every page is inflated from the same layout, so each has a videoView, image pages
            // included.
            UniversalVideoView video = page.findViewById(R.id.videoView);
            if (page != object) {
                video.pause();
            } else if (object != shown && page.findViewById(R.id.video_layout).getVisibility() == View.VISIBLE) {
                video.start();
            }
        }
        shown = object;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are identified by the view itself, matching what instantiateItem returns.
        return view.equals(object);
    }

    /**
     * No state is saved or restored, so a recreated pager rebuilds its pages from data.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
