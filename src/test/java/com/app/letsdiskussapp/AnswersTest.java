/*
 * Drives the answer and comment screens under Robolectric against the backend inherited from
 * AppTest. Accounts, questions, answers and comments are created through the API; the tests then
 * click through MainActivity, FullAnswerScree, EditorActivity and the comment activities and check
 * what rows show and what backend.store holds. Static refresh flags on fragments and activities
 * outlive a test, so they are zeroed before each one. Adapters are also bound directly with
 * hand-built data models, to check that a recycled row takes its look from the item it now shows.
 * failRequests and pointAppAt switch the server between failing and working mid-test.
 */
package com.app.letsdiskussapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.letsdiskussapp.Activity.AnswerViewActivity;
import com.app.letsdiskussapp.Activity.EditorActivity;
import com.app.letsdiskussapp.Activity.FullAnswerScree;
import com.app.letsdiskussapp.Activity.FullCommentsActivity;
import com.app.letsdiskussapp.Activity.MainActivity;
import com.app.letsdiskussapp.Activity.ProfileActivity;
import com.app.letsdiskussapp.Activity.UpdateAnswerActivity;
import com.app.letsdiskussapp.Adapter.ActivityAdapter;
import com.app.letsdiskussapp.Adapter.CommentsAdapter;
import com.app.letsdiskussapp.Adapter.CommentsReplyAdapter;
import com.app.letsdiskussapp.Adapter.FullAnswerAdapter;
import com.app.letsdiskussapp.Adapter.HomeAdapter;
import com.app.letsdiskussapp.Adapter.MyCommentsAdapter;
import com.app.letsdiskussapp.Adapter.PostAnswerAdapter;
import com.app.letsdiskussapp.Adapter.UnanswerHomeAdapter;
import com.app.letsdiskussapp.DataModel.AnswerDataModel;
import com.app.letsdiskussapp.DataModel.CommentsModel;
import com.app.letsdiskussapp.DataModel.LoginData;
import com.app.letsdiskussapp.DataModel.MyActivityData;
import com.app.letsdiskussapp.DataModel.MyCommentsData;
import com.app.letsdiskussapp.DataModel.PostAnsData;
import com.app.letsdiskussapp.DataModel.PostAnswerData;
import com.app.letsdiskussapp.DataModel.PostQuestionData;
import com.app.letsdiskussapp.Fragment.HomeFragment;
import com.app.letsdiskussapp.Fragment.PostAnswerFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Store;

/**
 * Answers and comments: writing, editing, deleting and reading answers; comments and replies;
 * the user's comments and activity.
 */
public class AnswersTest extends AppTest {
    /**
     * The logged-in user of the running test, set by the tests and by allComments; comment and
     * reaction checks compare stored user ids to it.
     */
    private LoginData me;

    /**
     * Static fields keep their values between tests in one JVM; zeroing them stops a refresh asked
     * for in one test from firing in the next.
     */
    @Before
    public void resetRefreshFlags() {
        HomeFragment.addanswercheck = 0;
        HomeFragment.latestRefresh = 0;
        FullAnswerScree.refercescreen = 0;
        PostAnswerFragment.refreshpage = 0;
    }

