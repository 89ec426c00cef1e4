package com.app.letsdiskussapp;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.letsdiskussapp.Activity.MainActivity;
import com.app.letsdiskussapp.DataModel.LoginData;
import com.app.letsdiskussapp.Others.PreferenceUtils;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

/**
 * The app's start: the splash screen, then MainActivity with the home feed.
 */
public class StartTest extends AppTest {

    private static String firstRowTitle(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.recyclerview);
        View row = list.getChildCount() > 0 ? list.getChildAt(0) : null;
        return row == null ? null : ((TextView) row.findViewById(R.id.questiontxt)).getText().toString();
    }

    @Test
    public void visitorSeesTheHomeFeed() throws Exception {
        LoginData asker = account("Ann", "Lee", "ann@example.com", "secret1").data;
        api().addquestion(asker.id, "How do plants grow?", "0", "plants,growth,nature", "0", "", "science").execute();

        MainActivity main = startApp();
        waitUntil(() -> "How do plants grow?".equals(firstRowTitle(main)));
        RecyclerView categories = main.findViewById(R.id.categoryrecycler);
        assertEquals(7, categories.getAdapter().getItemCount());
        screenshot(main, "start.png");
    }

    @Test
    public void loggedInUserSeesNameAndProfileCompletion() throws Exception {
        LoginData user = keepLogin(account("Ann", "Lee", "ann@example.com", "secret1"));
        String question = api().addquestion(user.id, "Which river is the longest?", "0", "rivers,geography,world", "0", "", "travel").execute().body().id;
        api().getquestionAnswer("1000", "1", question).execute();

        MainActivity main = startApp();
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Ann Lee", ((TextView) header.findViewById(R.id.name)).getText().toString());
        // first and last name, e-mail, gender and country of ten profile fields
        assertEquals(50, ((ProgressBar) header.findViewById(R.id.profileprogress)).getProgress());
        assertEquals("1", PreferenceUtils.getLoginData().ques_views);
        waitUntil(() -> "Which river is the longest?".equals(firstRowTitle(main)));
    }

    @Test
    public void withoutBackendHomeShowsConnectionProblem() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            pointAppAt("http://127.0.0.1:" + socket.getLocalPort() + "/");
        }
        MainActivity main = startApp();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Internet Connectivity problem", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, main.findViewById(R.id.nodataimg).getVisibility());
    }
}
