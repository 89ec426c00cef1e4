/*
 * Shows one question with its paged answers and lets the user like, dislike, report, share, answer
 * and follow the question's author. onCreate wires the views, shows a blocking progress HUD and
 * calls getanswer for page 1, sending the logged-in user's id or the literal "1000". Each
 * getanswer response replaces the shared model field and fills the shared data list. Page 1 builds
 * the adapter and the question header, and later pages, requested through the adapter's load-more
 * callback, append to the list. The header and follow handlers read model, so they need a
 * completed response, and the static refercescreen flag makes onResume reload from page 1.
 */
package com.app.letsdiskussapp.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.xm.weidongjian.popuphelper.PopupWindowHelper;

import com.app.letsdiskussapp.Adapter.FullAnswerAdapter;
import com.app.letsdiskussapp.DataModel.AnswerDataModel;
import com.app.letsdiskussapp.DataModel.LeaderDataModel;
import com.app.letsdiskussapp.DataModel.LoginData;
import com.app.letsdiskussapp.DataModel.QuestionDataModel;
import com.app.letsdiskussapp.Listiner.ClickHandle;
import com.app.letsdiskussapp.Listiner.LastPositionHandle;
import com.app.letsdiskussapp.Listiner.LikeDisLikeLisitner;
import com.app.letsdiskussapp.Others.AppUtils;
import com.app.letsdiskussapp.Others.PreferenceUtils;
import com.app.letsdiskussapp.R;
import com.app.letsdiskussapp.Rest.ApiUtils;
import com.app.letsdiskussapp.ServicesModel.GetAnswerModel;
import com.app.letsdiskussapp.ServicesModel.ServicesModel;
import com.kaopiz.kprogresshud.KProgressHUD;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Serves as its own click listener for the follow icon and for the asker's avatar and name, which
 * onClick dispatches by view id.
 */
public class FullAnswerScree extends AppCompatActivity implements View.OnClickListener {

    RecyclerView questionrecyclerview;

    TextView questiontxt;

    TextView postdate;

    TextView questionliketv;

    TextView name_txt;

    TextView viewtxt;

    CircleImageView profile_image;

    TextView answertxt;

    TextView dislike;

    RelativeLayout likerl;

    LinearLayout mainrl;

    private ImageView imageFollow;

    TextView textCategoryName;

    FullAnswerAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so it must be cleared and appended in place
     * rather than replaced.
     */
    List<AnswerDataModel> data;
    /**
     * Latest response from getanswer, overwritten by every page, so header clicks read the
     * question fields and flags of the most recent page fetched.
     */
    GetAnswerModel model;
    ActionBar actionBar;
    Toolbar toolbar;
    /**
     * Question id taken from the "QID" intent extra; it is used for every page request, for
     * reporting the question and for the add-answer editor.
     */
    String QID;
    LoginData userdata;
    /**
     * One-based page counter. It is advanced by the adapter's load-more callback. A resumed reload
     * sets it back to 1 and fetches page 1 again.
     */
    Integer pageNo = 1;
    /**
     * Set from the page-1 response and appended to ApiUtils.Base_URL to build the shared link.
     */
    String slug = "";