    @Test
    public void answerWithAnImageFromTheUnansweredList() throws Exception {
        LoginData asker = account("Ann", "Lee", "ann@example.com", "secret1").data;
        // One user asks and another, kept logged in, answers.
        ask(asker, "How do plants grow?", "science", "plants,growth,nature");
        keepLogin(account("Raj", "Kumar", "raj@example.com", "secret2"));

        MainActivity main = startApp();
        RecyclerView list = main.findViewById(R.id.recyclerview);
        // The unanswered tab swaps the list's adapter to UnanswerHomeAdapter; the wait checks the
        // adapter type as well as the first row.
        clickHandled(main.findViewById(R.id.unanswerbtn));
        waitUntil(() -> list.getAdapter() instanceof UnanswerHomeAdapter && "How do plants grow?".equals(shown(row(list, 0), R.id.questiontxt)));
        clickHandled(row(list, 0).findViewById(R.id.mainrl));

        EditorActivity editor = next(main, EditorActivity.class);
        assertEquals("How do plants grow?", text(editor, R.id.question_tv));
        EditText answer = editor.findViewById(R.id.answer_edit);
        answer.setText("Plants grow from light. ");
        // Cursor at the end, so the image tag goes after the typed text.
        answer.setSelection(answer.length());
        byte[] picture = picture();
        pick(editor, R.id.addimagebtn, "image/*", "leaf.png", picture);
        // The picked image is uploaded and an img tag with its URL is written into the answer
        // text.
        waitUntil(() -> answer.getText().toString().contains("<img src=\""));
        screenshot(editor, "editor.png");
        clickHandled(editor.findViewById(R.id.submitbtn));
        waitUntil(editor::isFinishing);

        // Back on the home screen, the latest tab reloads with the answer under the question.
        comeBack(main);
        waitUntil(() -> list.getAdapter() instanceof HomeAdapter && "Plants grow from light.".equals(shown(row(list, 0), R.id.answertxt)));
        clickHandled(row(list, 0).findViewById(R.id.mainrl));
        FullAnswerScree page = next(main, FullAnswerScree.class);
        RecyclerView answers = page.findViewById(R.id.questionrecyclerview);
        waitUntil(() -> row(answers, 0) != null);
        String html = shadowOf((WebView) row(answers, 0).findViewById(R.id.website)).getLastLoadDataWithBaseURL().data;
        // The question page loads the stored HTML into a WebView: the text, then an img whose URL
        // lies under the backend's answers upload folder.
        assertTrue(html, html.startsWith("Plants grow from light. <img src=\"" + backend.baseUrl() + "assets/uploads/answers/"));
        // Cuts the URL between src=" and the closing "> and fetches it, proving the uploaded bytes
        // equal the picked ones.
        String src = html.substring(html.indexOf("src=\"") + 5, html.indexOf("\">"));
        try (InputStream in = new URL(src).openStream()) {
            assertArrayEquals(picture, in.readAllBytes());
        }
    }

    @Test
    public void emptyAnswerIsRefusedAndAnAnonymousOneWithAVideoShowsOnTheQuestionPage() throws Exception {
        LoginData asker = account("Ann", "Lee", "ann@example.com", "secret1").data;
        String qid = ask(asker, "Where is north?", "travel", "maps,north,compass");
        answer(asker, qid, "<p>Look at the stars.</p>");
        keepLogin(account("Raj", "Kumar", "raj@example.com", "secret2"));

        FullAnswerScree page = questionPage(startApp());
        RecyclerView answers = page.findViewById(R.id.questionrecyclerview);
        // The add-answer menu item opens the editor for this question.
        shadowOf(page).clickMenuItem(R.id.addanswer);
        EditorActivity editor = next(page, EditorActivity.class);
        // An empty answer is refused on the device and the editor stays open.
        clickHandled(editor.findViewById(R.id.submitbtn));
        assertEquals("Please write your answer", toast());
        assertFalse(editor.isFinishing());

        EditText answer = editor.findViewById(R.id.answer_edit);
        answer.setText("Use a compass.");
        answer.setSelection(answer.length());
        // A few bytes under an .mp4 name serve as the video; the editor writes a video tag with
        // the upload's URL.
        pick(editor, R.id.addvideobtn, "video/*", "compass.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        waitUntil(() -> answer.getText().toString().contains("<video src=\""));
        // The checkbox makes the answer anonymous, so its row shows "Anonymous" instead of the
        // author.
        clickHandled(editor.findViewById(R.id.checkbox));
        clickHandled(editor.findViewById(R.id.submitbtn));
        waitUntil(editor::isFinishing);
        assertEquals(2, backend.store.answers.size());

