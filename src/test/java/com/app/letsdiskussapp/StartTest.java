/*
 * Checks the app's start under Robolectric: the home feed a visitor sees, the drawer header of a
 * logged-in user, the screen shown when no server listens, the fragments chosen by bottom tabs and
 * drawer entries, and that timer threads made by MainActivity end with it.
 */
package com.app.letsdiskussapp;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.app.letsdiskussapp.Activity.MainActivity;
import com.app.letsdiskussapp.DataModel.LoginData;
import com.app.letsdiskussapp.Fragment.HomeFragment;
import com.app.letsdiskussapp.Fragment.ProfileFragment;
import com.app.letsdiskussapp.Fragment.UserInfomationFragment;
import com.app.letsdiskussapp.Others.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.net.ServerSocket;

/**
 * The app's start: the splash screen, then MainActivity with the home feed.
 */
public class StartTest extends AppTest {

    private static String firstRowTitle(MainActivity main) {
        // The first laid-out row of the home feed holds the newest question.
        return text(row(main.findViewById(R.id.recyclerview), 0), R.id.questiontxt);
    }

    @Test
    public void visitorSeesTheHomeFeed() throws Exception {
        LoginData asker = account("Ann", "Lee", "ann@example.com", "secret1").data;
        ask(asker, "How do plants grow?", "science", "plants,growth,nature");

        MainActivity main = startApp();
        waitUntil(() -> "How do plants grow?".equals(firstRowTitle(main)));
        RecyclerView categories = main.findViewById(R.id.categoryrecycler);
        assertEquals(7, categories.getAdapter().getItemCount());
        screenshot(main, "start.png");
    }

    @Test
    public void loggedInUserSeesNameAndProfileCompletion() throws Exception {
        LoginData user = keepLogin(account("Ann", "Lee", "ann@example.com", "secret1"));
        String question = ask(user, "Which river is the longest?", "travel", "rivers,geography,world");
        // Fetching the question through the API before start gives Ann one question view, which
        // her saved login data must show.
        api().getquestionAnswer("1000", "1", question).execute();

        MainActivity main = startApp();
        View header = drawerHeader(main);
        assertEquals("Ann Lee", text(header, R.id.name));
        // first and last name, e-mail, gender and country of ten profile fields
        assertEquals(50, ((ProgressBar) header.findViewById(R.id.profileprogress)).getProgress());
        assertEquals("1", PreferenceUtils.getLoginData().ques_views);
        waitUntil(() -> "Which river is the longest?".equals(firstRowTitle(main)));
    }

    @Test
    public void withoutBackendHomeShowsConnectionProblem() throws Exception {
        // The port is bound and then freed, so nothing listens there and the app's requests are
        // refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            pointAppAt("http://127.0.0.1:" + socket.getLocalPort() + "/");
        }
        MainActivity main = startApp();
        waitUntil(() -> toast() != null);
        assertEquals("Internet Connectivity problem", toast());
        assertEquals(View.VISIBLE, main.findViewById(R.id.nodataimg).getVisibility());
    }

    private static Class<?> shown(MainActivity main) {
        // The fragment shown in the main frame tells which screen a tab or drawer entry chose.
        return main.getSupportFragmentManager().findFragmentById(R.id.frame).getClass();
    }

    @Test
    public void drawerOpensItsEntryAfterABottomTabChangedTheScreen() throws Exception {
        keepLogin(account("Ann", "Lee", "ann@example.com", "secret1"));
        MainActivity main = startApp();
        // The bottom tab shows ProfileFragment, while the drawer's profile entry shows
        // UserInfomationFragment.
        click(main, R.id.mell);
        assertEquals(ProfileFragment.class, shown(main));
        openDrawerItem(main, R.id.nav_home);
        assertEquals(HomeFragment.class, shown(main));

        openDrawerItem(main, R.id.nav_profile);
        click(main, R.id.homell);
        assertEquals(HomeFragment.class, shown(main));
        openDrawerItem(main, R.id.nav_profile);
        assertEquals(UserInfomationFragment.class, shown(main));

        click(main, R.id.answerll);
        assertEquals(HomeFragment.class, shown(main));
        openDrawerItem(main, R.id.nav_profile);
        assertEquals(UserInfomationFragment.class, shown(main));
    }

    private static long timerThreads() {
        // java.util.Timer names its threads "Timer-" plus a number, so counting live ones counts
        // running timers.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread.isAlive() && thread.getName().startsWith("Timer-")).count();
    }

    @Test
    public void coinChipTimersEndWithTheirScreen() throws Exception {
        long before = timerThreads();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Rebuilding the menu three times must still leave only one new timer running.
        for (int i = 0; i < 3; i++) {
            controller.get().invalidateOptionsMenu();
            idle();
        }
        assertEquals(before + 1, timerThreads());
        // Destroying the activity must end its timer, bringing the count back to where it started.
        controller.pause().stop().destroy();
        waitUntil(() -> timerThreads() == before);
    }
}