    PopupWindowHelper popupWindowHelper;
    /**
     * Set only by a page-1 response; the add-answer menu item does nothing while it is null.
     */
    QuestionDataModel questdata;
    /**
     * Created and shown in onCreate, then dismissed by both getanswer callbacks, so the screen
     * stays blocked until the first request ends either way.
     */
    KProgressHUD hud;
    /**
     * Reset to 0 in onCreate; if it is 1 when onResume runs, the screen reloads from page 1 and
     * the flag is cleared.
     */
    public static int refercescreen;
    /**
     * Text of the checked radio button in the report dialog; cleared each time the dialog opens so
     * an earlier choice is not resent.
     */
    String  reportValue= "";
    View popView;
    /**
     * Copied from the question; "0" means the asker's avatar and name are shown in the header.
     */
    String anonymous;
    QuestionDataModel questionDataModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_answer_scree);
        data = new ArrayList<>();
        userdata = PreferenceUtils.getLoginData();
        refercescreen = 0;
        // Not cancellable, so the user cannot dismiss it before the answer request finishes.
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setWindowColor(android.R.color.transparent)
                .setCancellable(false)
                .setDimAmount(0.5f)
                .show();
        QID = getIntent().getStringExtra("QID");
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // get Action bar
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.DST_IN);

        questionliketv = findViewById(R.id.questionliketv);
        dislike = findViewById(R.id.dislike);
        profile_image = findViewById(R.id.profile_image);
        questiontxt = findViewById(R.id.questiontxt);
        name_txt = findViewById(R.id.name_txt);
        postdate = findViewById(R.id.postdate);
        likerl = findViewById(R.id.likerl);
        mainrl = findViewById(R.id.hideview);
        // Header stays hidden until a page-1 response fills it.
        mainrl.setVisibility(View.GONE);
        viewtxt = findViewById(R.id.viewtxt);
        answertxt = findViewById(R.id.answertxt);
        textCategoryName = findViewById(R.id.textCategoryName);

        imageFollow = findViewById(R.id.imageFollow);
        imageFollow.setOnClickListener(this);
        profile_image.setOnClickListener(this);
        name_txt.setOnClickListener(this);
        // Like and dislike controls are hidden and shown only for a logged-in user.
        likerl.setVisibility(View.INVISIBLE);
        questionrecyclerview = findViewById(R.id.questionrecyclerview);
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(this);
        questionrecyclerview.setLayoutManager(linearLayoutManager);
        questionrecyclerview.setNestedScrollingEnabled(false);


        if (PreferenceUtils.getUserLogin()) {
            likerl.setVisibility(View.VISIBLE);
            getanswer(userdata.id, String.valueOf(pageNo), QID);
        } else {
            // Without a login, the literal "1000" is sent in place of a user id, and the asker's
            // follow button is hidden.
            imageFollow.setVisibility(View.GONE);
            getanswer("1000", String.valueOf(pageNo), QID);
        }


        // Question like toggle, active only while the question is not disliked. It flips que_like
        // and adjusts the count locally before the server answers: likes "4" becomes "5" with
        // que_like "1", and a second tap returns to "4". The like or removelike call result is not
        // checked, so the local count stays changed even if the request fails.
        questionliketv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (model.que_dislike.equalsIgnoreCase("0")) {


                    if (model.que_like.equalsIgnoreCase("0")) {
                        like(userdata.id, model.que.id, "question", 0, "like");
                        model.que_like = "1";
                        model.que.likes = String.valueOf(Integer.parseInt(model.que.likes) + 1);
                        questionliketv.setText(model.que.likes);
                        dislike.setTextColor(Color.LTGRAY);
                        questionliketv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.likedone, 0, 0, 0);
                    } else {
                        removelike(userdata.id, model.que.id, "question", 0, "like");
                        model.que_like = "0";
                        model.que.likes = String.valueOf(Integer.parseInt(model.que.likes) - 1);
                        questionliketv.setText(model.que.likes);
                        dislike.setTextColor(Color.LTGRAY);
                        questionliketv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like, 0, 0, 0);
                    }
                }


            }
        });

        // Dislike toggle, mirroring the like toggle: it acts only while the question is not liked,
        // so a user can hold at most one of the two states. A dislikes count of "2" becomes "3"
        // and then returns to "2" on a second tap.
        dislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model.que_like.equalsIgnoreCase("0")) {
                    if (model.que_dislike.equalsIgnoreCase("0")) {
                        like(userdata.id, model.que.id, "question", 0, "dislike");
                        model.que_dislike = "1";
                        model.que.dislikes = String.valueOf(Integer.parseInt(model.que.dislikes) + 1);
                        dislike.setText(model.que.dislikes);
                        dislike.setTextColor(Color.BLACK);
                        dislike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dislikedone, 0, 0, 0);
                    } else {
                        removelike(userdata.id, model.que.id, "question", 0, "dislike");
                        model.que_dislike = "0";
                        model.que.dislikes = String.valueOf(Integer.parseInt(model.que.dislikes) - 1);
                        dislike.setText(model.que.dislikes);
                        questionliketv.setTextColor(Color.LTGRAY);
                        dislike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dislike, 0, 0, 0);
                    }
                } else {
                    if (model.que_like.equalsIgnoreCase("1")) {
                        if (model.que_dislike.equalsIgnoreCase("1")) {


                        }
                    }
                }

            }
        });
    }

    /**
     * Does nothing while the question text is empty, i.e. before page 1 has filled the header.
     * Otherwise it offers a plain-text share of Base_URL plus slug through a chooser, and any
     * exception from starting it is swallowed.
     */
    public void sharequestion() {
        if (ApiUtils.isEmptyString(questiontxt.getText().toString().trim())) {
        } else {
            try {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                String shareBody = ApiUtils.Base_URL + slug;
                share.putExtra(Intent.EXTRA_SUBJECT, "LetsDiskuss");
                share.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(share, "choose one"));
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag first makes the reload happen once. Because onCreate sets the flag to
        // 0, the onResume that follows creation does not repeat the initial fetch.
        if (refercescreen == 1) {
            refercescreen = 0;
            pageNo = 1;
            if (PreferenceUtils.getUserLogin()) {
                likerl.setVisibility(View.VISIBLE);
                getanswer(userdata.id, String.valueOf(pageNo), QID);
            } else {
                getanswer("1000", String.valueOf(pageNo), QID);
            }
        }



    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Logged-in users get the menu with the add-answer and other items; guests get only the
        // share menu.
        if (PreferenceUtils.getUserLogin()) {
            getMenuInflater().inflate(R.menu.addanswermenu, menu);
        } else {
            getMenuInflater().inflate(R.menu.share, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // Up finishes with the same slide animation as the back key. Report sends the question id
        // with type "question", and add-answer opens the editor with the question title and id.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        } else if (item.getItemId() == R.id.sharebtn) {
            sharequestion();
        } else if (item.getItemId() == R.id.reportbtn) {
            reportquestion(QID,"Question Report","question");
        }  else if (item.getItemId() == R.id.addanswer && questdata != null) {
            Intent intent = new Intent(FullAnswerScree.this, EditorActivity.class);
            intent.putExtra("question", questdata.title);
            intent.putExtra("id", QID);
            startActivity(intent);
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    /**
     * Fetches one page of answers and drives all list and header updates. A null body is routed to
     * onFailure, which dismisses the HUD and shows a connection toast. If status is false, the
     * server message is toasted. On success, page "1" clears the list, and any non-empty page
     * appends its answers. Page 1 also builds the adapter and fills the header. The header section
     * runs even when page 1 has no answers, but in that case no adapter or load-more callback is
     * set.
     */
    public void getanswer(String userId, final String pageno, String qid) {
        Call<GetAnswerModel> call = ApiUtils.getInterfaceService().getquestionAnswer(userId, pageno, qid);
        call.enqueue(new Callback<GetAnswerModel>() {
            @Override
            public void onResponse(Call<GetAnswerModel> call, Response<GetAnswerModel> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                model = response.body();
                if (model.status) {
                    // The adapter holds this same list instance. Page 1 clears and refills it;
                    // later pages append to it and notify, so the list holds every page fetched.
                    if (pageno.equalsIgnoreCase("1")) {
                        data.clear();
                    }
                    // An empty later page adds nothing and registers no new load-more callback, so
                    // paging stops there.
                    if (model.anslist.size() > 0) {
                        data.addAll(model.anslist);
                        if (pageno.equalsIgnoreCase("1")) {
                            slug = model.que.slug;
                            anonymous = model.que.anonymous;
                            // The adapter is created only for page 1; later pages reuse it and
                            // just notify it.
                            adapter = new FullAnswerAdapter(FullAnswerScree.this, data, model.que.title,model.que.slug);
                            questionrecyclerview.setAdapter(adapter);
                            hud.dismiss();
                            mainrl.setVisibility(View.VISIBLE);
                            Log.e("Follow ----","------==== "+model.quser.follows);
                            // A logged-in user viewing their own question gets no follow button.
                            if(PreferenceUtils.getUserLogin()){
                                if(userdata.id.equalsIgnoreCase(model.quser.id)){
                                    imageFollow.setVisibility(View.GONE);
                                }
                            }

                            // qu_follow_status "0" shows the add-follow icon, and any other value
                            // shows the following icon.
                            if(model.qu_follow_status.equals("0")){
                                imageFollow.setImageResource(R.drawable.followadd);// follow
                            }else{
                                imageFollow.setImageResource(R.drawable.followus);// following
                            }

                            // Answer likes come back from the adapter: likestatus 0 sends a like,
                            // and anything else removes it. The from argument is 1 here and 0 for
                            // the question itself.
                            adapter.click(new LikeDisLikeLisitner() {
                                @Override
                                public void likedislike(String id, String type, String action, int likestatus) {
                                    if (likestatus == 0) {
                                        like(userdata.id, id, type, 1, action);
                                    } else {
                                        removelike(userdata.id, id, type, 1, action);
                                    }
                                }
                            });

                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        // Re-registered after every non-empty page. Each callback advances pageNo
                        // and fetches that page with the same user-id rule as onCreate, so after
                        // page 1 the first callback requests "2".
                        adapter.loadmore(new LastPositionHandle() {
                            @Override
                            public void positionitem() {
                                pageNo++;
                                if (PreferenceUtils.getUserLogin()) {
                                    getanswer(userdata.id, String.valueOf(pageNo), QID);
                                } else {
                                    getanswer("1000", String.valueOf(pageNo), QID);
                                }
                            }
                        });

                        // Reporting an answer reuses the question report dialog with the answer's
                        // id and type "answer".
                        adapter.reportdata(new ClickHandle() {
                            @Override
                            public void positionitem(int answerId) {
                                reportquestion(String.valueOf(answerId),"Report Answer","answer");
                            }
                        });
                    }
                    if (pageno.equalsIgnoreCase("1")) {
                        anonymous = model.que.anonymous;
                        // For anonymous questions the avatar and name views keep whatever the
                        // layout gives them.
                        if (anonymous.equalsIgnoreCase("0")) {
                            AppUtils.loadImage(profile_image, model.qu_avatar);
                            name_txt.setText(model.quser.f_name + " " + model.quser.l_name);
                        }
                        questiontxt.setText(model.que.title);
                        toolbar.setTitle(model.que.category);
                        questdata = model.que;
                        questionliketv.setText(model.que.likes);
                        dislike.setText(model.que.dislikes);
                        viewtxt.setText(model.que.views);
                        // No separator is added, so 3 answers show as "3Ans.".
                        answertxt.setText(model.que.answers + "Ans.");
                        textCategoryName.setText(model.que.category);
                        // A dislike takes precedence: the liked icon is set only when the question
                        // is not disliked.
                        if (model.que_dislike.equalsIgnoreCase("1")) {
                            dislike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dislikedone, 0, 0, 0);
                        } else {
                            if (model.que_like.equalsIgnoreCase("1")) {
                                questionliketv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.likedone, 0, 0, 0);
                            }
                        }


                        // updated_at is used unless it holds the all-zero placeholder "0000-00-00
                        // 00:00:00", in which case created_at is used. The chosen value is parsed
                        // with "yyyy-MM-dd hh:mm:ss" and shown as day, abbreviated month and year.
                        String created = "";
                        if(!model.que.updated_at.equalsIgnoreCase("0000-00-00 00:00:00")){
                            created = model.que.updated_at;
                        }else{
                            created = model.que.created_at;
                        }
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                        try {
                            Date d = sdf.parse(created);
                            SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMM, yyyy");
                            String s = sdf2.format(d);

                            // Language "1" always uses the Hindi posted label. Other languages
                            // choose "Updated at" or "Posted" by the same placeholder test used to
                            // pick the date.
                            if(PreferenceUtils.getLanguage().equalsIgnoreCase("1")){
                                postdate.setText(" | पोस्ट किया "+s);
                            }else {
                                if(!model.que.updated_at.equalsIgnoreCase("0000-00-00 00:00:00")){
                                    postdate.setText(" | Updated at "+s);
                                }else{
                                    postdate.setText(" | Posted " + s);

                                }


                            }

                            mainrl.setVisibility(View.VISIBLE);
                        } catch (ParseException e1) {
                            e1.printStackTrace();
                        }
                    }



                } else {
                    Toast.makeText(FullAnswerScree.this, model.message, Toast.LENGTH_SHORT).show();
                }
                // Reached on every non-null response, including status false, so the HUD never
                // stays up after a reply.
                hud.dismiss();

            }

            @Override
            public void onFailure(Call<GetAnswerModel> call, Throwable t) {
                hud.dismiss();
                Toast.makeText(FullAnswerScree.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds a non-cancellable dialog from report_popup, titled with the given text. Submit is
     * ignored until a radio button has been chosen. It then sends the report for reportedId with
     * the given type, the chosen reason and the logged-in user's id, and closes the dialog.
     */
    void reportquestion(final String reportedId,String title,String type){
        reportValue = "";
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        final View popView = getLayoutInflater().inflate(R.layout.report_popup, null);
        alert.setCancelable(false);
        alert.setView(popView);
        final AlertDialog alertDialog = alert.create();
        // A transparent window lets the popup layout's own background and shape show.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button btnCancel = popView.findViewById(R.id.canclebtn);
        Button btnSubmit = popView.findViewById(R.id.sumbitbtn);
        TextView title_tv = popView.findViewById(R.id.title_tv);
        title_tv.setText(title);
        RadioGroup reportgroup = popView.findViewById(R.id.reportgroup);
        reportgroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only a checked button updates the reason, so the last checked option is what
                // gets submitted.
                RadioButton button = group.findViewById(checkedId);
                if (button.isChecked()) {
                    reportValue = button.getText().toString();

                }
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ApiUtils.isEmptyString(reportValue)) {

                } else {

                    report(reportedId,type,reportValue,userdata.id);
                    alertDialog.dismiss();
                }

            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Calls ApiUtils.playring and then sends the like or dislike action for a question or an
     * answer. The response is read but not used, and failures are ignored, so callers update their
     * UI before and regardless of the result.
     */
    public void like(String userId, String id, String type, final int from, String action) {
        ApiUtils.playring(this);
        Call<ServicesModel> call_like = ApiUtils.getInterfaceService().like(userId, id, type,action);
        call_like.enqueue(new Callback<ServicesModel>() {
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
     * Calls the removelike endpoint with the given action, and is used to undo either a like or a
     * dislike.
     */
    public void removelike(String userId, String id, String type, final int from, String action) {
        ApiUtils.playring(this);
        Call<ServicesModel> call_remove = ApiUtils.getInterfaceService().removelike(userId, id, type,action);
        call_remove.enqueue(new Callback<ServicesModel>() {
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
     * Sends a report for a question or answer. A toast with the server message appears only when
     * status is true; a null body goes to onFailure, which shows nothing.
     */
    public void report(String id,String type,String message,String userId){
        Call<ServicesModel> _call = ApiUtils.getInterfaceService().report(id,
                type,message,userId);
        _call.enqueue(new Callback<ServicesModel>() {
            @Override
            public void onResponse(Call<ServicesModel> call, Response<ServicesModel> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                ServicesModel model = response.body();
                if (model.status) {
                    Toast.makeText(FullAnswerScree.this,model.message,Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ServicesModel> call, Throwable t) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Both the name and the avatar open the asker's profile.
        switch (view.getId()){
            case R.id.name_txt:
            case R.id.profile_image:
                Intent intent = new Intent(this, ProfileActivity.class);
                // The profile data is saved through PreferenceUtils rather than passed as intent
                // extras, with the comment count fixed at "0". It is copied from model.quser, so
                // it needs a loaded response.
                LeaderDataModel leaderDataModel = new LeaderDataModel();
                leaderDataModel.user_id = model.quser.id;
                leaderDataModel.f_name = model.quser.f_name;
                leaderDataModel.l_name = model.quser.l_name;
                leaderDataModel.desig = model.quser.designation;
                leaderDataModel.acount = model.quser.ans_count;
                leaderDataModel.qcount = model.quser.ques_count;
                leaderDataModel.u_avatar = model.qu_avatar;
                leaderDataModel.tu_cmnts = "0";
                leaderDataModel.bcount = model.quser.blogs_count;
                PreferenceUtils.saveLeaderData(leaderDataModel);
                startActivity(intent);
                break;
            // The icon flips at once, but model.qu_follow_status changes only after a successful
            // server reply. A second tap before that reply therefore sends the same follow or
            // unfollow request again.
            case R.id.imageFollow:
                if(model.qu_follow_status.equalsIgnoreCase("1")){
                    imageFollow.setImageResource(R.drawable.followadd);
                    unFollowApi(PreferenceUtils.getLoginData().id,model.quser.id);
                }else{
                    imageFollow.setImageResource(R.drawable.followus);
                    followAPI(PreferenceUtils.getLoginData().id,model.quser.id);
                }
                break;
        }
    }

    /**
     * Follows the author; on a successful status the shared model is marked as followed with "1".
     * A failure shows "Please try again" and leaves the icon as onClick set it.
     */
    private void followAPI(String userID,String authorID){
        Call<ServicesModel> servicesModelCall = ApiUtils.getInterfaceService().follow(userID,authorID);
        servicesModelCall.enqueue(new Callback<ServicesModel>() {
            @Override
            public void onResponse(Call<ServicesModel> call, Response<ServicesModel> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                ServicesModel responseModel = response.body();
                if(responseModel.status){
                    model.qu_follow_status = "1";
                }
                hud.dismiss();
            }

            @Override
            public void onFailure(Call<ServicesModel> call, Throwable t) {
                t.printStackTrace();
                Toast.makeText(FullAnswerScree.this, "Please try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Unfollows the author, the reverse of followAPI: a successful status sets the follow flag
     * back to "0", and a failure only shows a toast.
     */
    private void unFollowApi(String userID,String authorID){
        Call<ServicesModel> servicesModelCall = ApiUtils.getInterfaceService().unfollow(userID,authorID);
        servicesModelCall.enqueue(new Callback<ServicesModel>() {
            @Override
            public void onResponse(Call<ServicesModel> call, Response<ServicesModel> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                ServicesModel responseModel = response.body();
                if(responseModel.status){
                    model.qu_follow_status = "0";
                }
                hud.dismiss();
            }

            @Override
            public void onFailure(Call<ServicesModel> call, Throwable t) {
                t.printStackTrace();
                Toast.makeText(FullAnswerScree.this, "Please try again", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