        comeBack(page);
        // Three rows: the earlier answer, the new anonymous one, then one row after them.
        waitUntil(() -> row(answers, 2) != null);
        assertEquals("Anonymous", shown(row(answers, 1), R.id.nametxt));
        // The upload is named from its folder and a counter, answers_1.mp4, and the tag is given
        // controls.
        assertEquals("Use a compass.<video src=\"" + backend.baseUrl() + "assets/uploads/answers/answers_1.mp4\" controls></video>",
                shadowOf((WebView) row(answers, 1).findViewById(R.id.website)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void myAnswerReadInFullAndEdited() throws Exception {
        me = keepLogin(account("Raj", "Kumar", "raj@example.com", "secret2"));
        String qid = ask(me, "How often to water roses?", "science", "roses,water,garden");
        answer(me, qid, "<p>Water them daily.</p>");

        MainActivity main = startApp();
        // The drawer item with id answertxt opens the user's own answers; each row's
        // designationtxt shows the answer text without its HTML.
        openDrawerItem(main, R.id.answertxt);
        RecyclerView list = main.findViewById(R.id.qrecyclerview);
        waitUntil(() -> "Water them daily.".equals(shown(row(list, 0), R.id.designationtxt)));
        assertEquals("How often to water roses?", shown(row(list, 0), R.id.questiontxt));

        // Tapping the row opens AnswerViewActivity with the question title and the raw HTML in its
        // WebView.
        clickHandled(row(list, 0).findViewById(R.id.clickanswrl));
        AnswerViewActivity view = next(main, AnswerViewActivity.class);
        assertEquals("How often to water roses?", text(view, R.id.title_tv));
        assertEquals("<p>Water them daily.</p>", shadowOf((WebView) view.findViewById(R.id.website)).getLastLoadDataWithBaseURL().data);

        // The edit icon opens UpdateAnswerActivity with the raw HTML, tags included, in its field.
        clickHandled(row(list, 0).findViewById(R.id.editimg));
        UpdateAnswerActivity update = next(main, UpdateAnswerActivity.class);
        EditText answer = update.findViewById(R.id.answer_edit);
        assertEquals("<p>Water them daily.</p>", answer.getText().toString());
        answer.setText("<p>Water them every morning.</p>");
        clickHandled(update.findViewById(R.id.submitbtn));
        waitUntil(update::isFinishing);

        // Coming back reloads the list with the edited text.
        comeBack(main);
        waitUntil(() -> "Water them every morning.".equals(shown(row(list, 0), R.id.designationtxt)));
    }

    @Test
    public void myAnswersLikedDislikedAndDeleted() throws Exception {
        LoginData asker = account("Ann", "Lee", "ann@example.com", "secret1").data;
        me = keepLogin(account("Raj", "Kumar", "raj@example.com", "secret2"));
        String q1 = ask(asker, "First question?", "science", "a,b,c");
        String q2 = ask(asker, "Second question?", "science", "a,b,c");
        String a1 = answer(me, q1, "First answer");
        String a2 = answer(me, q2, "Second answer");

        MainActivity main = startApp();
        openDrawerItem(main, R.id.answertxt);
        RecyclerView list = main.findViewById(R.id.qrecyclerview);
        // newest first
        waitUntil(() -> "Second answer".equals(shown(row(list, 0), R.id.designationtxt)) && "First answer".equals(shown(row(list, 1), R.id.designationtxt)));

        clickHandled(row(list, 0).findViewById(R.id.liketxt));
        clickHandled(row(list, 1).findViewById(R.id.disliketxt));
        // The counts change on screen at once; the reactions are then waited for in the store.
        assertEquals("1", shown(row(list, 0), R.id.liketxt));
        assertEquals("1", shown(row(list, 1), R.id.disliketxt));
        waitUntil(() -> reacted(me, "answer", a2, "like") && reacted(me, "answer", a1, "dislike"));

        // Delete asks first; the dialog's sendbtn confirms it.
        clickHandled(row(list, 0).findViewById(R.id.deletimg));
        clickHandled(ShadowDialog.getLatestDialog().findViewById(R.id.sendbtn));
        waitUntil(() -> !read(store -> store.answers.containsKey(a2)) && "First answer".equals(shown(row(list, 0), R.id.designationtxt)));
        assertEquals(2, list.getAdapter().getItemCount()); // one answer and the load-more row
    }

    @Test
    public void visitorCommentIsTheGuests() throws Exception {
        LoginData asker = account("Ann", "Lee", "ann@example.com", "secret1").data;
        String qid = ask(asker, "Why is the sky blue?", "science", "sky,light,colour");
        answer(asker, qid, "Light scatters.");

        FullAnswerScree page = questionPage(startApp());
        View answer = row(page.findViewById(R.id.questionrecyclerview), 0);
        // With no one logged in the comment is sent as the guest.
        type(answer, R.id.comments_edit, "Nice answer");
        clickHandled(answer.findViewById(R.id.sendbtn));
        RecyclerView comments = answer.findViewById(R.id.commentsrecyclerview);
        waitUntil(() -> "Nice answer".equals(shown(row(comments, 0), R.id.content_Tv)));
        assertEquals("Guest", shown(row(comments, 0), R.id.name_txt));
        Store.Comment stored = backend.store.comments.values().iterator().next();
        // The stored comment carries Store.GUEST as its user id.
        assertEquals(Store.GUEST, stored.user_id);
        assertEquals("Nice answer", stored.content);
    }

    @Test
    public void commentThenReplyOnAllComments() throws Exception {
        FullCommentsActivity all = allComments();
        RecyclerView comments = all.findViewById(R.id.commentsrecyclerview);
        // Reply opens a dialog sheet with its own text field and send button.
        clickHandled(row(comments, 0).findViewById(R.id.replytv));
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.comments_edit)).setText("It needs light too.");
        clickHandled(sheet.findViewById(R.id.sendbtn));
        RecyclerView replies = row(comments, 0).findViewById(R.id.recyclerview_reply);
        // The new reply is second under the comment, after the one allComments made through the
        // API.
        waitUntil(() -> "It needs light too.".equals(shown(row(replies, 1), R.id.content_Tv)));
        Store.Comment reply = stored("It needs light too.");
        // A reply is stored as a comment whose target is "comment" and whose target_id is the
        // parent's id.
        assertEquals("comment", reply.target);
        assertEquals(stored("Who knows?").id, reply.target_id);
        assertEquals(me.id, reply.user_id);
        screenshot(all, "comments.png");
    }

