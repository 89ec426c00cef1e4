package com.app.letsdiskussapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.letsdiskussapp.Activity.AddQuestionActivity;
import com.app.letsdiskussapp.Activity.CategoryDataActivity;
import com.app.letsdiskussapp.Activity.FinalQuestionScreen;
import com.app.letsdiskussapp.Activity.FinalUpdateScreen;
import com.app.letsdiskussapp.Activity.FullAnswerScree;
import com.app.letsdiskussapp.Activity.LoginAcitivity;
import com.app.letsdiskussapp.Activity.MainActivity;
import com.app.letsdiskussapp.Activity.SearchActivity;
import com.app.letsdiskussapp.DataModel.LoginData;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

import backend.Store;

/**
 * Questions: the home feed, categories, search, asking, My questions and the question page.
 */
public class QuestionsTest extends AppTest {

    private static String ask(LoginData user, String title, String category) throws Exception {
        return api().addquestion(user.id, title, "0", "one,two,three", "0", "", category).execute().body().id;
    }

    /** An answer put straight into the stand-in (the answer editor is another screen's job). */
    private String answer(String questionId, LoginData author, String content) {
        Store.Answer answer = new Store.Answer();
        answer.id = String.valueOf(900 + backend.store.answers.size());
        answer.q_id = questionId;
        answer.user_id = author.id;
        answer.content = content;
        answer.created_at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        backend.store.answers.put(answer.id, answer);
        return answer.id;
    }

