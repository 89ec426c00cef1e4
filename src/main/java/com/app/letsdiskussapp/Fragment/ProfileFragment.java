/*
 * Shows a user's profile dashboard: four counts (questions, answers, blogs, comments) each with a
 * progress bar, loyalty points, today's likes and a horizontal strip of followers. onCreateView
 * binds the views, swaps in Hindi section titles when the stored language is "1", and takes the
 * user id from cached leader data, falling back to the login record. With leader data it first
 * schedules the cached counts on the shared handler and then calls getfollowers. A successful
 * reply cancels that pending block and hands the server model to userdataShow, which redraws every
 * count.
 */
package com.app.letsdiskussapp.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.letsdiskussapp.Adapter.FollowersAdapter;
import com.app.letsdiskussapp.DataModel.LeaderDataModel;
import com.app.letsdiskussapp.DataModel.LoginData;
import com.app.letsdiskussapp.Others.PreferenceUtils;
import com.app.letsdiskussapp.Others.ProgressBarAnimation;
import com.app.letsdiskussapp.R;
import com.app.letsdiskussapp.Rest.ApiUtils;
import com.app.letsdiskussapp.ServicesModel.FollowersModel;
import com.kaopiz.kprogresshud.KProgressHUD;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class ProfileFragment extends Fragment {

    /**
     * Horizontal list of followers; its adapter is set only after a successful user-info reply.
     */
    RecyclerView followersrecycler;
    String strFullName;
    KProgressHUD hud;
    TextView totalqtxt,totalqanstxt, tvTotalEarnPoint,tvTodayLikes,commenttxt,blogtxt,qaskedtitle,followerstitle,answertitle,comminttitle,blogtitle;

    /**
     * One bar per count label; each max comes from the round-up rule used both in the delayed
     * block and in userdataShow.
     */
    ProgressBar totalquestionprogress,qAnsprogress,blogprogess,commentsprogress;
    /**
     * Shared by the cached-count block posted in onCreateView and by getfollowers, which clears it
     * with removeCallbacksAndMessages(null) so cached counts cannot land after server counts.
     */
    Handler handler = new Handler();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.profilehome, container, false);

        followersrecycler = view.findViewById(R.id.followersrecycler);

        // Built here but not shown yet; the branches below show it around the request, and the
        // user cannot dismiss it because cancellable is false.
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setWindowColor(android.R.color.transparent)
                .setCancellable(false)
                .setDimAmount(0.5f);

        totalqtxt = view.findViewById(R.id.totalqtxt);
        totalqanstxt = view.findViewById(R.id.totalqanstxt);
        commenttxt = view.findViewById(R.id.commenttxt);
        blogtxt = view.findViewById(R.id.blogtxt);
        tvTodayLikes = view.findViewById(R.id.tvTodayLikes);
        tvTotalEarnPoint = view.findViewById(R.id.tvCoin);
        qaskedtitle = view.findViewById(R.id.qaskedtitle);
        followerstitle = view.findViewById(R.id.followerstitle);
        answertitle = view.findViewById(R.id.answertitle);
        comminttitle = view.findViewById(R.id.comminttitle);
        blogtitle = view.findViewById(R.id.blogtitle);


        LinearLayoutManager horizontalLayoutManagaer
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        followersrecycler.setLayoutManager(horizontalLayoutManagaer);

        totalquestionprogress = view.findViewById(R.id.totalquestionprogress);
        qAnsprogress = view.findViewById(R.id.qAnsprogress);
        blogprogess = view.findViewById(R.id.blogprogess);

        commentsprogress = view.findViewById(R.id.commentsprogress);


        // Language code "1" replaces the five titles with fixed Hindi text; any other code keeps
        // the layout's own titles.
        if(PreferenceUtils.getLanguage().equalsIgnoreCase("1")){
            qaskedtitle.setText("पूछे गए प्रश्न");
            answertitle.setText("दिए गए उत्तर");
            comminttitle.setText("टिप्पणियाँ");
            blogtitle.setText("डाले गए ब्लॉग");
            followerstitle.setText("फोल्लोवेर्स");
        }

        // Cached leader data takes priority over the login record, both for the early counts and
        // for the user id.
        if (PreferenceUtils.getLeaderData()!=null){



            // Read once and captured by the delayed block, so the block shows the counts as they
            // were cached at this moment.
            LeaderDataModel model = PreferenceUtils.getLeaderData();

            // The Handler is created on the main thread, so the delayed block runs on the UI
            // thread 500 ms later. A successful server response drops the block, so the cached
            // counts show only until the server's counts arrive.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    totalqtxt.setText(model.qcount);

                    totalqanstxt.setText(model.acount);

                    // Progress max is the count rounded up to the next hundred (at least 100)
                    if (Integer.valueOf(model.qcount)/100==0){
                        totalquestionprogress.setMax(100);
                    }else {
                        totalquestionprogress.setMax(((Integer.valueOf(model.qcount) / 100) + 1) * 100);
                    }
                    // Animates from 0 to the count over 1000 ms, and setProgress also writes the
                    // count to the bar directly; the same steps repeat below for answers, blogs
                    // and comments.
                    ProgressBarAnimation questionAnimation = new ProgressBarAnimation(totalquestionprogress, 0.0f, Integer.valueOf(model.qcount));
                    questionAnimation.setDuration(1000);
                    totalquestionprogress.startAnimation(questionAnimation);
                    totalquestionprogress.setProgress(Integer.valueOf(model.qcount));

                    if (Integer.valueOf(model.acount)/100==0){
                        qAnsprogress.setMax(100);
                    }else {
                        qAnsprogress.setMax(((Integer.valueOf(model.acount) / 100) + 1) * 100);
                    }
                    ProgressBarAnimation answerAnimation = new ProgressBarAnimation(qAnsprogress, 0.0f, Integer.valueOf(model.acount));
                    answerAnimation.setDuration(1000);
                    qAnsprogress.startAnimation(answerAnimation);
                    qAnsprogress.setProgress(Integer.valueOf(model.acount));


                    blogtxt.setText(model.bcount);

                    if (Integer.valueOf(model.bcount)/100==0){
                        blogprogess.setMax(100);
                    }else {
                        blogprogess.setMax(((Integer.valueOf(model.bcount) / 100) + 1) * 100);
                    }
                    ProgressBarAnimation blogAnimation = new ProgressBarAnimation(blogprogess, 0.0f, Integer.valueOf(model.bcount));
                    blogAnimation.setDuration(1000);
                    blogprogess.startAnimation(blogAnimation);
                    blogprogess.setProgress(Integer.valueOf(model.bcount));


                    commenttxt.setText(model.tu_cmnts);

                    if (Integer.valueOf(model.tu_cmnts)/100==0){
                        commentsprogress.setMax(100);
                    }else {
                        commentsprogress.setMax(((Integer.valueOf(model.tu_cmnts) / 100) + 1) * 100);
                    }
                    ProgressBarAnimation commentAnimation = new ProgressBarAnimation(commentsprogress, 0.0f, Integer.valueOf(model.tu_cmnts));
                    commentAnimation.setDuration(1000);
                    commentsprogress.startAnimation(commentAnimation);
                    commentsprogress.setProgress(Integer.valueOf(model.tu_cmnts));

                }
            }, 500);



            // The callbacks in getfollowers dismiss this HUD once the request ends, whether it
            // succeeds, returns a false status or fails.
            hud.show();
            getfollowers(model.user_id);
        }else{
            hud.show();
            // Without leader data the login record supplies the id; if that is absent too, no
            // request is sent and the labels keep the layout's defaults.
            LoginData data = PreferenceUtils.getLoginData();
            if (data!=null){
                getfollowers(data.id);
            }
            hud.dismiss();
        }

        return view;
    }

    /**
     * Fetches user info for id. A true status fills the followers strip and redraws all counts
     * from the server values. A false status toasts the server message. While the fragment is
     * added, every path ends by dismissing the HUD.
     */
    public void getfollowers(String id){
        Log.d("aaaaa",id);
        ApiUtils.getInterfaceService().getUserinfo(id).enqueue(new Callback<FollowersModel>() {
            @Override
            public void onResponse(Call<FollowersModel> call, Response<FollowersModel> response) {
                // The reply can arrive after the fragment is detached, when getActivity is null
                // and the views are off screen, so it is dropped.
                if (!isAdded()) {
                    return;
                }
                // A null body, as after a non-2xx status, is routed into onFailure with an
                // HttpException, so the user sees the same connection toast.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                FollowersModel followersModel = response.body();
                if (followersModel.status){
                    // Null clears every pending message, so if this reply beats the 500 ms delay
                    // the cached counts are never drawn; if it comes later they are simply
                    // overwritten.
                    handler.removeCallbacksAndMessages(null);
                    FollowersAdapter followersAdapter = new FollowersAdapter(followersModel.followers, getActivity());
                    followersrecycler.setAdapter(followersAdapter);
                    userdataShow(followersModel);
                }else {
                    Toast.makeText(getActivity(), followersModel.message, Toast.LENGTH_LONG).show();
                }
                hud.dismiss();
            }

            @Override
            public void onFailure(Call<FollowersModel> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                hud.dismiss();
                Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Redraws the dashboard from a server model using the same round-up rule as the cached block.
     * It touches views, so it must run on the UI thread.
     */
    public void userdataShow(FollowersModel model){

        // Only the first entry of myArr is read; with an empty list the loyalty and like labels
        // keep their previous text.
        if(!model.myArr.isEmpty()) {
            tvTotalEarnPoint.setText(model.myArr.get(0).loyalty_points);
            tvTodayLikes.setText(model.myArr.get(0).today_likes);
        }

        totalqtxt.setText(model.qcount);
        totalqanstxt.setText(model.acount);

        // Progress max is the count rounded up to the next hundred (at least 100)
        if (Integer.valueOf(model.qcount)/100==0){
            totalquestionprogress.setMax(100);
        }else {
            totalquestionprogress.setMax(((Integer.valueOf(model.qcount) / 100) + 1) * 100);
        }
        ProgressBarAnimation questionAnimation = new ProgressBarAnimation(totalquestionprogress, 0.0f, Integer.valueOf(model.qcount));
        questionAnimation.setDuration(1000);
        totalquestionprogress.startAnimation(questionAnimation);
        totalquestionprogress.setProgress(Integer.valueOf(model.qcount));

        if (Integer.valueOf(model.acount)/100==0){
            qAnsprogress.setMax(100);
        }else {
            qAnsprogress.setMax(((Integer.valueOf(model.acount) / 100) + 1) * 100);
        }
        ProgressBarAnimation answerAnimation = new ProgressBarAnimation(qAnsprogress, 0.0f, Integer.valueOf(model.acount));
        answerAnimation.setDuration(1000);
        qAnsprogress.startAnimation(answerAnimation);
        qAnsprogress.setProgress(Integer.valueOf(model.acount));


        blogtxt.setText(model.bcount);

        if (Integer.valueOf(model.bcount)/100==0){
            blogprogess.setMax(100);
        }else {
            blogprogess.setMax(((Integer.valueOf(model.bcount) / 100) + 1) * 100);
        }
        ProgressBarAnimation blogAnimation = new ProgressBarAnimation(blogprogess, 0.0f, Integer.valueOf(model.bcount));
        blogAnimation.setDuration(1000);
        blogprogess.startAnimation(blogAnimation);
        blogprogess.setProgress(Integer.valueOf(model.bcount));


        commenttxt.setText(model.tu_cmnts);

        // Example: tu_cmnts "99" gives 99/100 = 0 and max 100; "100" gives (1 + 1) * 100 = 200, so
        // a count on a whole hundred fills half its bar.
        if (Integer.valueOf(model.tu_cmnts)/100==0){
            commentsprogress.setMax(100);
        }else {
            commentsprogress.setMax(((Integer.valueOf(model.tu_cmnts) / 100) + 1) * 100);
        }
        ProgressBarAnimation commentAnimation = new ProgressBarAnimation(commentsprogress, 0.0f, Integer.valueOf(model.tu_cmnts));
        commentAnimation.setDuration(1000);
        commentsprogress.startAnimation(commentAnimation);
        commentsprogress.setProgress(Integer.valueOf(model.tu_cmnts));

    }
}
