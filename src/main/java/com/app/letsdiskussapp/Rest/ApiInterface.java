/*
 * Declares the app's server calls as a Retrofit service interface, where each method maps to one
 * endpoint path resolved against the client's base URL. Callers get a Call and run it themselves,
 * synchronously with execute or asynchronously with enqueue. The response JSON is parsed into the
 * declared model type. Most calls send application/x-www-form-urlencoded bodies built from their
 * @Field arguments. The two uploads send multipart parts, and one call uses a DELETE whose values
 * go into the URL path.
 */
package com.app.letsdiskussapp.Rest;

import com.app.letsdiskussapp.DataModel.CategoryModelData;
import com.app.letsdiskussapp.DataModel.ForgotPasswordModel;
import com.app.letsdiskussapp.ServicesModel.BlogDetailsModel;
import com.app.letsdiskussapp.ServicesModel.BlogsModel;
import com.app.letsdiskussapp.ServicesModel.CateDataModel;
import com.app.letsdiskussapp.ServicesModel.CommentModel;
import com.app.letsdiskussapp.ServicesModel.CompleteProfileModel;
import com.app.letsdiskussapp.ServicesModel.FollowersModel;
import com.app.letsdiskussapp.ServicesModel.GalleryModel;
import com.app.letsdiskussapp.ServicesModel.GetAnswerModel;
import com.app.letsdiskussapp.ServicesModel.GlobalModel;
import com.app.letsdiskussapp.ServicesModel.HomeModel;
import com.app.letsdiskussapp.ServicesModel.InterestModel;
import com.app.letsdiskussapp.ServicesModel.LeaderModel;
import com.app.letsdiskussapp.ServicesModel.LoginModel;
import com.app.letsdiskussapp.ServicesModel.MyActivityModel;
import com.app.letsdiskussapp.ServicesModel.MyBlogModel;
import com.app.letsdiskussapp.ServicesModel.MyBlogPostModel;
import com.app.letsdiskussapp.ServicesModel.MycommentsModel;
import com.app.letsdiskussapp.ServicesModel.NotificationModel;
import com.app.letsdiskussapp.ServicesModel.PostAnswerModel;
import com.app.letsdiskussapp.ServicesModel.PostQuestionModel;
import com.app.letsdiskussapp.ServicesModel.QuestionUpdateModel;
import com.app.letsdiskussapp.ServicesModel.RegisterModel;
import com.app.letsdiskussapp.ServicesModel.SearchModel;
import com.app.letsdiskussapp.ServicesModel.ServicesModel;
import com.app.letsdiskussapp.ServicesModel.SocialLoginModel;
import com.app.letsdiskussapp.ServicesModel.UnAnswerModel;
import com.app.letsdiskussapp.ServicesModel.UploadFileModel;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface ApiInterface {


    /**
     * Sends the credentials as two form fields; whether login succeeded is carried in the parsed
     * LoginModel, not in the Call itself.
     */
    @FormUrlEncoded
    @POST("assets/api/app/login")
    Call<LoginModel> authenticate(@Field("email") String email, @Field("password") String password);

    /**
     * All seven values are posted as separate form fields. Any argument passed as null is left out
     * of the body by Retrofit rather than sent empty.
     */
    @FormUrlEncoded
    @POST("assets/api/app/socialLogin")
    Call<SocialLoginModel> socialSignup(@Field("provider_name") String provider_name, @Field("provider_uid") String provider_uid, @Field("email") String email, @Field("avatar") String avatar, @Field("f_name") String f_name, @Field("l_name") String l_name, @Field("gender") String gender);

    /**
     * EarnForCharity is an int, so it is written into the form as its decimal text, for example 1
     * becomes "1", under the name can_earn.
     */
    @FormUrlEncoded
    @POST("assets/api/app/signup")
    Call<RegisterModel> registerUser(@Field("first_name") String first_name, @Field("last_name") String last_name, @Field("regemail") String regemail,
                                     @Field("regpassword") String regpassword, @Field("gender") String gender, @Field("country") String country,
                                     @Field("by_referal_code") String by_referal_code, @Field("language") String language,@Field("can_earn") int EarnForCharity);

    @FormUrlEncoded
    @POST("assets/api/app/forgot_pass")
    Call<ForgotPasswordModel> changepass(@Field("email") String email);

    @FormUrlEncoded
    @POST("assets/api/app/contactus")
    Call<ServicesModel> contactus(@Field("name") String name, @Field("email") String email, @Field("subject") String subject, @Field("msg") String msg);


    @GET("")
    Call<InterestModel> getInterstData();


    /**
     * This call and getuserCategory send identical fields and parse into the same
     * CategoryModelData, differing only in the endpoint path.
     */
    @FormUrlEncoded
    @POST("assets/api/app/catList")
    Call<CategoryModelData> getCategory(@Field("current_user_id") String current_user_id, @Field("lang") String lang);

    @FormUrlEncoded
    @POST("assets/api/app/getCat")
    Call<CategoryModelData> getuserCategory(@Field("current_user_id") String current_user_id, @Field("lang") String lang);

    @FormUrlEncoded
    @POST("assets/api/app/post_proifleCompletness")
    Call<CompleteProfileModel> getCompleteProfile(@Field("current_user_id") String current_user_id);

    /**
     * Takes a ready-built MultipartBody.Part, so the caller must set the form name, file name and
     * media type when creating it. The endpoint's reply is parsed as UploadFileModel.
     */
    @Multipart
    @POST("assets/api/app/AddImgInAns")
    Call<UploadFileModel> uploadImage(@Part MultipartBody.Part part);

    @Multipart
    @POST("assets/api/app/AddVidInAns")
    Call<UploadFileModel> uploadVideo(@Part MultipartBody.Part part);


    /**
     * The anonymous flag is a String here rather than a boolean, so the caller chooses the exact
     * text the server receives.
     */
    @FormUrlEncoded
    @POST("assets/api/app/AddQues")
    Call<ServicesModel> addquestion(@Field("current_user_id") String current_user_id, @Field("title") String title, @Field("lang") String lang
            , @Field("tags") String tags, @Field("anonymous") String anonymous, @Field("short_desc") String short_desc,@Field("category") String category);

    /**
     * Answer text and audio go out as plain form fields. An audio reference would presumably come
     * from an earlier upload, but nothing here links the two calls.
     */
    @FormUrlEncoded
    @POST("assets/api/app/AddAns")
    Call<ServicesModel> addAnswer(@Field("current_user_id") String current_user_id, @Field("qid") String qid, @Field("content") String content,
                                  @Field("audio") String audio, @Field("anonymous") String anonymous, @Field("lang") String lang);

    /**
     * Paging is passed as a String page field, so the caller converts page numbers to text before
     * calling.
     */
    @FormUrlEncoded
    @POST("assets/api/app/unans")
    Call<UnAnswerModel> getUnanswer(@Field("current_user_id") String current_user_id, @Field("page") String page, @Field("lang") String lang);

    /**
     * Shares the catunans endpoint with getCatedata. The form field order differs but does not
     * matter in the body; the real difference is that the same response is parsed into
     * UnAnswerModel here and into CateDataModel there.
     */
    @FormUrlEncoded
    @POST("assets/api/app/catunans")
    Call<UnAnswerModel> getCateUnanswer(@Field("current_user_id") String current_user_id, @Field("catname") String catname, @Field("page") String page, @Field("lang") String lang);

    @FormUrlEncoded
    @POST("assets/api/app/catunans")
    Call<CateDataModel> getCatedata(@Field("current_user_id") String current_user_id, @Field("page") String page, @Field("lang") String lang, @Field("catname") String catname);

    /**
     * Posts the same four fields as getCateUnanswer but to catHome, and reuses HomeModel from
     * gethomeData for the result.
     */
    @FormUrlEncoded
    @POST("assets/api/app/catHome")
    Call<HomeModel> getcatelatest(@Field("current_user_id") String current_user_id, @Field("catname") String catname, @Field("page") String page, @Field("lang") String lang);

    @FormUrlEncoded
    @POST("assets/api/app/leaderboard")
    Call<LeaderModel> getLeaderlist(@Field("current_user_id") String current_user_id, @Field("page") String page);

    @FormUrlEncoded
    @POST("assets/api/app/home")
    Call<HomeModel> gethomeData(@Field("current_user_id") String current_user_id, @Field("page") String page, @Field("lang") String lang);


    /**
     * The argument is named question_id in Java but sent under the form name q_id.
     */
    @FormUrlEncoded
    @POST("assets/api/app/GetQuesDetails")
    Call<QuestionUpdateModel> getquestion(@Field("q_id") String question_id);

    /**
     * Takes the user, page and question id; the question travels as qid, while getquestion calls
     * the same id q_id.
     */
    @FormUrlEncoded
    @POST("assets/api/app/anspage")
    Call<GetAnswerModel> getquestionAnswer(@Field("user_id") String user_id, @Field("page") String page, @Field("qid") String qid);

    @POST("assets/api/app/like_anything")
    @FormUrlEncoded
    Call<ServicesModel> like(@Field("user_id") String user_id, @Field("obj_id") String obj_id, @Field("obj_type") String obj_type, @Field("action") String action);

    /**
     * Same four fields as like, sent to a different path, so one argument set can drive either
     * call.
     */
    @POST("assets/api/app/remove_anything")
    @FormUrlEncoded
    Call<ServicesModel> removelike(@Field("user_id") String user_id, @Field("obj_id") String obj_id, @Field("obj_type") String obj_type, @Field("action") String action);


    /**
     * The aid and type fields together identify what is being commented on, and lang tags the
     * comment's language.
     */
    @POST("assets/api/app/add_cmnt")
    @FormUrlEncoded
    Call<ServicesModel> commentquestion(@Field("user_id") String user_id, @Field("aid") String aid, @Field("content") String content, @Field("lang") String lang, @Field("type") String type);

    /**
     * Sends only the answer id, under the name ans_id, and parses the list into CommentModel.
     */
    @POST("assets/api/app/AllCmnts")
    @FormUrlEncoded
    Call<CommentModel> getcomments(@Field("ans_id") String ansid);

    /**
     * Deletion is addressed by answer id alone; no user id is sent with this request.
     */
    @POST("assets/api/app/delete_answer")
    @FormUrlEncoded
    Call<ServicesModel> removeanswer(@Field("ans_id") String ansid);

    @POST("assets/api/app/delete_comment")
    @FormUrlEncoded
    Call<ServicesModel> deletecomments(@Field("cid") String cid);

    /**
     * The comment being edited is sent under the generic field name id, not cid as deletecomments
     * uses.
     */
    @POST("assets/api/app/EditCmnt")
    @FormUrlEncoded
    Call<ServicesModel> updatecomments(@Field("id") String id, @Field("content") String content);

    @POST("assets/api/app/UpdateAns")
    @FormUrlEncoded
    Call<ServicesModel> ansUpdatePost(@Field("ans_id") String ansid, @Field("content") String content);

    /**
     * A reply targets a comment through cmnt_id, unlike commentquestion, which targets an answer
     * through aid.
     */
    @POST("assets/api/app/add_reply")
    @FormUrlEncoded
    Call<ServicesModel> commentReply(@Field("user_id") String user_id, @Field("cmnt_id") String cmnt_id, @Field("content") String content, @Field("lang") String lang);

    /**
     * Unlike addquestion, this sends neither a language nor a category, only the editable text,
     * tags and anonymous flag.
     */
    @POST("assets/api/app/UpdateQues")
    @FormUrlEncoded
    Call<ServicesModel> updatequestion(@Field("q_id") String qid, @Field("short_desc") String short_desc, @Field("anonymous") String anonymous, @Field("tags") String tags, @Field("title") String title);

    @POST("assets/api/app/removeques")
    @FormUrlEncoded
    Call<ServicesModel> removequestion(@Field("ques_id") String qid);

    /**
     * Sends the same can_earn int as registerUser, so the earning choice can be changed after
     * signup.
     */
    @POST("assets/api/app/UpdateProfile")
    @FormUrlEncoded
    Call<ServicesModel> updateProfile(@Field("user_id") String user_id, @Field("fname") String fname, @Field("lname") String lname, @Field("phone") String phone,
                                      @Field("designation") String designation, @Field("about_us") String about_us,@Field("can_earn") int EarnForCharity);

    /**
     * All selected categories travel in the single cats string, so the caller must join them into
     * one value before the call.
     */
    @POST("assets/api/app/catUpdate")
    @FormUrlEncoded
    Call<ServicesModel> updatecategory(@Field("user_id") String user_id, @Field("cats") String cats);

    @POST("assets/api/app/changePassword")
    @FormUrlEncoded
    Call<ServicesModel> updatePassword(@Field("user_id") String user_id, @Field("cur_pass") String cur_pass, @Field("new_pass") String new_pass);

    /**
     * getFollowMe and getFollowing send the same user_id and session_id pair and both parse into
     * FollowersModel; only the path differs.
     */
    @POST("assets/api/app/myFollowers")
    @FormUrlEncoded
    Call<FollowersModel> getFollowMe(@Field("user_id") String user_id, @Field("session_id") String session_id);

    @POST("assets/api/app/following")
    @FormUrlEncoded
    Call<FollowersModel> getFollowing(@Field("user_id") String user_id, @Field("session_id") String session_id);

    /**
     * follow and unfollow share field names, current_user_id for the acting user and obj_id for
     * the target, and return ServicesModel.
     */
    @POST("assets/api/app/Follow_User")
    @FormUrlEncoded
    Call<ServicesModel> follow(@Field("current_user_id") String current_user_id, @Field("obj_id") String obj_id);

    @POST("assets/api/app/Unfollow_User")
    @FormUrlEncoded
    Call<ServicesModel> unfollow(@Field("current_user_id") String current_user_id, @Field("obj_id") String obj_id);

    /**
     * Reuses FollowersModel for a single user's info rather than a dedicated model.
     */
    @POST("assets/api/app/userinfo")
    @FormUrlEncoded
    Call<FollowersModel> getUserinfo(@Field("user_id") String user_id);

    @POST("assets/api/app/uactivity")
    @FormUrlEncoded
    Call<MyActivityModel> getmyactivity(@Field("user_id") String user_id, @Field("page") String page);

    @POST("assets/api/app/MyCmnts")
    @FormUrlEncoded
    Call<MycommentsModel> getmycomments(@Field("user_id") String user_id, @Field("page") String page);


    @POST("assets/api/app/BlockMyAcc")
    @FormUrlEncoded
    Call<ServicesModel> disableaccount(@Field("user_id") String user_id);

    /**
     * Search uses only a keyword and language; no user id or page is sent.
     */
    @POST("assets/api/app/MainSearch")
    @FormUrlEncoded
    Call<SearchModel> getsearchdata(@Field("keyword") String keyword, @Field("lang") String lang);


    /**
     * The user_id field comes last here but still goes into the same form body as obj_id, obj_type
     * and info.
     */
    @POST("assets/api/app/report")
    @FormUrlEncoded
    Call<ServicesModel> report(@Field("obj_id") String obj_id, @Field("obj_type") String obj_type, @Field("info") String info, @Field("user_id") String user_id);

    /**
     * The blog image is sent as a form string, not a multipart file, so the caller supplies text
     * such as a reference from an earlier upload.
     */
    @FormUrlEncoded
    @POST("assets/api/app/add_blog")
    Call<ServicesModel> addblog(@Field("current_user_id") String current_user_id, @Field("btitle") String btitle,
                                @Field("lang") String lang, @Field("blog_img") String blog_img, @Field("burl") String burl, @Field("bdesc") String bdesc,
                                @Field("bcat") String bcat);

    /**
     * Takes the same seven fields as addblog plus blog_id, which selects the blog to change.
     */
    @FormUrlEncoded
    @POST("assets/api/app/update_blog")
    Call<ServicesModel> updateblog(@Field("current_user_id") String current_user_id, @Field("btitle") String btitle,
                                   @Field("lang") String lang, @Field("blog_img") String blog_img, @Field("burl") String burl, @Field("bdesc") String bdesc,
                                   @Field("bcat") String bcat, @Field("blog_id") String blog_id);

    @POST("assets/api/app/MyBlogs")
    @FormUrlEncoded
    Call<MyBlogModel> getmyblog(@Field("user_id") String user_id, @Field("lang") String lang);


    @POST("assets/api/app/MyPosts")
    @FormUrlEncoded
    Call<MyBlogPostModel> getpostmyblog(@Field("user_id") String user_id, @Field("session_id") String session_id, @Field("lang") String lang);

    @POST("assets/api/app/delete_blog")
    @FormUrlEncoded
    Call<ServicesModel> removemyblog(@Field("blog_id") String blog_id, @Field("current_user_id") String current_user_id);


    /**
     * Sends a single candidate value under val; the reply in ServicesModel carries the server's
     * answer.
     */
    @FormUrlEncoded
    @POST("assets/api/app/check_blog_url")
    Call<ServicesModel> checkblog(@Field("val") String val);


    /**
     * Posts are tied to a blog through blog_id, and tags go as one ptags string.
     */
    @FormUrlEncoded
    @POST("assets/api/app/add_post")
    Call<ServicesModel> addpost(@Field("current_user_id") String current_user_id, @Field("ptitle") String ptitle, @Field("pcontent") String pcontent,
                                @Field("lang") String lang, @Field("ptags") String ptags, @Field("blog_id") String blog_id);


    /**
     * Editing a post sends title, tags and content under plain names, not the p-prefixed names
     * that addpost uses.
     */
    @FormUrlEncoded
    @POST("assets/api/app/UpdatePost")
    Call<ServicesModel> updatePost(@Field("post_id") String post_id, @Field("title") String title, @Field("tags") String tags,
                                   @Field("content") String content);

    @FormUrlEncoded
    @POST("assets/api/app/post_questionsList")
    Call<PostQuestionModel> getPostQuestion(@Field("current_user_id") String current_user_id, @Field("session_id") String session_id, @Field("lang") String lang, @Field("page") String page);

    @FormUrlEncoded
    @POST("assets/api/app/post_answersList")
    Call<PostAnswerModel> getPostAnswer(@Field("current_user_id") String current_user_id, @Field("session_id") String session_id, @Field("page") String page);


    /**
     * Recent and popular lists take a page field, while the trending call sends only lang and so
     * cannot page.
     */
    @POST("assets/api/app/RecentPost")
    @FormUrlEncoded
    Call<BlogsModel> getrecentblogs(@Field("lang") String lang, @Field("page") String page);

    @POST("assets/api/app/TrendingBlogs")
    @FormUrlEncoded
    Call<BlogsModel> gettradingblogs(@Field("lang") String lang);

    @POST("assets/api/app/PopularPost")
    @FormUrlEncoded
    Call<BlogsModel> getpopulerblogs(@Field("lang") String lang,@Field("page") String page);

    @POST("assets/api/app/blog_view")
    @FormUrlEncoded
    Call<BlogDetailsModel> getblogDetails(@Field("blog_id") String blog_id,@Field("user_id") String user_id);

    /**
     * The gallery list is paged, and its language is passed as lang in the last position.
     */
    @POST("assets/api/app/galleryList")
    @FormUrlEncoded
    Call<GalleryModel> galleryData( @Field("current_user_id") String current_user_id, @Field("page") String page,@Field("lang") String lang);

    /**
     * The only DELETE here: both ids are placed into the URL path and URL-encoded by Retrofit
     * instead of being sent in a body.
     */
    @DELETE("assets/api/app/galleryDislike/{id}/{userid}")
    Call<ServicesModel> dislikeimage(@Path("id") String id,@Path("userid") String userid);

    /**
     * Liking an image posts gid and current_user_id as a form. Undoing it goes through
     * dislikeimage, which uses the path instead.
     */
    @POST("assets/api/app/galleryLike")
    @FormUrlEncoded
    Call<ServicesModel> likeimage( @Field("gid") String gid, @Field("current_user_id") String current_user_id);

    /**
     * Notifications are paged by the same string page field as the other list calls.
     */
    @POST("assets/api/app/post_notificationList")
    @FormUrlEncoded
    Call<NotificationModel> getNotification(@Field("current_user_id") String current_user_id, @Field("page") String page);

    @POST("assets/api/app/removepost")
    @FormUrlEncoded
    Call<ServicesModel> removepost(@Field("post_id") String post_id);

    /**
     * All recipient addresses go in the single emails field, so the caller joins them into one
     * string.
     */
    @POST("assets/api/app/post_inviteBloggers")
    @FormUrlEncoded
    Call<ServicesModel> invite(@Field("emails") String emails,
                               @Field("message") String message);

    /**
     * Only the current user id is sent, and the result is parsed into GlobalModel.
     */
    @POST("assets/api/app/generateReferal")
    @FormUrlEncoded
    Call<GlobalModel> generateReferal(@Field("current_user_id") String current_user_id);
}