    @Test
    public void commentsLikedDislikedAndOwnCommentAndReplyDeleted() throws Exception {
        FullCommentsActivity all = allComments();
        RecyclerView comments = all.findViewById(R.id.commentsrecyclerview);
        // Ids of the guest's comment, the user's comment and the user's reply to the guest, all
        // made by allComments.
        String guests = stored("Who knows?").id, mine = stored("I agree").id, reply = stored("Maybe the wind.").id;
        clickHandled(row(comments, 0).findViewById(R.id.liketv));
        clickHandled(row(comments, 1).findViewById(R.id.dislike));
        assertEquals("1", shown(row(comments, 0), R.id.liketv));
        assertEquals("1", shown(row(comments, 1), R.id.dislike));
        waitUntil(() -> reacted(me, "comments", guests, "like") && reacted(me, "comments", mine, "dislike"));

        RecyclerView replies = row(comments, 0).findViewById(R.id.recyclerview_reply);
        // Row 0 of the reply list is the user's own reply; its delete is confirmed through
        // submitDialog.
        clickHandled(row(replies, 0).findViewById(R.id.deletimg));
        clickHandled(ShadowDialog.getLatestDialog().findViewById(R.id.submitDialog));
        waitUntil(() -> "Reply deleted Successfully".equals(toast()));
        assertFalse(read(store -> store.comments.containsKey(reply)));
        // The reply list empties while the parent comment stays.
        assertEquals(0, replies.getAdapter().getItemCount());

        clickHandled(row(comments, 1).findViewById(R.id.deletimg));
        clickHandled(ShadowDialog.getLatestDialog().findViewById(R.id.submitDialog));
        waitUntil(() -> !read(store -> store.comments.containsKey(mine)));
        // Deleting the user's own comment leaves only the guest's.
        assertEquals(1, comments.getAdapter().getItemCount());
        assertTrue(read(store -> store.comments.containsKey(guests)));
    }

