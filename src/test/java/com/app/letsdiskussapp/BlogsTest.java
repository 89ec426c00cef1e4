/*
 * Robolectric tests that drive the app's blog screens against a backend whose `Store` holds the
 * blogs, posts, comments, files and invitations. Each test seeds accounts, blogs and posts through
 * the synchronous `api()` client before starting any screen, so the first load already sees them.
 * It then clicks through the UI, waits for views to settle and checks both what is shown and what
 * the store holds through `read`. The error tests switch requests to fail with `failRequests()`
 * and restore them with `pointAppAt(backend.baseUrl())`, then expect connection toasts, closed
 * dialogs and forms that keep their input. The private helpers build posts, fill post forms, open
 * a blog page and find list rows.
 */
package com.app.letsdiskussapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.letsdiskussapp.Activity.AddblogsPostActivity;
import com.app.letsdiskussapp.Activity.AnswerViewActivity;
import com.app.letsdiskussapp.Activity.BlogsActivity;
import com.app.letsdiskussapp.Activity.BlogsViewActivity;
import com.app.letsdiskussapp.Activity.FinalAddblogScreen;
import com.app.letsdiskussapp.Activity.FinalAddblogUpdateScreen;
import com.app.letsdiskussapp.Activity.MainActivity;
import com.app.letsdiskussapp.Activity.UpdateblogsPostActivity;
import com.app.letsdiskussapp.Activity.ViewFullBlogActivity;
import com.app.letsdiskussapp.DataModel.LoginData;
import com.app.letsdiskussapp.Fragment.RecentblogsFragement;
import com.app.letsdiskussapp.Rest.ApiUtils;
import com.vincent.filepicker.activity.ImagePickActivity;
import com.vincent.filepicker.filter.entity.ImageFile;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import backend.Store;

/**
 * Blogs: the blogs screen, a blog's page, my blogs, my posts and inviting bloggers.
 */
public class BlogsTest extends AppTest {

    /**
     * `blogpagerefresh` is a static field, so its value outlives each test; one test sets it to 1,
     * and resetting it here keeps that value from reloading a page in the next test.
     */
    @Before
    public void noRefreshPending() {
        BlogsViewActivity.blogpagerefresh = 0;
    }

    /**
     * The recent and popular lists show post titles in `tiltle`, while the trending list shows
     * blogs, so its row is read through `tiltletv`.
     */
    @Test
    public void blogsTabListsRecentPopularAndTrendingAndOpensABlog() throws Exception {
        LoginData ann = account("Ann", "Lee", "ann@example.com", "secret1").data;
        String blog = blog(ann, "Garden Diary", "garden-diary");
        post(ann, blog, "Planting tomatoes", "<p>Start them indoors.</p>", "garden,tomatoes");

        MainActivity main = startApp();
        click(main, R.id.notificationll);
        BlogsActivity blogs = next(main, BlogsActivity.class);
        // The fragment in `R.id.frame` is the recent list, shown first; the cast would throw if
        // another fragment were there, and `pagecount` is then read straight from it.
        RecentblogsFragement recent = (RecentblogsFragement) blogs.getSupportFragmentManager().findFragmentById(R.id.frame);
        // The footer asks for page 2 at once; it is empty, refused, and paging rests on page 1.
        waitUntil(() -> "Planting tomatoes".equals(text(row(blogs, R.id.blogrecyclerview, 0), R.id.tiltle)) && recent.pagecount == 1);
        screenshot(blogs, "blogs.png");

        click(blogs, R.id.popularbtn);
        waitUntil(() -> "Planting tomatoes".equals(text(row(blogs, R.id.blogrecyclerview, 0), R.id.tiltle)));
        click(blogs, R.id.trendingbtn);
        // With one blog seeded, the first trending row is that blog, named "Garden Diary" rather
        // than after its post.
        waitUntil(() -> "Garden Diary".equals(text(row(blogs, R.id.blogrecyclerview, 0), R.id.tiltletv)));

        // Trending rows open a blog through `mainrl`; recent rows use `mainll` instead, as the
        // helper that opens a blog shows.
        click(row(blogs, R.id.blogrecyclerview, 0).findViewById(R.id.mainrl));
        BlogsViewActivity page = next(blogs, BlogsViewActivity.class);
        waitUntil(() -> "Garden Diary".equals(text(page, R.id.questiontxt)));
        assertEquals("Planting tomatoes", text(row(page, R.id.questionrecyclerview, 0), R.id.tvTitle));
    }