    /** The texts of the given view in the rows the list shows. */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            if (view != null && view.isShown()) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    private static View row(RecyclerView list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(id);
            if (view.isShown() && view.getText().toString().equals(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** A check of the stand-in's data, made while no request changes it. */
    private boolean stored(Predicate<Store> check) {
        synchronized (backend.store) {
            return check.test(backend.store);
        }
    }

    private boolean reacted(String userId, String type, String id, String action) {
        return stored(store -> store.reactions.stream().anyMatch(r -> r.user_id.equals(userId) && r.obj_type.equals(type) && r.obj_id.equals(id) && r.action.equals(action)));
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeFeedPagesLatestAndShowsUnanswered() throws Exception {
        LoginData ann = account("Ann", "Lee", "ann@example.com", "secret1").data;
        LoginData ben = account("Ben", "Roy", "ben@example.com", "secret2").data;
        for (int i = 1; i <= 11; i++) {
            ask(ann, "Open question number " + i, "science");
        }
        answer(ask(ann, "Why is the sky blue?", "science"), ben, "<p>Light scatters.</p>");

        MainActivity main = startApp();
        RecyclerView list = main.findViewById(R.id.recyclerview);
        waitUntil(() -> texts(list, R.id.questiontxt).contains("Why is the sky blue?"));
        assertEquals("Why is the sky blue?", texts(list, R.id.questiontxt).get(0));
        assertEquals("Light scatters.", texts(list, R.id.answertxt).get(0));
        assertEquals(7, ((RecyclerView) main.findViewById(R.id.categoryrecycler)).getAdapter().getItemCount());
        PorterDuffColorFilter tab = new PorterDuffColorFilter(main.getResources().getColor(R.color.tabcolor), PorterDuff.Mode.SRC_IN);
        ImageView homeTab = main.findViewById(R.id.homeimg);
        assertEquals(tab, homeTab.getColorFilter());

        list.scrollToPosition(10);
        waitUntil(() -> list.getAdapter().getItemCount() == 13);

        click(main.findViewById(R.id.answerll));
        waitUntil(() -> texts(list, R.id.questiontxt).contains("Open question number 11"));
        assertEquals("Open question number 11", texts(list, R.id.questiontxt).get(0));
        assertFalse(texts(list, R.id.questiontxt).contains("Why is the sky blue?"));
        click(main.findViewById(R.id.homell));
        assertEquals(tab, homeTab.getColorFilter());
    }

    @Test
    public void categoriesFromHomeStripAndDrawerListOnlyTheirQuestions() throws Exception {
        LoginData ann = account("Ann", "Lee", "ann@example.com", "secret1").data;
        LoginData ben = account("Ben", "Roy", "ben@example.com", "secret2").data;
        answer(ask(ann, "Is tea good for health?", "health"), ben, "In small cups.");
        ask(ann, "Why do we sneeze?", "health");
        ask(ann, "Best beaches in Goa?", "travel");

        MainActivity main = startApp();
        RecyclerView strip = main.findViewById(R.id.categoryrecycler);
        waitUntil(() -> texts(strip, R.id.name_txt).contains("Health"));
        click(row(strip, R.id.name_txt, "Health"));
        CategoryDataActivity health = next(main, CategoryDataActivity.class);
        assertEquals("Health", health.getSupportActionBar().getTitle());
        RecyclerView list = health.findViewById(R.id.recyclerview);
        waitUntil(() -> texts(list, R.id.questiontxt).size() == 2);
        assertFalse(texts(list, R.id.questiontxt).contains("Best beaches in Goa?"));
        click(health.findViewById(R.id.unanswerbtn));
        waitUntil(() -> texts(list, R.id.questiontxt).equals(Arrays.asList("Why do we sneeze?")));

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
        ((EditText) search.findViewById(R.id.content_tv)).setText("plants");
        RecyclerView results = search.findViewById(R.id.searchrecyclerview);
        waitUntil(() -> texts(results, R.id.texttv).equals(Arrays.asList("How do plants grow?")));
        click(row(results, R.id.texttv, "How do plants grow?").findViewById(R.id.texttv));
        FullAnswerScree page = next(search, FullAnswerScree.class);
        waitUntil(() -> ((TextView) page.findViewById(R.id.questiontxt)).getText().toString().equals("How do plants grow?"));
    }

    @Test
    public void askedQuestionShowsInUnansweredAndMyQuestions() throws Exception {
        LoginData ben = account("Ben", "Roy", "ben@example.com", "secret2").data;
        ask(ben, "How do plants grow?", "science");
        LoginData ann = keepLogin(account("Ann", "Lee", "ann@example.com", "secret1"));

        MainActivity main = startApp();
        click(main.findViewById(R.id.askquestion_tv));
        AddQuestionActivity add = next(main, AddQuestionActivity.class);
        ((EditText) add.findViewById(R.id.question_edit)).setText("Do plants grow in winter?");
        RecyclerView similar = add.findViewById(R.id.searchrecyclerview);
        waitUntil(() -> texts(similar, R.id.texttv).equals(Arrays.asList("How do plants grow?")));
        screenshot(add, "add-question.png");
        click(add.findViewById(R.id.nextbtn));

        FinalQuestionScreen form = next(add, FinalQuestionScreen.class);
        assertEquals("Do plants grow in winter?", ((TextView) form.findViewById(R.id.quest_tv)).getText().toString());
        fillQuestionForm(form, "Science", "garden", "cold", "winter");
        click(form.findViewById(R.id.checkbox));
        ((EditText) form.findViewById(R.id.shortdiscription_edit)).setText("My roses stop in December.");
        click(form.findViewById(R.id.submitbtn));
        waitUntil(form::isFinishing);
        MainActivity home = next(form, MainActivity.class);
        RecyclerView list = home.findViewById(R.id.recyclerview);
        waitUntil(() -> texts(list, R.id.questiontxt).contains("Do plants grow in winter?"));
        assertEquals("Anonymous", texts(list, R.id.nametxt).get(0));
        Store.Question asked = backend.store.questions.values().stream().filter(q -> q.user_id.equals(ann.id)).findFirst().get();
        assertEquals("science garden,cold,winter 1 My roses stop in December.",
                asked.category + " " + asked.tags + " " + asked.anonymous + " " + asked.short_desc);

        openDrawerItem(home, R.id.question_nav);
        RecyclerView mine = home.findViewById(R.id.qrecyclerview);
        waitUntil(() -> texts(mine, R.id.questiontxt).equals(Arrays.asList("Do plants grow in winter?")));
    }

    /** Picks the category by its name and adds the tags. */
    private static void fillQuestionForm(FinalQuestionScreen form, String category, String... tags) throws Exception {
        Spinner spinner = form.findViewById(R.id.categoryspinner);
        waitUntil(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == 8);
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (category.equals(spinner.getAdapter().getItem(i).toString())) {
                spinner.setSelection(i);
            }
        }
        waitUntil(() -> category.equals(((TextView) form.findViewById(R.id.categorytv)).getText().toString()));
        for (String tag : tags) {
            ((EditText) form.findViewById(R.id.tagtv)).setText(tag);
            click(form.findViewById(R.id.addrl));
        }
    }

    @Test
    public void askingNeedsLoginQuestionCategoryAndThreeTags() throws Exception {
        MainActivity visitor = startApp();
        click(visitor.findViewById(R.id.fab));
        assertEquals(LoginAcitivity.class.getName(), shadowOf(visitor).getNextStartedActivity().getComponent().getClassName());

        keepLogin(account("Ann", "Lee", "ann@example.com", "secret1"));
        MainActivity main = startApp();
        click(main.findViewById(R.id.fab));
        AddQuestionActivity add = next(main, AddQuestionActivity.class);
        click(add.findViewById(R.id.nextbtn));
        FinalQuestionScreen empty = next(add, FinalQuestionScreen.class);
        click(empty.findViewById(R.id.submitbtn));
        assertEquals("Your Question remove ", ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.question_edit)).setText("Is tea good for health?");
        click(add.findViewById(R.id.nextbtn));
        FinalQuestionScreen form = next(add, FinalQuestionScreen.class);
        waitUntil(() -> ((Spinner) form.findViewById(R.id.categoryspinner)).getAdapter() != null);
        click(form.findViewById(R.id.submitbtn));
        assertEquals("Select Question Category ", ShadowToast.getTextOfLatestToast());
        fillQuestionForm(form, "Health", "tea", "health");
        click(form.findViewById(R.id.submitbtn));
        assertEquals("Please add min 3 tag ", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.store.questions.isEmpty());
    }

    @Test
    public void unansweredTabWithNothingWaitingShowsNoDataImage() throws Exception {
        LoginData ann = account("Ann", "Lee", "ann@example.com", "secret1").data;
        answer(ask(ann, "Is tea good for health?", "health"), ann, "Yes.");

        MainActivity main = startApp();
        waitUntil(() -> texts(main.findViewById(R.id.recyclerview), R.id.questiontxt).size() == 1);
        click(main.findViewById(R.id.answerll));
        waitUntil(() -> main.findViewById(R.id.nodataimg).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.recyclerview).getVisibility());
    }

    @Test
    public void myQuestionsLikeEditAndDelete() throws Exception {
        LoginData ann = keepLogin(account("Ann", "Lee", "ann@example.com", "secret1"));
        LoginData ben = account("Ben", "Roy", "ben@example.com", "secret2").data;
        String first = ask(ann, "Is tea good for health?", "health");
        String second = ask(ann, "Which bat should I buy?", "sports");
        String answer = answer(second, ben, "A light one.");
        ask(ben, "Where to travel in May?", "travel");

        MainActivity main = startApp();
        openDrawerItem(main, R.id.question_nav);
        RecyclerView mine = main.findViewById(R.id.qrecyclerview);
        waitUntil(() -> texts(mine, R.id.questiontxt).equals(Arrays.asList("Which bat should I buy?", "Is tea good for health?")));

        TextView like = row(mine, R.id.questiontxt, "Which bat should I buy?").findViewById(R.id.liketxt);
        click(like);
        assertEquals("1", like.getText().toString());
        waitUntil(() -> reacted(ann.id, "question", second, "like"));
        click(like);
        waitUntil(() -> !reacted(ann.id, "question", second, "like"));
        TextView dislike = row(mine, R.id.questiontxt, "Is tea good for health?").findViewById(R.id.disliketxt);
        click(dislike);
        assertEquals("1", dislike.getText().toString());
        waitUntil(() -> reacted(ann.id, "question", first, "dislike"));

        click(row(mine, R.id.questiontxt, "Is tea good for health?").findViewById(R.id.editimg));
        FinalUpdateScreen edit = next(main, FinalUpdateScreen.class);
        EditText title = edit.findViewById(R.id.question_edit);
        waitUntil(() -> title.getText().toString().equals("Is tea good for health?"));
        assertEquals(3, ((RecyclerView) edit.findViewById(R.id.teg_recyclerview)).getAdapter().getItemCount());
        title.setText("Is green tea good for health?");
        click(edit.findViewById(R.id.submitbtn));
        waitUntil(edit::isFinishing);
        assertEquals("Question updated successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Is green tea good for health?", backend.store.questions.get(first).title);

        click(row(mine, R.id.questiontxt, "Which bat should I buy?").findViewById(R.id.deletimg));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.sendbtn));
        waitUntil(() -> stored(store -> !store.questions.containsKey(second) && !store.answers.containsKey(answer)));
        openDrawerItem(main, R.id.nav_home);
        openDrawerItem(main, R.id.question_nav);
        RecyclerView reopened = main.findViewById(R.id.qrecyclerview);
        waitUntil(() -> texts(reopened, R.id.questiontxt).equals(Arrays.asList("Is green tea good for health?")));
    }

    /** Opens the question from its row of the home feed, once its page has loaded. */
    private static FullAnswerScree openQuestion(MainActivity main, String title) throws Exception {
        RecyclerView feed = main.findViewById(R.id.recyclerview);
        waitUntil(() -> texts(feed, R.id.questiontxt).contains(title));
        click(row(feed, R.id.questiontxt, title).findViewById(R.id.mainrl));
        FullAnswerScree page = next(main, FullAnswerScree.class);
        waitUntil(() -> ((TextView) page.findViewById(R.id.questiontxt)).getText().toString().equals(title));
        return page;
    }

    @Test
    public void questionPageReactsFollowsReportsAndShares() throws Exception {
        LoginData ann = account("Ann", "Lee", "ann@example.com", "secret1").data;
        LoginData ben = account("Ben", "Roy", "ben@example.com", "secret2").data;
        String question = ask(ann, "How do plants grow?", "science");
        String first = answer(question, ben, "<p>With light.</p>");
        String second = answer(question, ann, "<p>With water.</p>");
        LoginData dan = keepLogin(account("Dan", "Fox", "dan@example.com", "secret3"));

        MainActivity main = startApp();
        FullAnswerScree page = openQuestion(main, "How do plants grow?");
        RecyclerView answers = page.findViewById(R.id.questionrecyclerview);
        waitUntil(() -> answers.getChildCount() == 2);
        assertEquals("Ann Lee 1 2Ans.", text(page, R.id.name_txt) + " " + text(page, R.id.viewtxt) + " " + text(page, R.id.answertxt));

        click(page.findViewById(R.id.questionliketv));
        assertEquals("1", text(page, R.id.questionliketv));
        waitUntil(() -> reacted(dan.id, "question", question, "like"));
        TextView answerDislike = answers.getChildAt(0).findViewById(R.id.disliketxt);
        click(answerDislike);
        assertEquals("1", answerDislike.getText().toString());
        waitUntil(() -> reacted(dan.id, "answer", first, "dislike"));

        click(answers.getChildAt(1).findViewById(R.id.reportanswer));
        click(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.reportgroup)).getChildAt(0));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.sumbitbtn));
        waitUntil(() -> "Reported successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("{obj_id=" + second + ", obj_type=answer, info=Spam, user_id=" + dan.id + "}",
                backend.store.reports.get(0).toString().replaceAll(", date=.*}", "}"));

        shadowOf(page).clickMenuItem(R.id.sharebtn);
        Intent share = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(backend.baseUrl() + backend.store.questions.get(question).slug, share.getStringExtra(Intent.EXTRA_TEXT));

        click(page.findViewById(R.id.imageFollow));
        waitUntil(() -> follows(dan, ann));
        FullAnswerScree again = openQuestion(main, "How do plants grow?");
        assertEquals("2", text(again, R.id.viewtxt));
        ImageView follow = again.findViewById(R.id.imageFollow);
        assertEquals(R.drawable.followus, shadowOf(follow.getDrawable()).getCreatedFromResId());
        click(follow);
        waitUntil(() -> !follows(dan, ann));
    }

    private static String text(AppCompatActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean follows(LoginData follower, LoginData followee) {
        return stored(store -> store.follows.stream().anyMatch(f -> f.follower.equals(follower.id) && f.followee.equals(followee.id)));
    }
}