    @Test
    public void myCommentsEditedAndDeleted() throws Exception {
        LoginData asker = account("Ann", "Lee", "ann@example.com", "secret1").data;
        String qid = ask(asker, "Why do leaves fall?", "science", "trees,leaves,autumn");
        String aid = answer(asker, qid, "To save water.");
        me = keepLogin(account("Raj", "Kumar", "raj@example.com", "secret2"));
        // Two comments on one answer through the API; the list shows the later one first.
        String first = api().commentquestion(me.id, aid, "First thought", "0", "2").execute().body().id;
        String second = api().commentquestion(me.id, aid, "Second thought", "0", "2").execute().body().id;

        MainActivity main = startApp();
        openDrawerItem(main, R.id.comments_nav);
        RecyclerView list = main.findViewById(R.id.qrecyclerview);
        // newest first
        waitUntil(() -> "Second thought".equals(shown(row(list, 0), R.id.content_Tv)) && "First thought".equals(shown(row(list, 1), R.id.content_Tv)));
        assertEquals("Why do leaves fall?", shown(row(list, 0), R.id.comment_title));

        // The edit shows in the row at once; the server copy is then waited for, and its unchanged
        // id shows it was updated, not added.
        clickHandled(row(list, 0).findViewById(R.id.edittv));
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.comments_edit)).setText("Second thought, revised");
        clickHandled(edit.findViewById(R.id.sendbtn));
        assertEquals("Second thought, revised", shown(row(list, 0), R.id.content_Tv));
        waitUntil(() -> stored("Second thought, revised") != null);
        assertEquals(second, stored("Second thought, revised").id);

        clickHandled(row(list, 1).findViewById(R.id.deletecomments));
        // Laid out again, the list asks for the page after its last row: let the delete land
        // before the main looper runs that layout.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.submitDialog).performClick());
        // This loop only sleeps and reads the store, leaving the main looper alone until the
        // delete lands; it fails after ten seconds, polling every 20 ms.
        long deadline = System.currentTimeMillis() + 10000;
        while (read(store -> store.comments.containsKey(first))) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
        // Two rows remain: the edited comment and the load-more row.
        waitUntil(() -> list.getAdapter().getItemCount() == 2 && "Second thought, revised".equals(shown(row(list, 0), R.id.content_Tv)));
    }

    @Test
    public void myActivityNewestFirstPagedByOffset() throws Exception {
        me = keepLogin(account("Raj", "Kumar", "raj@example.com", "secret2"));
        // Twelve items in all, four questions, then four answers, then four comments, so the
        // newest is the fourth comment.
        String[] questions = new String[4], answers = new String[4];
        for (int i = 0; i < 4; i++) {
            questions[i] = api().addquestion(me.id, "Question " + (i + 1), "0", "a,b,c", "0", "", "science").execute().body().id;
        }
        for (int i = 0; i < 4; i++) {
            answers[i] = answer(me, questions[i], "Answer " + (i + 1));
        }
        for (int i = 0; i < 4; i++) {
            api().commentquestion(me.id, answers[i], "Comment " + (i + 1), "0", "2").execute();
        }

        MainActivity main = startApp();
        openDrawerItem(main, R.id.activity_nav);
        RecyclerView list = main.findViewById(R.id.recyclerview);
        // The newest entry is the last comment, labelled with its question's title and the "You
        // commented" message.
        waitUntil(() -> "Question 4(You commented)".equals(shown(row(list, 0), R.id.typetv)));
        assertEquals("Comment", shown(row(list, 0), R.id.activity_tv));
        assertEquals(11, list.getAdapter().getItemCount()); // a page of ten and the load-more row

        // Scrolled to the end, the list asks for the items after the ten it holds.
        list.scrollToPosition(10);
        // Thirteen: twelve items plus the load-more row, so the second request started after the
        // first ten and brought the last two.
        waitUntil(() -> list.getAdapter().getItemCount() == 13);
        list.scrollToPosition(11);
        // The oldest entry, the first question, sits at position 11; its click starts an activity
        // carrying that question's id as "QID".
        waitUntil(() -> "Question 1(You asked a question)".equals(shown(row(list, 11), R.id.typetv)));
        clickHandled(row(list, 11).findViewById(R.id.cardview));
        assertEquals(questions[0], shadowOf(main).getNextStartedActivity().getStringExtra("QID"));
    }

    // ------------------------------------------------------------------ helpers

    /** Opens the first question of the latest list and waits for its answers. */
    private static FullAnswerScree questionPage(MainActivity main) throws Exception {
        RecyclerView list = main.findViewById(R.id.recyclerview);
        // Waiting on the adapter type as well as the first row makes the click land on a row of
        // the latest list.
        waitUntil(() -> row(list, 0) != null && list.getAdapter() instanceof HomeAdapter);
        clickHandled(row(list, 0).findViewById(R.id.mainrl));
        FullAnswerScree page = next(main, FullAnswerScree.class);
        RecyclerView answers = page.findViewById(R.id.questionrecyclerview);
        waitUntil(() -> row(answers, 0) != null);
        return page;
    }

    /**
     * A logged-in user comments on an answer that a visitor commented on (and the user replied
     * to), then opens all its comments: the visitor's first, the user's second.
     */
    private FullCommentsActivity allComments() throws Exception {
        LoginData asker = account("Ann", "Lee", "ann@example.com", "secret1").data;
        String qid = ask(asker, "Why do leaves fall?", "science", "trees,leaves,autumn");
        String aid = answer(asker, qid, "To save water.");
        // The guest comments first, so the guest's comment is row 0 on the comments page; the
        // user's reply to it follows.
        String guests = api().commentquestion(Store.GUEST, aid, "Who knows?", "0", "2").execute().body().id;
        me = keepLogin(account("Raj", "Kumar", "raj@example.com", "secret2"));
        api().commentReply(me.id, guests, "Maybe the wind.", "0").execute();

        FullAnswerScree page = questionPage(startApp());
        View answer = row(page.findViewById(R.id.questionrecyclerview), 0);
        type(answer, R.id.comments_edit, "I agree");
        clickHandled(answer.findViewById(R.id.sendbtn));
        RecyclerView inline = answer.findViewById(R.id.commentsrecyclerview);
        // The inline list shows the guest's comment, then the new one at row 1.
        waitUntil(() -> "I agree".equals(shown(row(inline, 1), R.id.content_Tv)));
        // The comment count opens FullCommentsActivity for this answer.
        clickHandled(answer.findViewById(R.id.commentcounttv));
        FullCommentsActivity all = next(page, FullCommentsActivity.class);
        RecyclerView comments = all.findViewById(R.id.commentsrecyclerview);
        waitUntil(() -> "Who knows?".equals(shown(row(comments, 0), R.id.content_Tv)) && "I agree".equals(shown(row(comments, 1), R.id.content_Tv)));
        return all;
    }

    private Store.Comment stored(String content) {
        // The first stored comment whose text matches exactly, or null; read runs the lookup on
        // the backend store.
        return read(store -> store.comments.values().stream().filter(c -> c.content.equals(content)).findFirst().orElse(null));
    }

    /** Clicks the view, failing where no click listener takes it. */
    private static void clickHandled(View view) {
        assertTrue(click(view));
    }

    /** The text of the TextView `id` under `parent` without the blank lines of its HTML, or null. */
    private static String shown(View parent, int id) {
        String text = text(parent, id);
        return text == null ? null : text.trim();
    }

    /** Taps the editor's button and answers the picker it opens with a file of these bytes. */
    private static void pick(EditorActivity editor, int button, String type, String name, byte[] bytes) throws Exception {
        clickHandled(editor.findViewById(button));
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        // The editor must ask with ACTION_GET_CONTENT and the exact MIME type; the file is written
        // to the cache directory and returned as a file URI.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals(type, pick.intent.getType());
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private static byte[] picture() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An 8 by 8 blank bitmap compressed as PNG gives small, real image bytes for the upload
        // comparison.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void myActivityKeepsItsPlaceAsThePageAfterItLoads() throws Exception {
        me = keepLogin(account("Raj", "Kumar", "raj@example.com", "secret2"));
        // Six questions and six answers make twelve items, so the first page of ten leaves two for
        // the next.
        for (int i = 0; i < 6; i++) {
            String question = api().addquestion(me.id, "Question " + (i + 1), "0", "a,b,c", "0", "", "science").execute().body().id;
            answer(me, question, "Answer " + (i + 1));
        }

        MainActivity main = startApp();
        openDrawerItem(main, R.id.activity_nav);
        RecyclerView list = main.findViewById(R.id.recyclerview);
        waitUntil(() -> row(list, 0) != null);
        list.scrollToPosition(10);
        waitUntil(() -> list.getAdapter().getItemCount() == 13);
        // Once the next page is appended, the list has not jumped back to the top.
        assertTrue(((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() > 0);
    }

    @Test
    public void myAnswersAndActivityWithAFailingServerOrARefreshPending() throws Exception {
        me = keepLogin(account("Raj", "Kumar", "raj@example.com", "secret2"));
        answer(me, ask(me, "How often to water roses?", "science", "roses,water,garden"), "<p>Water them daily.</p>");

        // a refresh asked for before the list is opened loads its first page once
        PostAnswerFragment.refreshpage = 1;
        MainActivity main = startApp();
        openDrawerItem(main, R.id.answertxt);
        RecyclerView list = main.findViewById(R.id.qrecyclerview);
        waitUntil(() -> "Water them daily.".equals(shown(row(list, 0), R.id.designationtxt)));
        // settle lets any further load finish; two rows means the pending refresh loaded page one
        // once, not twice.
        settle();
        assertEquals(2, list.getAdapter().getItemCount()); // the answer and the load-more row

        // a refresh that fails takes the answer off the list
        PostAnswerFragment.refreshpage = 1;
        failRequests();
        comeBack(main);
        // The empty-state image appears once the failed reload leaves the list without answers.
        waitUntil(() -> main.findViewById(R.id.nodataimg).getVisibility() == View.VISIBLE);
        settle();
        assertEquals(1, list.getChildCount()); // only the load-more row

        // The activity list fails its first load too: empty image, and no progress dialog left
        // showing.
        openDrawerItem(main, R.id.activity_nav);
        waitUntil(() -> main.findViewById(R.id.nodataimg).getVisibility() == View.VISIBLE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Runs the main looper for a while, for answers still on their way. */
    @Test
    public void failingServerLeavesCommentsAndRepliesUsable() throws Exception {
        LoginData asker = account("Ann", "Lee", "ann@example.com", "secret1").data;
        String aid = answer(asker, ask(asker, "Why do leaves fall?", "science", "trees,leaves,autumn"), "To save water.");
        String guests = api().commentquestion(Store.GUEST, aid, "Who knows?", "0", "2").execute().body().id;
        me = keepLogin(account("Raj", "Kumar", "raj@example.com", "secret2"));
        api().commentReply(me.id, guests, "Maybe the wind.", "0").execute();
        FullAnswerScree page = questionPage(startApp());
        View answer = row(page.findViewById(R.id.questionrecyclerview), 0);

        // With requests failing the new comment is not added; the inline list keeps only the
        // guest's comment.
        failRequests();
        type(answer, R.id.comments_edit, "I agree");
        clickHandled(answer.findViewById(R.id.sendbtn));
        settle();
        assertEquals(1, ((RecyclerView) answer.findViewById(R.id.commentsrecyclerview)).getAdapter().getItemCount());

        // The server works again to open all comments and load the existing reply, then fails
        // again.
        pointAppAt(backend.baseUrl());
        clickHandled(answer.findViewById(R.id.commentcounttv));
        FullCommentsActivity all = next(page, FullCommentsActivity.class);
        RecyclerView comments = all.findViewById(R.id.commentsrecyclerview);
        waitUntil(() -> "Who knows?".equals(shown(row(comments, 0), R.id.content_Tv)));
        RecyclerView replies = row(comments, 0).findViewById(R.id.recyclerview_reply);
        waitUntil(() -> row(replies, 0) != null);
        failRequests();
        clickHandled(row(comments, 0).findViewById(R.id.replytv));
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.comments_edit)).setText("It needs light too.");
        clickHandled(sheet.findViewById(R.id.sendbtn));
        settle();
        // The failed reply leaves the reply list at its one existing row.
        assertEquals(1, replies.getAdapter().getItemCount());

        clickHandled(row(replies, 0).findViewById(R.id.deletimg));
        clickHandled(ShadowDialog.getLatestDialog().findViewById(R.id.submitDialog));
        settle();
        // A failed delete shows no success toast.
        assertNotEquals("Reply deleted Successfully", toast());
    }

    @Test
    public void reusedRowsShowTheirOwnItem() throws Exception {
        LoginData asker = account("Ann", "Lee", "ann@example.com", "secret1").data;
        me = keepLogin(account("Raj", "Kumar", "raj@example.com", "secret2"));
        MainActivity main = startApp();

        // the load-more row of my activity and of my comments, reused for an item, shows it
        MyActivityData activity = new MyActivityData();
        activity.h4 = "Why do leaves fall?";
        activity.msg = "You commented";
        activity.date = "2021-03-05 02:20:00";
        ActivityAdapter activities = new ActivityAdapter(main, new ArrayList<>(Arrays.asList(activity)));
        // With loadmore set, position 1 is the load-more row; rebinding that holder for item 0
        // must show the item's card.
        activities.loadmore(() -> { });
        assertEquals(View.VISIBLE, reused(activities, main, 1, 0).findViewById(R.id.cardview).getVisibility());
        MyCommentsData mine = new MyCommentsData();
        mine.title = "Why do leaves fall?";
        mine.content = "I agree";
        MyCommentsAdapter myComments = new MyCommentsAdapter(main, new ArrayList<>(Arrays.asList(mine)));
        myComments.loadmore(() -> { });
        assertEquals(View.VISIBLE, reused(myComments, main, 1, 0).findViewById(R.id.mainll).getVisibility());

        // a row of Ann's liked comment or reply, reused for mine or a guest's: plain icons, no profile link
        List<CommentsModel> said = Arrays.asList(comment(asker, "1"), comment(me, "0"), comment(null, "0"));
        // Row 0 shows the asker's liked comment; rebinding it for the user's and the guest's must
        // leave no listener behind, so performClick returns false.
        for (RecyclerView.Adapter<?> adapter : Arrays.asList(new CommentsAdapter(main, said, null, "1"), new CommentsReplyAdapter(main, said))) {
            for (int other = 1; other <= 2; other++) {
                View row = reused(adapter, main, 0, other);
                assertFalse(row.findViewById(R.id.userimg).performClick());
                assertFalse(row.findViewById(R.id.name_txt).performClick());
                if (adapter instanceof CommentsAdapter) {
                    assertEquals(R.drawable.like, icon(row, R.id.liketv));
                }
            }
        }

        // a row of a liked answer without comments, reused for a plain one with comments
        List<AnswerDataModel> answers = Arrays.asList(answerRow(asker, "1", "0"), answerRow(asker, "0", "2"));
        View row = reused(new FullAnswerAdapter(main, answers, "Why do leaves fall?", "why-do-leaves-fall"), main, 0, 1);
        assertEquals(R.drawable.like, icon(row, R.id.liketxt));
        assertEquals(View.VISIBLE, row.findViewById(R.id.commentcounttv).getVisibility());

        // my answers: a liked one's row reused for a plain one
        List<PostAnswerData> myAnswers = new ArrayList<>(Arrays.asList(myAnswer("1"), myAnswer("0")));
        assertEquals(R.drawable.like, icon(reused(new PostAnswerAdapter(main, myAnswers), main, 0, 1), R.id.liketxt));
    }

    @Test
    public void myAnswerDeletedFromMyProfileAsksFirst() throws Exception {
        me = keepLogin(account("Raj", "Kumar", "raj@example.com", "secret2"));
        // ProfileActivity is launched without an intent, and the adapter is bound there directly.
        ProfileActivity profile = launch(ProfileActivity.class, null);
        PostAnswerAdapter adapter = new PostAnswerAdapter(profile, new ArrayList<>(Arrays.asList(myAnswer("0"))));
        clickHandled(reused(adapter, profile, 0).findViewById(R.id.deletimg));
        // The confirmation's message is read from its window's decor view.
        assertEquals("Are you sure want to delete your answer", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.mes_tv));
    }

    /** Runs the main looper for a second, long enough for the stand-in to answer. */
    /** A comment by the user (a guest's where null), liked by me where `liked` is "1". */
    private static CommentsModel comment(LoginData author, String liked) {
        CommentsModel comment = new CommentsModel();
        comment.user_id = author == null ? Store.GUEST : author.id;
        comment.f_name = author == null ? "Guest" : author.f_name;
        comment.l_name = author == null ? "" : author.l_name;
        comment.content = "Said by " + comment.f_name;
        // cmnt_like and upvote both take `liked`, so "1" means my like and a count of one.
        comment.cmnt_like = liked;
        comment.upvote = liked;
        comment.downvote = "0";
        return comment;
    }

    private static AnswerDataModel answerRow(LoginData author, String liked, String comments) {
        // An answer by `author` with id 1; `liked` sets both my like flag and the like count,
        // `comments` the comment total.
        AnswerDataModel answer = new AnswerDataModel();
        answer.aid = "1";
        answer.a_uid = author.id;
        answer.f_name = author.f_name;
        answer.l_name = author.l_name;
        answer.acon = "<p>To save water.</p>";
        answer.add_date = "2021-03-05 02:20:00";
        answer.anonymous = "0";
        answer.au_follow_status = "0";
        answer.ans_like = liked;
        answer.ans_dislike = "0";
        answer.likes = liked;
        answer.dislikes = "0";
        answer.total_cmnts = comments;
        return answer;
    }

    private static PostAnswerData myAnswer(String liked) {
        // A my-answers row wrapping a question title and an answer whose like flag and count both
        // take `liked`.
        PostAnswerData row = new PostAnswerData();
        row.Question = new PostQuestionData();
        row.Question.title = "Why do leaves fall?";
        row.Answer = new PostAnsData();
        row.Answer.a_id = "1";
        row.Answer.content = "To save water.";
        row.Answer.ans_like = liked;
        row.Answer.ans_dislike = "0";
        row.Answer.likes = liked;
        row.Answer.dislikes = "0";
        row.Answer.commentcount = "0";
        return row;
    }

    @Test
    public void anEmptyNextPageKeepsTheAnswersAndFailingCommentsShowTheEmptyButton() throws Exception {
        LoginData asker = account("Ann", "Lee", "ann@example.com", "secret1").data;
        String aid = answer(asker, ask(asker, "Where is north?", "travel", "maps,north,compass"), "Look at the stars.");
        api().commentquestion(Store.GUEST, aid, "Who knows?", "0", "2").execute();

        FullAnswerScree page = questionPage(startApp());
        RecyclerView answers = page.findViewById(R.id.questionrecyclerview);
        // The load-more row after the one answer asks for page 2, which has no answers.
        waitUntil(() -> row(answers, 1) != null);
        // The load-more row shows its spinner while page 2 is requested.
        assertEquals(View.VISIBLE, row(answers, 1).findViewById(R.id.progresssbar).getVisibility());
        settle();
        // Every row is rebound after the empty page 2 came back, and the answer must still be
        // first.
        answers.getAdapter().notifyDataSetChanged();
        waitUntil(() -> "Ann Lee".equals(shown(row(answers, 0), R.id.nametxt)));
        // Back from answering, the page reloads from page 1, which counts the new visit.
        FullAnswerScree.refercescreen = 1;
        comeBack(page);
        waitUntil(() -> "2".equals(text(page, R.id.viewtxt)) && "Ann Lee".equals(shown(row(answers, 0), R.id.nametxt)));

        // With requests failing, the comments page ends with its empty button shown and its
        // progress dialog closed.
        failRequests();
        clickHandled(row(answers, 0).findViewById(R.id.commentcounttv));
        FullCommentsActivity all = next(page, FullCommentsActivity.class);
        waitUntil(() -> all.findViewById(R.id.emptybtn).getVisibility() == View.VISIBLE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