    @Test
    public void readerCountsAViewLikesCommentsSharesAndReadsAPost() throws Exception {
        LoginData ann = account("Ann", "Lee", "ann@example.com", "secret1").data;
        String blog = blog(ann, "Garden Diary", "garden-diary");
        String post = post(ann, blog, "Planting tomatoes", "<p>Start them indoors.</p>", "garden,tomatoes");
        // Ann owns the blog and Raj is the signed-in reader, so every reaction and follow is
        // checked under Raj's id.
        LoginData raj = keepLogin(account("Raj", "Kumar", "raj@example.com", "secret2"));

        BlogsViewActivity page = openBlogFromBlogsTab();
        // The reader's first open already counts as one view.
        assertEquals("1", text(page, R.id.viewtxt));

        // The header like targets the blog ("blog"), while the row's dislike targets the post
        // ("post"), so both kinds of reaction are checked.
        click(page, R.id.questionliketv);
        waitUntil(() -> reacted(raj, "blog", blog, "like"));
        // The row view is fetched once and reused below for the comment field, the list and the
        // title.
        View row = row(page, R.id.questionrecyclerview, 0);
        click(row.findViewById(R.id.disliketxt));
        waitUntil(() -> reacted(raj, "post", post, "dislike"));

        type(row, R.id.comments_edit, "Great tips!");
        click(row.findViewById(R.id.sendbtn));
        RecyclerView comments = row.findViewById(R.id.commentsrecyclerview);
        waitUntil(() -> "Great tips!".equals(text(row(comments, 0), R.id.content_Tv)));
        screenshot(page, "blog-page.png");
        // The comment box lives in the post row, so the stored comment's target is "post" rather
        // than "blog".
        assertEquals("post", read(store -> store.comments.values().iterator().next().target));

        // Sharing starts a chooser; the wrapped intent in `EXTRA_INTENT` carries the text, made
        // from `Base_URL` plus "blog/" and the blog's URL, here "garden-diary".
        shadowOf(page).clickMenuItem(R.id.sharebtn);
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(ApiUtils.Base_URL + "blog/garden-diary",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // Tapping a post title opens the full reader, which hands the raw HTML to its WebView
        // through `loadDataWithBaseURL`.
        click(row.findViewById(R.id.tvTitle));
        ViewFullBlogActivity full = next(page, ViewFullBlogActivity.class);
        assertEquals("<p>Start them indoors.</p>", shadowOf((WebView) full.findViewById(R.id.website)).getLastLoadDataWithBaseURL().data);

        // A second visit counts another view and shows the stored comment, which its author deletes.
        BlogsViewActivity again = launch(BlogsViewActivity.class, page.getIntent());
        // The second launch reuses the first page's intent, so it opens the same blog and the
        // count rises from 1 to 2.
        waitUntil(() -> "2".equals(text(again, R.id.viewtxt))
                && row(again, R.id.questionrecyclerview, 0) != null);
        RecyclerView stored = row(again, R.id.questionrecyclerview, 0).findViewById(R.id.commentsrecyclerview);
        assertEquals("Great tips!", text(row(stored, 0), R.id.content_Tv));
        // A comment's delete needs the confirmation dialog's `submitDialog` before anything is
        // sent.
        click(stored.getChildAt(0).findViewById(R.id.deletimg));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.submitDialog));
        // Both the store and the shown list must empty, so the row has to leave the screen as well
        // as the server.
        waitUntil(() -> read(store -> store.comments.isEmpty()) && stored.getChildCount() == 0);
    }

    @Test
    public void readerFollowsAndUnfollowsTheOwnerOnTheBlogAndOnAPost() throws Exception {
        LoginData ann = account("Ann", "Lee", "ann@example.com", "secret1").data;
        post(ann, blog(ann, "Garden Diary", "garden-diary"), "Planting tomatoes", "<p>Start them indoors.</p>", "garden");
        LoginData raj = keepLogin(account("Raj", "Kumar", "raj@example.com", "secret2"));

        BlogsViewActivity page = openBlogFromBlogsTab();
        // Two follow buttons, the blog header and the post row, act on the same owner; each is
        // clicked twice, so the follow is undone before the next button starts from not following.
        for (View follow : new View[]{page.findViewById(R.id.imageFollow), row(page, R.id.questionrecyclerview, 0).findViewById(R.id.imageFollow)}) {
            click(follow);
            waitUntil(() -> follows(raj, ann));
            click(follow);
            waitUntil(() -> !follows(raj, ann));
        }
    }

    @Test
    public void creatingABlogChecksItsUrlUploadsTheCoverAndListsIt() throws Exception {
        LoginData ann = account("Ann", "Lee", "ann@example.com", "secret1").data;
        // Ann's blog takes "garden-diary" first, so Raj's form reports that URL as taken.
        blog(ann, "Garden Diary", "garden-diary");
        keepLogin(account("Raj", "Kumar", "raj@example.com", "secret2"));

        MainActivity main = startApp();
        openDrawerItem(main, R.id.blog_nav);
        // Raj has no blogs yet, so the "My blogs" page shows its empty image before the add button
        // is used.
        waitUntil(() -> main.findViewById(R.id.nodataimg).getVisibility() == View.VISIBLE);
        click(main, R.id.addblogbtn);
        FinalAddblogScreen add = next(main, FinalAddblogScreen.class);
        Spinner categories = add.findViewById(R.id.categoryspinner);
        waitUntil(() -> categories.getAdapter() != null);
        // The category assertion further down expects the entry at position 1 to be saved as
        // "technology".
        categories.setSelection(1);
        type(add, R.id.title_edit, "Raj's Garden");
        type(add, R.id.shortdiscription_edit, "Vegetables on a balcony.");

        EditText url = add.findViewById(R.id.url_edit);
        TextView urlstatus = add.findViewById(R.id.urlstatus);
        // The URL status changes on its own as the text changes, before any submit.
        url.setText("garden-diary");
        waitUntil(() -> "URL already exists".equals(urlstatus.getText().toString()));
        // A submit with the taken URL is refused with a toast, and the store keeps its single
        // blog.
        click(add, R.id.submitbtn);
        waitUntil(() -> "URL already exists".equals(toast()));
        assertEquals(1, (int) read(store -> store.blogs.size()));
        url.setText("raj-garden");
        waitUntil(() -> "URL is available".equals(urlstatus.getText().toString()));

        // With the storage and camera permissions granted first, the cover tap is expected to
        // start `ImagePickActivity` for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(add, R.id.blogimage);
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(ImagePickActivity.class.getName(), pick.intent.getComponent().getClassName());
        ArrayList<ImageFile> picked = new ArrayList<>();
        picked.add(new ImageFile(picture(add).getPath()));
        // The picker's result is handed back under "ResultPickImage" as a list holding one
        // `ImageFile` for the PNG written by `picture`.
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("ResultPickImage", picked));
        // The dialog shown while the picked cover is handled must close before submit; the stored
        // file under `/assets/uploads/blogs/` is checked afterwards.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        screenshot(add, "add-blog.png");
        click(add, R.id.submitbtn);
        waitUntil(add::isFinishing);

        // The new blog is found by its URL; `get()` throws if no blog was saved with "raj-garden".
        Store.Blog created = read(store -> store.blogs.values().stream().filter(b -> b.url.equals("raj-garden")).findFirst().get());
        assertEquals("Raj's Garden", created.title);
        assertEquals("technology", created.category);
        assertTrue(read(store -> store.files.containsKey("/assets/uploads/blogs/" + created.img)));
        // After returning to the main screen, the "My blogs" list shows the new blog in its first
        // row.
        comeBack(main);
        waitUntil(() -> "Raj's Garden".equals(text(row(main, R.id.qrecyclerview, 0), R.id.blogtitle)));
    }

    @Test
    public void editingMyBlogKeepsItsCoverAndDeletingRemovesItWithItsPosts() throws Exception {
        LoginData raj = keepLogin(account("Raj", "Kumar", "raj@example.com", "secret2"));
        // The blog is made through the API with cover "blogs_cover.png", so the edit can be
        // checked to leave that cover in place.
        String blog = api().addblog(raj.id, "Raj's Garden", "0", "blogs_cover.png", "raj-garden", "Vegetables.", "science").execute().body().id;
        post(raj, blog, "Balcony tomatoes", "<p>Use deep pots.</p>", "tomatoes");

        MainActivity main = startApp();
        openDrawerItem(main, R.id.blog_nav);
        waitUntil(() -> "1 Post".equals(text(row(main, R.id.qrecyclerview, 0), R.id.totalpost)));
        click(row(main, R.id.qrecyclerview, 0).findViewById(R.id.editimg));
        FinalAddblogUpdateScreen edit = next(main, FinalAddblogUpdateScreen.class);
        waitUntil(() -> ((Spinner) edit.findViewById(R.id.categoryspinner)).getAdapter() != null);
        type(edit, R.id.title_edit, "Raj's Balcony Garden");
        // No new cover is picked, so the saved `img` must stay "blogs_cover.png".
        click(edit, R.id.submitbtn);
        waitUntil(edit::isFinishing);
        assertEquals("Blog updated successfully", toast());
        assertEquals("blogs_cover.png", read(store -> store.blogs.get(blog).img));

        comeBack(main);
        waitUntil(() -> "Raj's Balcony Garden".equals(text(row(main, R.id.qrecyclerview, 0), R.id.blogtitle)));
        click(row(main, R.id.qrecyclerview, 0).findViewById(R.id.deletimg));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.submitDialog));
        // Deleting the blog also removes its one post, so both store maps end empty.
        waitUntil(() -> read(store -> store.blogs.isEmpty() && store.posts.isEmpty()));
    }

    @Test
    public void postsAddedFromMyBlogsAndFromTheBlogPageShowOnThePage() throws Exception {
        LoginData raj = keepLogin(account("Raj", "Kumar", "raj@example.com", "secret2"));
        String blog = blog(raj, "Raj's Garden", "raj-garden");

        MainActivity main = startApp();
        openDrawerItem(main, R.id.blog_nav);
        // The post count reads "0 Post", and becomes "1 Post" once a post is added.
        waitUntil(() -> "0 Post".equals(text(row(main, R.id.qrecyclerview, 0), R.id.totalpost)));
        click(row(main, R.id.qrecyclerview, 0).findViewById(R.id.ivaddPost));
        AddblogsPostActivity add = next(main, AddblogsPostActivity.class);
        assertEquals("Raj's Garden", text(add, R.id.blogtitle_tv));
        // An empty form is refused before any request, with the toast "Enter Post Title "
        // (trailing space included).
        click(add, R.id.submitbtn);
        assertEquals("Enter Post Title ", toast());
        // Tags are added one at a time and saved joined by commas in the order added, giving
        // "tomatoes,balcony".
        writePost(add, "Balcony tomatoes", "Use deep pots.", "tomatoes", "balcony");
        waitUntil(add::isFinishing);
        Store.Post saved = read(store -> store.posts.values().iterator().next());
        assertEquals(blog, saved.blog_id);
        assertEquals("tomatoes,balcony", saved.tags);

        comeBack(main);
        waitUntil(() -> "1 Post".equals(text(row(main, R.id.qrecyclerview, 0), R.id.totalpost)));
        click(row(main, R.id.qrecyclerview, 0).findViewById(R.id.blogtitle));
        BlogsViewActivity page = next(main, BlogsViewActivity.class);
        waitUntil(() -> "Balcony tomatoes".equals(text(row(page, R.id.questionrecyclerview, 0), R.id.tvTitle)));
        // The blog page's `addanswer` menu item opens the same post form, for the blog being
        // shown.
        shadowOf(page).clickMenuItem(R.id.addanswer);
        AddblogsPostActivity second = next(page, AddblogsPostActivity.class);
        writePost(second, "Winter herbs", "Basil indoors.", "herbs");
        waitUntil(second::isFinishing);
        comeBack(page);
        // The page lists the newest post first, so the post just added sits above the older one.
        waitUntil(() -> "Winter herbs".equals(text(row(page, R.id.questionrecyclerview, 0), R.id.tvTitle)));
        assertEquals("Balcony tomatoes", text(row(page, R.id.questionrecyclerview, 1), R.id.tvTitle));
    }

    @Test
    public void myPostsAreLikedReadAndDeleted() throws Exception {
        LoginData raj = keepLogin(account("Raj", "Kumar", "raj@example.com", "secret2"));
        String blog = blog(raj, "Raj's Garden", "raj-garden");
        post(raj, blog, "Balcony tomatoes", "<p>Use deep pots.</p>", "tomatoes");
        String herbs = post(raj, blog, "Winter herbs", "<p>Basil indoors.</p>", "herbs");

        MainActivity main = startApp();
        openDrawerItem(main, R.id.post_nav);
        // "My posts" also lists the newest first, so "Winter herbs" is row 0.
        waitUntil(() -> "Winter herbs".equals(text(row(main, R.id.qrecyclerview, 0), R.id.questiontxt)));
        click(row(main, R.id.qrecyclerview, 0).findViewById(R.id.liketxt));
        waitUntil(() -> reacted(raj, "post", herbs, "like"));

        // `clickanswrl` opens the post in `AnswerViewActivity`, which loads the stored HTML into
        // its WebView.
        click(row(main, R.id.qrecyclerview, 0).findViewById(R.id.clickanswrl));
        AnswerViewActivity reading = next(main, AnswerViewActivity.class);
        assertEquals("Winter herbs", text(reading, R.id.title_tv));
        assertEquals("<p>Basil indoors.</p>", shadowOf((WebView) reading.findViewById(R.id.website)).getLastLoadDataWithBaseURL().data);

        click(row(main, R.id.qrecyclerview, 0).findViewById(R.id.deletimg));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.submitDialog));
        // Once "Winter herbs" is gone from the store, the remaining post moves up to row 0.
        waitUntil(() -> !read(store -> store.posts.containsKey(herbs))
                && "Balcony tomatoes".equals(text(row(main, R.id.qrecyclerview, 0), R.id.questiontxt)));
    }

    @Test
    public void editingMyPostSavesTitleContentAndTags() throws Exception {
        LoginData raj = keepLogin(account("Raj", "Kumar", "raj@example.com", "secret2"));
        // The stored tags "tomatoes,balcony" come back as two tag rows in the edit form.
        String post = post(raj, blog(raj, "Raj's Garden", "raj-garden"), "Balcony tomatoes", "Use deep pots.", "tomatoes,balcony");

        MainActivity main = startApp();
        openDrawerItem(main, R.id.post_nav);
        waitUntil(() -> "Balcony tomatoes".equals(text(row(main, R.id.qrecyclerview, 0), R.id.questiontxt)));
        click(row(main, R.id.qrecyclerview, 0).findViewById(R.id.editimg));
        UpdateblogsPostActivity edit = next(main, UpdateblogsPostActivity.class);
        EditText title = edit.findViewById(R.id.title_edit);
        assertEquals("Balcony tomatoes", title.getText().toString());
        assertEquals("Use deep pots.", text(edit, R.id.content_edit));
        assertEquals("tomatoes", text(row(edit, R.id.teg_recyclerview, 0), R.id.name_txt));
        assertEquals("balcony", text(row(edit, R.id.teg_recyclerview, 1), R.id.name_txt));

        // Tapping a tag row removes it; with "pots" added, "tomatoes,balcony" becomes
        // "balcony,pots".
        click(row(edit, R.id.teg_recyclerview, 0));
        title.setText("Balcony tomatoes in pots");
        // A null title makes `writePost` leave both the title and content fields alone; the title
        // was set directly, and the content keeps its stored text.
        writePost(edit, null, null, "pots");
        waitUntil(edit::isFinishing);
        assertEquals("Post updated successfully", toast());
        Store.Post saved = read(store -> store.posts.get(post));
        assertEquals("Balcony tomatoes in pots", saved.title);
        assertEquals("Use deep pots.", saved.content);
        assertEquals("balcony,pots", saved.tags);
    }

    @Test
    public void invitingBloggersChecksTheAddressesAndMessage() throws Exception {
        keepLogin(account("Raj", "Kumar", "raj@example.com", "secret2"));

        MainActivity main = startApp();
        openDrawerItem(main, R.id.invite_nav);
        click(main, R.id.invitebtn);
        // Addresses are checked before the message, so an empty form reports the missing address
        // first.
        assertEquals("Please add minimum one Email Address", toast());
        // The form takes a malformed address as a tag; it is only refused once sent.
        addTag(main, "not-an-email");
        click(main, R.id.invitebtn);
        assertEquals("Please enter message", toast());

        type(main, R.id.msg_edit, "Come and write with us.");
        click(main, R.id.invitebtn);
        // The stand-in refuses the bad address, and the form keeps what was typed.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("not-an-email", text(row(main, R.id.teg_recyclerview, 0), R.id.name_txt));
        // The refused send stores no invitation.
        assertTrue(read(store -> store.invitations.isEmpty()));

        // Removing the bad tag leaves only the valid address to send.
        click(row(main, R.id.teg_recyclerview, 0));
        addTag(main, "friend@example.com");
        click(main, R.id.invitebtn);
        // A successful send clears the tag list and the message field.
        waitUntil(() -> ((RecyclerView) main.findViewById(R.id.teg_recyclerview)).getAdapter().getItemCount() == 0);
        Map<String, String> invitation = read(store -> store.invitations.get(0));
        assertEquals("friend@example.com", invitation.get("email"));
        assertEquals("Come and write with us.", invitation.get("message"));
        assertEquals("", text(main, R.id.msg_edit));
    }

    // ---------------------------------------------------------------- helpers

    private static String post(LoginData author, String blog, String title, String content, String tags) throws Exception {
        // `execute()` runs the request on this thread, and the new post's id is read from the
        // response body.
        return api().addpost(author.id, title, content, "0", tags, blog).execute().body().id;
    }

    /** Fills the post form (null keeps a field), adds the tags and submits. */
    private static void writePost(Activity form, String title, String content, String... tags) {
        // Title and content are typed together, so a null title skips the content too and the edit
        // form keeps whatever both fields hold.
        if (title != null) {
            type(form, R.id.title_edit, title);
            type(form, R.id.content_edit, content);
        }
        // Each tag goes through `addTag` in order, which decides the comma order the store saves.
        for (String tag : tags) {
            addTag(form, tag);
        }
        click(form, R.id.submitbtn);
    }

    /** The app's start to the blogs tab, then the first recent post's blog, loaded. */
    private static BlogsViewActivity openBlogFromBlogsTab() throws Exception {
        MainActivity main = startApp();
        click(main, R.id.notificationll);
        BlogsActivity blogs = next(main, BlogsActivity.class);
        waitUntil(() -> row(blogs, R.id.blogrecyclerview, 0) != null);
        // Recent rows open their blog through `mainll`; the first row holds the newest post.
        click(row(blogs, R.id.blogrecyclerview, 0).findViewById(R.id.mainll));
        BlogsViewActivity page = next(blogs, BlogsViewActivity.class);
        // The page counts as loaded once `hideview` is shown and the first post row exists.
        waitUntil(() -> page.findViewById(R.id.hideview).getVisibility() == View.VISIBLE && row(page, R.id.questionrecyclerview, 0) != null);
        return page;
    }

    /** A small PNG in the app's pictures folder, where the picker looks. */
    private static File picture(Activity activity) throws Exception {
        // The file goes into the app's external pictures folder under a fixed name, so each call
        // overwrites the last cover.
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "cover.png");
        // Try-with-resources closes the stream, so the whole PNG is on disk before the file is
        // returned.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 64 by 48 bitmap filled with one solid colour; the quality value 100 has no effect
            // on lossless PNG.
            Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(129, 199, 132));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The row at this position of the screen's list `list`, or null. */
    private static View row(Activity screen, int list, int position) {
        // Looks up the list by id on the screen and delegates to the `RecyclerView` overload.
        return row((RecyclerView) screen.findViewById(list), position);
    }

    @Test
    public void failingServerLeavesTheBlogListsUsable() throws Exception {
        MainActivity main = startApp();
        // Requests fail from here on, so the blogs screen loads nothing and must show its empty
        // image with the dialog closed.
        failRequests();
        click(main, R.id.notificationll);
        BlogsActivity blogs = next(main, BlogsActivity.class);
        waitUntil(() -> blogs.findViewById(R.id.nodataimg).getVisibility() == View.VISIBLE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The trending tab's failed load must also close its dialog.
        click(blogs, R.id.trendingbtn);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void blogListsShownAgainStartFromTheirFirstPage() throws Exception {
        LoginData ann = account("Ann", "Lee", "ann@example.com", "secret1").data;
        String blog = blog(ann, "Garden Diary", "garden-diary");
        // Eleven posts, so the recent list needs a second page; `bothPages` expects eleven rows
        // plus the load-more row.
        for (int i = 1; i <= 11; i++) {
            post(ann, blog, "Post " + i, "<p>Start them indoors.</p>", "garden,tomatoes");
        }
        MainActivity main = startApp();
        click(main, R.id.notificationll);
        BlogsActivity blogs = next(main, BlogsActivity.class);
        RecentblogsFragement recent = (RecentblogsFragement) blogs.getSupportFragmentManager().findFragmentById(R.id.frame);
        bothPages(blogs);
        // After the second page, the fragment's `pagecount` is 2.
        assertEquals(2, recent.pagecount);
        // After the view is rebuilt, the list must load pages 1 and 2 again and stay at 12 items
        // rather than adding to the old rows.
        showAgain(blogs);
        bothPages(blogs);

        // The popular list gets the same two loads, before and after its view is rebuilt.
        click(blogs, R.id.popularbtn);
        bothPages(blogs);
        showAgain(blogs);
        bothPages(blogs);
    }

    /** Waits for the list's first page, scrolls to its end and waits for the second: eleven posts and the load-more row. */
    private static void bothPages(BlogsActivity blogs) throws Exception {
        RecyclerView list = blogs.findViewById(R.id.blogrecyclerview);
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        // Scrolling to the last item reaches the footer, which asks for the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitUntil(() -> list.getAdapter().getItemCount() == 12);
        // A further second of main-looper time lets any extra page request finish, so the count
        // staying at 12 shows no rows were added twice.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(12, list.getAdapter().getItemCount());
    }

    /** The shown list fragment gets a new view, as a pager gives a tab it comes back to. */
    private static void showAgain(BlogsActivity blogs) {
        Fragment list = blogs.getSupportFragmentManager().findFragmentById(R.id.frame);
        // Detach then attach, each committed at once, destroys and recreates the fragment's view
        // on the same instance, so its fields such as `pagecount` survive.
        blogs.getSupportFragmentManager().beginTransaction().detach(list).commitNow();
        blogs.getSupportFragmentManager().beginTransaction().attach(list).commitNow();
    }

    @Test
    public void failingServerLeavesMyBlogsPageAndEditUsable() throws Exception {
        LoginData raj = keepLogin(account("Raj", "Kumar", "raj@example.com", "secret2"));
        String blog = api().addblog(raj.id, "Raj's Garden", "0", "blogs_cover.png", "raj-garden", "Vegetables.", "science").execute().body().id;

        MainActivity main = startApp();
        openDrawerItem(main, R.id.blog_nav);
        waitUntil(() -> "0 Post".equals(text(row(main, R.id.qrecyclerview, 0), R.id.totalpost)));
        click(row(main, R.id.qrecyclerview, 0).findViewById(R.id.blogtitle));
        BlogsViewActivity page = next(main, BlogsViewActivity.class);
        waitUntil(() -> "Raj's Garden".equals(text(page, R.id.questiontxt)));
        // Requests start failing only after the page has shown the blog.
        failRequests();
        // Its reload fails: the page keeps the blog it shows, and a like still counts.
        BlogsViewActivity.blogpagerefresh = 1;
        comeBack(page);
        settle();
        // The like count goes from 0 to 1 on screen even though the request fails.
        click(page, R.id.questionliketv);
        assertEquals("1", text(page, R.id.questionliketv));
        // Opened now, the page doesn't load: adding a post to it does nothing.
        BlogsViewActivity failed = launch(BlogsViewActivity.class, page.getIntent());
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Clearing the started activities makes the null check below see only what the menu tap
        // starts.
        shadowOf(failed).clearNextStartedActivities();
        shadowOf(failed).clickMenuItem(R.id.addanswer);
        assertNull(shadowOf(failed).getNextStartedActivity());
        // The new-blog form gets no categories and drops its spinner.
        launch(FinalAddblogScreen.class, new Intent(main, FinalAddblogScreen.class));
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

        // The edit form gets no categories: saving asks for one.
        click(row(main, R.id.qrecyclerview, 0).findViewById(R.id.editimg));
        // The edit screen's category request fails on open, which gives the toast checked next.
        FinalAddblogUpdateScreen edit = next(main, FinalAddblogUpdateScreen.class);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // This load failure toast differs in case and trailing space from the save failure toast,
        // and both are matched exactly.
        assertEquals("Please check your internet connection", toast());
        click(edit, R.id.submitbtn);
        // With no categories loaded, saving is refused before any request.
        assertEquals("Select Blog Category ", toast());

        // A tap on the category row loads them with the blog's own; a failed save can be sent again.
        pointAppAt(backend.baseUrl());
        // Tapping the category row reloads the categories now that requests work again, and
        // selects the blog's own category.
        click(edit, R.id.typerl);
        waitUntil(() -> ((Spinner) edit.findViewById(R.id.categoryspinner)).getAdapter() != null && !ShadowDialog.getLatestDialog().isShowing());
        type(edit, R.id.title_edit, "Raj's Balcony Garden");
        // Requests fail again just for the save, so the form and its typed title must survive the
        // failure.
        failRequests();
        click(edit, R.id.submitbtn);
        waitUntil(() -> "Please check your Internet Connection ".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        pointAppAt(backend.baseUrl());
        // The same form is submitted again with requests restored, and the store gets the new
        // title.
        click(edit, R.id.submitbtn);
        waitUntil(edit::isFinishing);
        assertEquals("Raj's Balcony Garden", read(store -> store.blogs.get(blog).title));
    }

    @Test
    public void aPostWithPercentAndHashSignsIsReadInFull() throws Exception {
        // The extras "answer" and "image" are what `ViewFullBlogActivity` reads; the image is left
        // empty.
        ViewFullBlogActivity full = launch(ViewFullBlogActivity.class, new Intent(RuntimeEnvironment.getApplication(), ViewFullBlogActivity.class)
                .putExtra("answer", "<p>Water 50% less, see #3.</p>").putExtra("image", ""));
        // The HTML reaches the WebView unchanged, with its "%" and "#" intact.
        assertEquals("<p>Water 50% less, see #3.</p>", shadowOf((WebView) full.findViewById(R.id.website)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void aFailingServerKeepsMyCommentMyBlogAndMyPost() throws Exception {
        LoginData raj = keepLogin(account("Raj", "Kumar", "raj@example.com", "secret2"));
        post(raj, blog(raj, "Raj's Garden", "raj-garden"), "Balcony tomatoes", "<p>Use deep pots.</p>", "tomatoes");

        // The comment comes back to its field, with a toast.
        BlogsViewActivity page = openBlogFromBlogsTab();
        View row = row(page, R.id.questionrecyclerview, 0);
        // Requests fail only after the page and its post row have loaded.
        failRequests();
        type(row, R.id.comments_edit, "Great tips!");
        click(row.findViewById(R.id.sendbtn));
        // The failed send puts the typed comment back into its field.
        waitUntil(() -> "Great tips!".equals(text(row, R.id.comments_edit)));
        assertEquals("Please check your internet connection", toast());

        // A delete the server does not take leaves the blog and the post listed.
        pointAppAt(backend.baseUrl());
        // A fresh main screen starts with requests working, so "My blogs" can load before the next
        // failure.
        MainActivity main = startApp();
        openDrawerItem(main, R.id.blog_nav);
        waitUntil(() -> "1 Post".equals(text(row(main, R.id.qrecyclerview, 0), R.id.totalpost)));
        failRequests();
        // The toast count is taken first, so the wait sees a new toast rather than the identical
        // one shown earlier.
        int toasts = ShadowToast.shownToastCount();
        click(row(main, R.id.qrecyclerview, 0).findViewById(R.id.deletimg));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.submitDialog));
        waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("Please check your internet connection", toast());
        // The blog row is still shown after the refused delete.
        assertEquals("Raj's Garden", text(row(main, R.id.qrecyclerview, 0), R.id.blogtitle));

        pointAppAt(backend.baseUrl());
        openDrawerItem(main, R.id.post_nav);
        waitUntil(() -> "Balcony tomatoes".equals(text(row(main, R.id.qrecyclerview, 0), R.id.questiontxt)));
        failRequests();
        // The same count check applies to the refused post delete.
        int more = ShadowToast.shownToastCount();
        click(row(main, R.id.qrecyclerview, 0).findViewById(R.id.deletimg));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.submitDialog));
        waitUntil(() -> ShadowToast.shownToastCount() > more);
        assertEquals("Please check your internet connection", toast());
        assertEquals("Balcony tomatoes", text(row(main, R.id.qrecyclerview, 0), R.id.questiontxt));
        // The store still holds the one post.
        assertEquals(1, (int) read(store -> store.posts.size()));
    }

    @Test
    public void aRecycledPostRowShowsItsOwnLikeAndDislike() throws Exception {
        LoginData raj = keepLogin(account("Raj", "Kumar", "raj@example.com", "secret2"));
        String blog = blog(raj, "Raj's Garden", "raj-garden");
        // The liked and disliked states are set through the API before any screen loads them.
        api().like(raj.id, post(raj, blog, "Liked", "<p>One.</p>", "one"), "post", "like").execute();
        api().like(raj.id, post(raj, blog, "Disliked", "<p>Two.</p>", "two"), "post", "dislike").execute();
        post(raj, blog, "Plain", "<p>Three.</p>", "three");

        // The blog's page, then my posts: one holder bound to the liked, the disliked and the plain post.
        BlogsViewActivity page = openBlogFromBlogsTab();
        MainActivity main = startApp();
        openDrawerItem(main, R.id.post_nav);
        waitUntil(() -> row(main, R.id.qrecyclerview, 2) != null);
        // The blog page and "My posts" use different lists with different title ids, paired by
        // index in `titles`.
        RecyclerView[] lists = {page.findViewById(R.id.questionrecyclerview), main.findViewById(R.id.qrecyclerview)};
        int[] titles = {R.id.tvTitle, R.id.questiontxt};
        for (int i = 0; i < lists.length; i++) {
            // One holder is created straight from the adapter and bound to three posts in turn, as
            // a recycled row would be; each bind must reset the icons left by the post before.
            RecyclerView.ViewHolder holder = lists[i].getAdapter().onCreateViewHolder(lists[i], 0);
            bind(lists[i], holder, titles[i], "Liked");
            View disliked = bind(lists[i], holder, titles[i], "Disliked");
            // After the liked post, the disliked post's like icon must be back to the plain
            // `like`.
            assertEquals(R.drawable.like, icon(disliked, R.id.liketxt));
            assertEquals(R.drawable.dislikedone, icon(disliked, R.id.disliketxt));
            View plain = bind(lists[i], holder, titles[i], "Plain");
            // The plain post shows both neutral icons, with nothing left over from either earlier
            // bind.
            assertEquals(R.drawable.like, icon(plain, R.id.liketxt));
            assertEquals(R.drawable.dislike, icon(plain, R.id.disliketxt));
        }
    }
}
