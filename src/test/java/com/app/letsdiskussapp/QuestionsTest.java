/*
 * Drives the question screens under Robolectric against a backend whose store each test first
 * seeds with accounts, questions and answers. A test then starts the app or launches a screen,
 * follows it to the next activity with next(...), and waits for rows, toasts or store changes.
 * Lists are read through texts, which keeps only shown views in laid-out rows. Several tests call
 * failRequests part way and check the same screens again with requests failing. Two tests bind
 * HomeAdapter and PostQuestionAdapter rows by hand to check that a reused row drops what it showed
 * for an earlier item.
 */
package com.app.letsdiskussapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.letsdiskussapp.Activity.AddQuestionActivity;
import com.app.letsdiskussapp.Activity.CategoryDataActivity;
import com.app.letsdiskussapp.Activity.FinalQuestionScreen;
import com.app.letsdiskussapp.Activity.FinalUpdateScreen;
import com.app.letsdiskussapp.Activity.FullAnswerScree;
import com.app.letsdiskussapp.Activity.LoginAcitivity;
import com.app.letsdiskussapp.Activity.MainActivity;
import com.app.letsdiskussapp.Activity.ProfileActivity;
import com.app.letsdiskussapp.Activity.SearchActivity;
import com.app.letsdiskussapp.Adapter.HomeAdapter;
import com.app.letsdiskussapp.Adapter.PostQuestionAdapter;
import com.app.letsdiskussapp.DataModel.LatestDataModel;
import com.app.letsdiskussapp.DataModel.LoginData;
import com.google.android.material.navigation.NavigationView;
import com.app.letsdiskussapp.DataModel.PostQuestionData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Store;

/**
 * Questions: the home feed, categories, search, asking, My questions and the question page.
 */
public class QuestionsTest extends AppTest {

    /** The texts of the given view in the rows the list shows. */
    private static List<String> texts(RecyclerView list, int id) {
        // Only children the RecyclerView has laid out are read, so rows scrolled off screen are
        // missed and the result follows the list's on-screen order.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            // A row without the view, or with it hidden itself or under a hidden parent, adds
            // nothing, so the list holds only what a user would read; the cast needs the view to
            // be a TextView.
            if (view != null && view.isShown()) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void homeFeedPagesLatestAndShowsUnanswered() throws Exception {
        LoginData ann = account("Ann", "Lee", "ann@example.com", "secret1").data;
        LoginData ben = account("Ben", "Roy", "ben@example.com", "secret2").data;
        // Eleven unanswered questions plus the answered one below make twelve, enough that the
        // feed does not hold them all in its first load.
        for (int i = 1; i <= 11; i++) {
            ask(ann, "Open question number " + i, "science");
        }
        // The answer is stored as HTML, and the feed is expected to show it as plain text without
        // the paragraph tags.
        answer(ben, ask(ann, "Why is the sky blue?", "science"), "<p>Light scatters.</p>");

        MainActivity main = startApp();
        RecyclerView list = main.findViewById(R.id.recyclerview);
        // The question asked last is expected at the top, as the feed is newest first.
        waitUntil(() -> texts(list, R.id.questiontxt).contains("Why is the sky blue?"));
        assertEquals("Why is the sky blue?", texts(list, R.id.questiontxt).get(0));
        assertEquals("Light scatters.", texts(list, R.id.answertxt).get(0));
        assertEquals(7, ((RecyclerView) main.findViewById(R.id.categoryrecycler)).getAdapter().getItemCount());
        // PorterDuffColorFilter compares by colour and mode, so a filter built from the same tab
        // colour equals the one the home tab holds while it is the chosen tab.
        PorterDuffColorFilter tab = new PorterDuffColorFilter(main.getResources().getColor(R.color.tabcolor), PorterDuff.Mode.SRC_IN);
        ImageView homeTab = main.findViewById(R.id.homeimg);
        assertEquals(tab, homeTab.getColorFilter());

        // Scrolling to row 10 should make the feed load more; the adapter's count is checked
        // because rows beyond the screen are never laid out.
        list.scrollToPosition(10);
        waitUntil(() -> list.getAdapter().getItemCount() == 13);

        // The second tab lists only unanswered questions, so the answered one drops out and the
        // newest open question leads.
        click(main, R.id.answerll);
        waitUntil(() -> texts(list, R.id.questiontxt).contains("Open question number 11"));
        assertEquals("Open question number 11", texts(list, R.id.questiontxt).get(0));
        assertFalse(texts(list, R.id.questiontxt).contains("Why is the sky blue?"));
        // Going back to the home tab must leave the home icon tinted as the chosen tab.
        click(main, R.id.homell);
        assertEquals(tab, homeTab.getColorFilter());
    }

    @Test
    public void categoriesFromHomeStripAndDrawerListOnlyTheirQuestions() throws Exception {
        LoginData ann = account("Ann", "Lee", "ann@example.com", "secret1").data;
        LoginData ben = account("Ben", "Roy", "ben@example.com", "secret2").data;
        // Two health questions, one answered and one not, plus a travel question that must never
        // show in the health list.
        answer(ben, ask(ann, "Is tea good for health?", "health"), "In small cups.");
        ask(ann, "Why do we sneeze?", "health");
        ask(ann, "Best beaches in Goa?", "travel");

        MainActivity main = startApp();
        RecyclerView strip = main.findViewById(R.id.categoryrecycler);
        waitUntil(() -> texts(strip, R.id.name_txt).contains("Health"));
        // The strip shows the category capitalised although it was stored as "health".
        click(row(strip, R.id.name_txt, "Health"));
        CategoryDataActivity health = next(main, CategoryDataActivity.class);
        assertEquals("Health", health.getSupportActionBar().getTitle());
        RecyclerView list = health.findViewById(R.id.recyclerview);
        waitUntil(() -> texts(list, R.id.questiontxt).size() == 2);
        assertFalse(texts(list, R.id.questiontxt).contains("Best beaches in Goa?"));
        // The unanswered filter must leave only the health question without an answer.
        click(health, R.id.unanswerbtn);
        waitUntil(() -> texts(list, R.id.questiontxt).equals(Arrays.asList("Why do we sneeze?")));

        // The drawer's category list must open the same category screen as the home strip.
        openDrawerItem(main, R.id.category_nav);
        RecyclerView categories = main.findViewById(R.id.categoryRecyclerview);
        waitUntil(() -> texts(categories, R.id.name_txt).contains("Travel"));
        click(row(categories, R.id.name_txt, "Travel"));
        CategoryDataActivity travel = next(main, CategoryDataActivity.class);
        RecyclerView travelList = travel.findViewById(R.id.recyclerview);
        waitUntil(() -> texts(travelList, R.id.questiontxt).equals(Arrays.asList("Best beaches in Goa?")));
    }

    @Test
    public void searchFindsQuestionAndOpensItsPage() throws Exception {
        LoginData ann = account("Ann", "Lee", "ann@example.com", "secret1").data;
        ask(ann, "How do plants grow?", "science");
        ask(ann, "Why is the sea salty?", "science");

        MainActivity main = startApp();
        shadowOf(main).clickMenuItem(R.id.searchbtn);
        SearchActivity search = next(main, SearchActivity.class);
        // Only one of the two questions holds "plants", so the results must list that one alone.
        type(search, R.id.content_tv, "plants");
        RecyclerView results = search.findViewById(R.id.searchrecyclerview);
        waitUntil(() -> texts(results, R.id.texttv).equals(Arrays.asList("How do plants grow?")));
        // The click goes to the text view of the result row, not the row itself.
        click(row(results, R.id.texttv, "How do plants grow?").findViewById(R.id.texttv));
        FullAnswerScree page = next(search, FullAnswerScree.class);
        waitUntil(() -> "How do plants grow?".equals(text(page, R.id.questiontxt)));
    }

    @Test
    public void askedQuestionShowsInUnansweredAndMyQuestions() throws Exception {
        LoginData ben = account("Ben", "Roy", "ben@example.com", "secret2").data;
        // Ben's question gives the asking form a similar question to suggest while Ann types.
        ask(ben, "How do plants grow?", "science");
        // Ann is the logged-in user, so the question asked through the form is hers.
        LoginData ann = keepLogin(account("Ann", "Lee", "ann@example.com", "secret1"));

        MainActivity main = startApp();
        click(main, R.id.askquestion_tv);
        AddQuestionActivity add = next(main, AddQuestionActivity.class);
        type(add, R.id.question_edit, "Do plants grow in winter?");
        RecyclerView similar = add.findViewById(R.id.searchrecyclerview);
        waitUntil(() -> texts(similar, R.id.texttv).equals(Arrays.asList("How do plants grow?")));
        screenshot(add, "add-question.png");
        click(add, R.id.nextbtn);

        FinalQuestionScreen form = next(add, FinalQuestionScreen.class);
        // The typed title is carried over to the second form.
        assertEquals("Do plants grow in winter?", text(form, R.id.quest_tv));
        fillQuestionForm(form, "Science", "garden", "cold", "winter");
        // Ticking the checkbox asks anonymously, which shows as "Anonymous" in the feed and as 1
        // in the stored question.
        click(form, R.id.checkbox);
        type(form, R.id.shortdiscription_edit, "My roses stop in December.");
        click(form, R.id.submitbtn);
        waitUntil(form::isFinishing);
        MainActivity home = next(form, MainActivity.class);
        RecyclerView list = home.findViewById(R.id.recyclerview);
        waitUntil(() -> texts(list, R.id.questiontxt).contains("Do plants grow in winter?"));
        assertEquals("Anonymous", texts(list, R.id.nametxt).get(0));
        // Ann asked nothing before, so her only stored question is the one sent by the form.
        Store.Question asked = backend.store.questions.values().stream().filter(q -> q.user_id.equals(ann.id)).findFirst().get();
        // The category is stored lowercase and the three tags are joined by commas without spaces.
        assertEquals("science garden,cold,winter 1 My roses stop in December.",
                asked.category + " " + asked.tags + " " + asked.anonymous + " " + asked.short_desc);

        // My questions must list Ann's question and not Ben's.
        openDrawerItem(home, R.id.question_nav);
        RecyclerView mine = home.findViewById(R.id.qrecyclerview);
        waitUntil(() -> texts(mine, R.id.questiontxt).equals(Arrays.asList("Do plants grow in winter?")));
    }

    /** Picks the category by its name and adds the tags. */
    private static void fillQuestionForm(FinalQuestionScreen form, String category, String... tags) throws Exception {
        // The spinner's adapter is filled after the form loads, so selecting must wait for its
        // eight entries.
        Spinner spinner = form.findViewById(R.id.categoryspinner);
        waitUntil(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == 8);
        // The loop does not stop at a match, so the last entry with that name is selected; with
        // none, the selection stays and the wait below runs out.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (category.equals(spinner.getAdapter().getItem(i).toString())) {
                spinner.setSelection(i);
            }
        }
        // The category label changing to the name shows the selection has been handled by the
        // form.
        waitUntil(() -> category.equals(text(form, R.id.categorytv)));
        for (String tag : tags) {
            addTag(form, tag);
        }
    }

    @Test
    public void askingNeedsLoginQuestionCategoryAndThreeTags() throws Exception {
        MainActivity visitor = startApp();
        // A visitor pressing the button is sent to login, not to the asking form.
        click(visitor, R.id.fab);
        assertEquals(LoginAcitivity.class.getName(), shadowOf(visitor).getNextStartedActivity().getComponent().getClassName());

        keepLogin(account("Ann", "Lee", "ann@example.com", "secret1"));
        MainActivity main = startApp();
        click(main, R.id.fab);
        AddQuestionActivity add = next(main, AddQuestionActivity.class);
        click(add, R.id.nextbtn);
        FinalQuestionScreen empty = next(add, FinalQuestionScreen.class);
        // Submitting with no question text gives this toast; the strings checked here keep their
        // trailing spaces.
        click(empty, R.id.submitbtn);
        assertEquals("Your Question remove ", toast());

        // The first asking form stays open behind the second, so it can be typed into and
        // submitted again.
        type(add, R.id.question_edit, "Is tea good for health?");
        click(add, R.id.nextbtn);
        FinalQuestionScreen form = next(add, FinalQuestionScreen.class);
        // The category check is tested only once categories have loaded, so the toast comes from a
        // missing choice rather than an empty list.
        waitUntil(() -> ((Spinner) form.findViewById(R.id.categoryspinner)).getAdapter() != null);
        click(form, R.id.submitbtn);
        assertEquals("Select Question Category ", toast());
        // Two tags are one short of the three the form requires.
        fillQuestionForm(form, "Health", "tea", "health");
        click(form, R.id.submitbtn);
        assertEquals("Please add min 3 tag ", toast());
        // None of the three refused submits may reach the store.
        assertTrue(backend.store.questions.isEmpty());
    }

    @Test
    public void unansweredTabWithNothingWaitingShowsNoDataImage() throws Exception {
        LoginData ann = account("Ann", "Lee", "ann@example.com", "secret1").data;
        // The only question has an answer, so the unanswered tab has nothing to show.
        answer(ann, ask(ann, "Is tea good for health?", "health"), "Yes.");

        MainActivity main = startApp();
        waitUntil(() -> texts(main.findViewById(R.id.recyclerview), R.id.questiontxt).size() == 1);
        click(main, R.id.answerll);
        // With no rows the tab shows its empty image and hides the list.
        waitUntil(() -> main.findViewById(R.id.nodataimg).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.recyclerview).getVisibility());
    }

    @Test
    public void myQuestionsLikeEditAndDelete() throws Exception {
        LoginData ann = keepLogin(account("Ann", "Lee", "ann@example.com", "secret1"));
        LoginData ben = account("Ben", "Roy", "ben@example.com", "secret2").data;
        String first = ask(ann, "Is tea good for health?", "health");
        String second = ask(ann, "Which bat should I buy?", "sports");
        String answer = answer(ben, second, "A light one.");
        ask(ben, "Where to travel in May?", "travel");

        MainActivity main = startApp();
        openDrawerItem(main, R.id.question_nav);
        RecyclerView mine = main.findViewById(R.id.qrecyclerview);
        // Only Ann's two questions are listed, newest first; Ben's question is left out.
        waitUntil(() -> texts(mine, R.id.questiontxt).equals(Arrays.asList("Which bat should I buy?", "Is tea good for health?")));

        TextView like = row(mine, R.id.questiontxt, "Which bat should I buy?").findViewById(R.id.liketxt);
        click(like);
        // The count changes on the screen at once, before the reaction reaches the store.
        assertEquals("1", like.getText().toString());
        waitUntil(() -> reacted(ann, "question", second, "like"));
        // A second like on the same question removes the reaction.
        click(like);
        waitUntil(() -> !reacted(ann, "question", second, "like"));
        TextView dislike = row(mine, R.id.questiontxt, "Is tea good for health?").findViewById(R.id.disliketxt);
        click(dislike);
        assertEquals("1", dislike.getText().toString());
        waitUntil(() -> reacted(ann, "question", first, "dislike"));

        click(row(mine, R.id.questiontxt, "Is tea good for health?").findViewById(R.id.editimg));
        FinalUpdateScreen edit = next(main, FinalUpdateScreen.class);
        EditText title = edit.findViewById(R.id.question_edit);
        waitUntil(() -> title.getText().toString().equals("Is tea good for health?"));
        // The edit form loads the question's three stored tags.
        assertEquals(3, ((RecyclerView) edit.findViewById(R.id.teg_recyclerview)).getAdapter().getItemCount());
        title.setText("Is green tea good for health?");
        click(edit, R.id.submitbtn);
        waitUntil(edit::isFinishing);
        // Saving closes the edit screen and stores the new title.
        assertEquals("Question updated successfully", toast());
        assertEquals("Is green tea good for health?", backend.store.questions.get(first).title);

        click(row(mine, R.id.questiontxt, "Which bat should I buy?").findViewById(R.id.deletimg));
        // Deleting asks for confirmation in a dialog; confirming removes the question and its
        // answer.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.sendbtn));
        waitUntil(() -> read(store -> !store.questions.containsKey(second) && !store.answers.containsKey(answer)));
        // Leaving My questions and opening it again loads the list afresh, which must show the
        // edited title and not the deleted question.
        openDrawerItem(main, R.id.nav_home);
        openDrawerItem(main, R.id.question_nav);
        RecyclerView reopened = main.findViewById(R.id.qrecyclerview);
        waitUntil(() -> texts(reopened, R.id.questiontxt).equals(Arrays.asList("Is green tea good for health?")));
    }

    /** Opens the question from its row of the home feed, once its page has loaded. */
    private static FullAnswerScree openQuestion(MainActivity main, String title) throws Exception {
        RecyclerView feed = main.findViewById(R.id.recyclerview);
        waitUntil(() -> texts(feed, R.id.questiontxt).contains(title));
        // The tap goes to the row's inner layout that opens the question.
        click(row(feed, R.id.questiontxt, title).findViewById(R.id.mainrl));
        FullAnswerScree page = next(main, FullAnswerScree.class);
        // The page counts as loaded once it shows the title, since its data arrives later.
        waitUntil(() -> title.equals(text(page, R.id.questiontxt)));
        return page;
    }

    @Test
    public void questionPageReactsFollowsReportsAndShares() throws Exception {
        LoginData ann = account("Ann", "Lee", "ann@example.com", "secret1").data;
        LoginData ben = account("Ben", "Roy", "ben@example.com", "secret2").data;
        String question = ask(ann, "How do plants grow?", "science");
        String first = answer(ben, question, "<p>With light.</p>");
        String second = answer(ann, question, "<p>With water.</p>");
        // Dan is logged in last, so every reaction, report and follow below is his.
        LoginData dan = keepLogin(account("Dan", "Fox", "dan@example.com", "secret3"));

        MainActivity main = startApp();
        FullAnswerScree page = openQuestion(main, "How do plants grow?");
        RecyclerView answers = page.findViewById(R.id.questionrecyclerview);
        // The answer list has three children here for the two answers.
        waitUntil(() -> answers.getChildCount() == 3);
        // The page shows the asker, one view from this visit and the answer count.
        assertEquals("Ann Lee 1 2Ans.", text(page, R.id.name_txt) + " " + text(page, R.id.viewtxt) + " " + text(page, R.id.answertxt));

        click(page, R.id.questionliketv);
        assertEquals("1", text(page, R.id.questionliketv));
        waitUntil(() -> reacted(dan, "question", question, "like"));
        // The first child holds Ben's answer and the second Ann's, as the reactions and report
        // below show.
        TextView answerDislike = answers.getChildAt(0).findViewById(R.id.disliketxt);
        click(answerDislike);
        assertEquals("1", answerDislike.getText().toString());
        waitUntil(() -> reacted(dan, "answer", first, "dislike"));

        click(answers.getChildAt(1).findViewById(R.id.reportanswer));
        // The first choice of the report dialog is stored as "Spam".
        click(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.reportgroup)).getChildAt(0));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.sumbitbtn));
        waitUntil(() -> "Reported successfully".equals(toast()));
        // The report's date changes with each run, so it is cut from the map's text before
        // comparing.
        assertEquals("{obj_id=" + second + ", obj_type=answer, info=Spam, user_id=" + dan.id + "}",
                backend.store.reports.get(0).toString().replaceAll(", date=.*}", "}"));

        shadowOf(page).clickMenuItem(R.id.sharebtn);
        // Sharing starts a chooser whose wrapped intent carries the question's link, made of the
        // backend address and the question's slug.
        Intent share = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(backend.baseUrl() + backend.store.questions.get(question).slug, share.getStringExtra(Intent.EXTRA_TEXT));

        click(page, R.id.imageFollow);
        waitUntil(() -> follows(dan, ann));
        // Opening the page again counts a second view and shows the follow icon in its followed
        // state.
        FullAnswerScree again = openQuestion(main, "How do plants grow?");
        assertEquals("2", text(again, R.id.viewtxt));
        ImageView follow = again.findViewById(R.id.imageFollow);
        assertEquals(R.drawable.followus, shadowOf(follow.getDrawable()).getCreatedFromResId());
        // A second tap on the follow icon ends the follow.
        click(follow);
        waitUntil(() -> !follows(dan, ann));
    }

    @Test
    public void visitorGetsNoReportOrFollowOnTheQuestionPage() throws Exception {
        LoginData ann = account("Ann", "Lee", "ann@example.com", "secret1").data;
        answer(ann, ask(ann, "How do plants grow?", "science"), "<p>With light.</p>");

        FullAnswerScree page = openQuestion(startApp(), "How do plants grow?");
        RecyclerView answers = page.findViewById(R.id.questionrecyclerview);
        waitUntil(() -> answers.getChildCount() == 2);
        // A visitor sees no report button on answers and no follow icon.
        assertEquals(View.GONE, answers.getChildAt(0).findViewById(R.id.reportanswer).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.imageFollow).getVisibility());
    }

    @Test
    public void searchWithAFailingServerEmptiesTheListAndStaysOpen() throws Exception {
        LoginData ann = account("Ann", "Lee", "ann@example.com", "secret1").data;
        ask(ann, "How do plants grow?", "science");

        MainActivity main = startApp();
        shadowOf(main).clickMenuItem(R.id.searchbtn);
        SearchActivity search = next(main, SearchActivity.class);
        type(search, R.id.content_tv, "plants");
        RecyclerView results = search.findViewById(R.id.searchrecyclerview);
        waitUntil(() -> texts(results, R.id.texttv).equals(Arrays.asList("How do plants grow?")));
        // Requests fail from here on, so the next query's search fails.
        failRequests();
        type(search, R.id.content_tv, "plantsx");
        waitUntil(() -> "Please check your internet connection".equals(toast()));
        // A failed search empties the earlier results instead of keeping them, and the screen
        // stays open.
        assertEquals(0, results.getChildCount());
        assertFalse(search.isFinishing());

        // The asking form's look-up of similar questions fails the same way.
        AddQuestionActivity add = launch(AddQuestionActivity.class, new Intent(main, AddQuestionActivity.class));
        // Clearing the toasts makes the next check read the asking form's own toast, not the
        // search screen's.
        ShadowToast.reset();
        type(add, R.id.question_edit, "Do plants grow?");
        waitUntil(() -> "Please check your internet connection".equals(toast()));
        assertFalse(add.isFinishing());
    }

    @Test
    public void failingServerLeavesHomeTabsAndCategoriesUsable() throws Exception {
        // Requests fail before the app starts, so the home feed's first load fails.
        failRequests();
        MainActivity main = startApp();
        waitUntil(() -> "Internet Connectivity problem".equals(toast()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.nodataimg).getVisibility());
        // The loading dialog must be dismissed after the failure, not left on screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ShadowToast.reset();
        click(main, R.id.answerll);
        waitUntil(() -> "Internet Connectivity problem".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The category list shows a different message from the feed on the same failure.
        openDrawerItem(main, R.id.category_nav);
        waitUntil(() -> "Please check your internet connection".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void leavingHomeBeforeTheServerAnswers() throws Exception {
        LoginData ann = account("Ann", "Lee", "ann@example.com", "secret1").data;
        ask(ann, "Is tea good for health?", "health");
        MainActivity main = startApp();
        waitUntil(() -> texts(main.findViewById(R.id.recyclerview), R.id.questiontxt).size() == 1);

        failRequests();
        // The tab change and the drawer navigation come back to back, so the home screen is
        // replaced while its failing request is pending.
        main.findViewById(R.id.answerll).performClick();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.leaderboard_nav, 0);
        main.getSupportFragmentManager().executePendingTransactions();
        // Once the failed request has finished, the replaced home screen must not show its toast.
        settle();
        assertFalse("Internet Connectivity problem".equals(toast()));
    }

    @Test
    public void reusedHomeRowsShowTheirOwnAuthors() throws Exception {
        MainActivity main = startApp();
        // The three posts differ only in anonymity and designation, so rebinding one row shows
        // what each bind sets or clears.
        HomeAdapter feed = new HomeAdapter(main, Arrays.asList(
                post("0", "", "0"), post("0", "Teacher", "1"), post("1", "", "0")));

        // a row without a designation reused for a post with one shows it
        View row = reused(feed, main, 0, 1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.txtdesignation).getVisibility());
        assertEquals("Teacher", text(row, R.id.txtdesignation));

        // a row that showed Ann's picture and her answerer, reused for anonymous ones, shows neither
        RecyclerView list = new RecyclerView(main);
        list.setLayoutManager(new LinearLayoutManager(main));
        HomeAdapter.ViewHolder holder = feed.onCreateViewHolder(list, 0);
        feed.onBindViewHolder(holder, 0);
        ImageView picture = holder.itemView.findViewById(R.id.profile_image);
        picture.setImageBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)); // Ann's picture, loaded
        // The second post's answer is anonymous, so the answerer's name and designation must be
        // blanked, not kept from the first bind.
        feed.onBindViewHolder(holder, 1);
        assertEquals("", text(holder.itemView, R.id.tvNamePostAnswer));
        assertEquals("", text(holder.itemView, R.id.tvDesNamePostAnswer));
        // The third post's asker is anonymous, so her picture must give way to the default avatar.
        feed.onBindViewHolder(holder, 2);
        // Pictures load in the background, so the check waits for the main looper to run out of
        // work.
        idle();
        assertEquals(R.drawable.avatar1, shadowOf(picture.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void myQuestionRowsReusedAndDeletedFromMyProfile() throws Exception {
        keepLogin(account("Dan", "Ray", "dan@example.com", "secret4"));
        MainActivity main = startApp();
        // The first question is liked and the second plain, so one row bound to both shows whether
        // the like icon is reset.
        List<PostQuestionData> mine = new ArrayList<>(Arrays.asList(myQuestion("1"), myQuestion("0")));

        // a liked question's row reused for a plain one shows plain icons
        View row = reused(new PostQuestionAdapter(main, mine), main, 0, 1);
        assertEquals(R.drawable.like, icon(row, R.id.liketxt));

        ProfileActivity profile = launch(ProfileActivity.class, null);
        // Bound only at position 1 inside the profile screen, the row must still open the delete
        // dialog.
        row = reused(new PostQuestionAdapter(profile, mine), profile, 1);
        // The click must be handled, which opens the confirmation dialog read below.
        assertTrue(click(row.findViewById(R.id.deletimg)));
        assertEquals("Are you sure want to delete your question", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.mes_tv));
    }

    /** A feed post by Ann with an answer by Raj; "1" makes the post or the answer anonymous. */
    private static LatestDataModel post(String anonymous, String designation, String answerAnonymous) {
        LatestDataModel post = new LatestDataModel();
        post.title = "How do plants grow?";
        post.u_fname = "Ann";
        post.u_lname = "Lee";
        post.designation = designation;
        // "1" marks the asker as anonymous and "0" shows her name.
        post.anonymous = anonymous;
        post.ansuser = "Raj Kumar";
        post.ansuser_desig = "Gardener";
        post.ans_anonymous = answerAnonymous;
        post.created_at = "2021-03-05 02:20:00";
        // The update time is the all-zero date, unlike the creation time.
        post.updated_at = "0000-00-00 00:00:00";
        return post;
    }

    /**
     * "1" marks the question as liked by the user and as having one like; "0" leaves it plain.
     */
    private static PostQuestionData myQuestion(String liked) {
        PostQuestionData question = new PostQuestionData();
        question.id = "1";
        question.title = "How do plants grow?";
        question.category = "science";
        question.created_at = "2021-03-05 02:20:00";
        question.ques_like = liked;
        question.ques_dislike = "0";
        question.likes = liked;
        question.dislikes = "0";
        question.answers = "0";
        return question;
    }

    @Test
    public void failingServerLeavesTheQuestionFormsAndPageUsable() throws Exception {
        LoginData ann = keepLogin(account("Ann", "Lee", "ann@example.com", "secret1"));
        LoginData ben = account("Ben", "Roy", "ben@example.com", "secret2").data;
        String mine = ask(ann, "Is tea good for health?", "health");
        String bens = ask(ben, "How do plants grow?", "science");
        Context app = RuntimeEnvironment.getApplication();
        // The edit form takes the question id as "qid", while the question page below takes it as
        // "QID".
        FinalUpdateScreen edit = launch(FinalUpdateScreen.class, new Intent(app, FinalUpdateScreen.class).putExtra("qid", mine));
        EditText title = edit.findViewById(R.id.question_edit);
        waitUntil(() -> title.getText().toString().equals("Is tea good for health?"));
        FullAnswerScree page = launch(FullAnswerScree.class, new Intent(app, FullAnswerScree.class).putExtra("QID", bens));
        waitUntil(() -> "How do plants grow?".equals(text(page, R.id.questiontxt)));

        // Saving the edit, reporting the question and following its asker fail, and both screens stay.
        failRequests();
        title.setText("Is green tea good for health?");
        click(edit, R.id.submitbtn);
        // The saving dialog must be dismissed on failure, with the error toast shown and the form
        // left open.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Please check your Internet Connection ", toast());
        assertFalse(edit.isFinishing());
        shadowOf(page).clickMenuItem(R.id.reportbtn);
        click(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.reportgroup)).getChildAt(0));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.sumbitbtn));
        click(page, R.id.imageFollow);
        // Reporting and following end in this toast, and the page stays open.
        waitUntil(() -> "Please try again".equals(toast()));

        // Opened now, the edit form, the asking form and the question page each drop their spinner.
        launch(FinalUpdateScreen.class, edit.getIntent());
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        launch(FinalQuestionScreen.class, new Intent(app, FinalQuestionScreen.class).putExtra("Question", "Why do cats purr?"));
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Please check your internet connection", toast());
        FullAnswerScree failed = launch(FullAnswerScree.class, page.getIntent());
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // With no question loaded, adding an answer opens no screen.
        shadowOf(failed).clickMenuItem(R.id.addanswer);
        assertNull(shadowOf(failed).getNextStartedActivity());
        // The failed save must leave the stored title as it was.
        assertEquals("Is tea good for health?", backend.store.questions.get(mine).title);
    }
}
