/*
 * Drives the app under Robolectric against the backend object from AppTest to check people and
 * reward screens. These are the profile dashboard, another user's profile with followers and
 * following, following back and unfollowing, the paged leaderboard, the coin screen with referral
 * codes and redeeming, and the gallery with likes, sharing and a full-screen pager of pictures and
 * videos. Each test seeds users and content through api() or by writing backend.store under its
 * lock, and logs an account in with keepLogin where it needs one. It then starts MainActivity and
 * polls with waitUntil, because answers from the server arrive asynchronously.
 */
package com.app.letsdiskussapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.letsdiskussapp.Activity.GalleryActivity;
import com.app.letsdiskussapp.Activity.LoginAcitivity;
import com.app.letsdiskussapp.Activity.MainActivity;
import com.app.letsdiskussapp.Activity.ProfileActivity;
import com.app.letsdiskussapp.Activity.coin.CoinEarnViewActivity;
import com.app.letsdiskussapp.Adapter.NotificationAdapter;
import com.app.letsdiskussapp.DataModel.LeaderDataModel;
import com.app.letsdiskussapp.DataModel.LoginData;
import com.app.letsdiskussapp.DataModel.NotificationData;
import com.app.letsdiskussapp.Others.PreferenceUtils;
import com.app.letsdiskussapp.ServicesModel.LoginModel;
import com.google.android.material.navigation.NavigationView;
import com.universalvideoview.UniversalVideoView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import backend.Store;

/**
 * People, rewards and the gallery: dashboards, followers, the leaderboard, coins and the gallery.
 */
public class PeopleTest extends AppTest {

    private static LoginData user(String first, String last) throws Exception {
        return account(first, last, first.toLowerCase() + "@example.com", "secret1").data;
    }

    /**
     * Ann asks two questions, answers one, writes a blog and comments on her answer, while Bob
     * likes her first question and follows her; the dashboard counters must then read 2, 1, 1 and
     * 1, with one like today.
     */
    @Test
    public void profileTabShowsMyDashboard() throws Exception {
        LoginData ann = keepLogin(account("Ann", "Lee", "ann@example.com", "secret1"));
        LoginData bob = user("Bob", "Ray");
        String question = ask(ann, "How do plants grow?", "science");
        ask(ann, "Why is the sky blue?", "science");
        String answer = answer(ann, question, "<p>An answer</p>");
        blog(ann, "Green notes", "green-notes");
        // This comment on Ann's answer is what the dashboard's comment total, expected to be 1,
        // has to count.
        api().commentquestion(ann.id, answer, "Thanks for reading", "0", "2").execute();
        api().like(bob.id, question, "question", "like").execute();
        api().follow(bob.id, ann.id).execute();

        MainActivity main = startApp();
        // R.id.mell switches to the dashboard; the wait covers both the question total and Bob's
        // follower row, so the later counters are read only after the dashboard has loaded.
        click(main, R.id.mell);
        RecyclerView followers = main.findViewById(R.id.followersrecycler);
        waitUntil(() -> "2".equals(text(main, R.id.totalqtxt)) && row(followers, R.id.nametxt, "Bob Ray") != null);
        assertEquals("1", text(main, R.id.totalqanstxt));
        assertEquals("1", text(main, R.id.blogtxt));
        assertEquals("1", text(main, R.id.commenttxt));
        // two questions (2 x 50), one answer (200) and today's login bonus (100)
        assertEquals("400", text(main, R.id.tvCoin));
        // Bob's single like on Ann's question is the one like expected for today.
        assertEquals("1", text(main, R.id.tvTodayLikes));
    }

    /**
     * Bob owns all the content here and Ann only views it, so the profile that opens must be Bob's
     * rather than the logged-in user's.
     */
    @Test
    public void authorsAvatarOpensTheirProfileWithFollowersAndFollowing() throws Exception {
        LoginData ann = keepLogin(account("Ann", "Lee", "ann@example.com", "secret1"));
        LoginData bob = user("Bob", "Ray");
        LoginData cid = user("Cid", "Roy");
        String question = ask(bob, "Which river is the longest?", "science");
        ask(bob, "Which lake is the deepest?", "science");
        String answer = answer(bob, question, "<p>The Nile.</p>");
        blog(bob, "River notes", "river-notes");
        api().commentquestion(bob.id, answer, "Or the Amazon", "0", "2").execute();
        api().follow(cid.id, bob.id).execute();
        api().follow(bob.id, ann.id).execute();

        MainActivity main = startApp();
        RecyclerView feed = main.findViewById(R.id.recyclerview);
        waitUntil(() -> row(feed, R.id.questiontxt, "Which river is the longest?") != null);
        // Tapping the author's avatar on the feed row opens ProfileActivity for that author, Bob
        // Ray, as the toolbar title checks.
        row(feed, R.id.questiontxt, "Which river is the longest?").findViewById(R.id.profile_image).performClick();
        ProfileActivity profile = next(main, ProfileActivity.class);
        assertEquals("Bob Ray", ((Toolbar) profile.findViewById(R.id.toolbar)).getTitle().toString());
        RecyclerView followers = profile.findViewById(R.id.followersrecycler);
        // coins (two questions, one answer and today's login) come from userinfo
        waitUntil(() -> "400".equals(text(profile, R.id.tvCoin)) && row(followers, R.id.nametxt, "Cid Roy") != null);
        // the row's cached counts do not come back once the server's have arrived
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // The four counters are joined into one string so a mismatch shows them all at once:
        // questions 2, answers 1, blogs 1, comments 1.
        assertEquals("2 1 1 1", text(profile, R.id.totalqtxt) + " " + text(profile, R.id.totalqanstxt)
                + " " + text(profile, R.id.blogtxt) + " " + text(profile, R.id.commenttxt));

        // The profile's own drawer switches the shared qrecyclerview; Cid is Bob's one follower,
        // so the header button reads "+ Follower | 1".
        openDrawerItem(profile, R.id.follownav);
        waitUntil(() -> "+ Follower | 1".equals(text(profile, R.id.followbtn)));
        RecyclerView list = profile.findViewById(R.id.qrecyclerview);
        waitUntil(() -> row(list, R.id.name_txt, "Cid Roy") != null);

        // Bob follows only Ann, so the following list holds her alone and the button reads "+
        // Following | 1".
        openDrawerItem(profile, R.id.followingnav);
        waitUntil(() -> "+ Following | 1".equals(text(profile, R.id.followbtn)));
        RecyclerView following = profile.findViewById(R.id.qrecyclerview);
        waitUntil(() -> row(following, R.id.name_txt, "Ann Lee") != null);
    }

    /**
     * Bob follows Ann, and Ann then follows him back from her followers list and unfollows him
     * from her following list, with each click checked both on the row label and in the store.
     */
    @Test
    public void followBackAndUnfollowFromMyLists() throws Exception {
        LoginData ann = keepLogin(account("Ann", "Lee", "ann@example.com", "secret1"));
        LoginData bob = user("Bob", "Ray");
        api().follow(bob.id, ann.id).execute();

        MainActivity main = startApp();
        openDrawerItem(main, R.id.follow_nav);
        RecyclerView followers = main.findViewById(R.id.qrecyclerview);
        waitUntil(() -> "My Follower | 1".equals(text(main, R.id.followbtn)) && row(followers, R.id.name_txt, "Bob Ray") != null);
        View bobRow = row(followers, R.id.name_txt, "Bob Ray");
        // Ann does not follow Bob yet, so his row offers "+ Follow | 0"; after the click the store
        // must record the follow through follows(ann, bob) and the label must become "Unfollow |
        // 1".
        assertEquals("+ Follow | 0", text(bobRow, R.id.followbtn));
        bobRow.findViewById(R.id.followbtn).performClick();
        waitUntil(() -> follows(ann, bob) && "Unfollow | 1".equals(text(row(followers, R.id.name_txt, "Bob Ray"), R.id.followbtn)));

        // The following list shows the same relation from Ann's side; unfollowing there removes
        // the follow and flips the label to "+ Following | 0", while Bob's row stays in the list.
        openDrawerItem(main, R.id.following_nav);
        RecyclerView following = main.findViewById(R.id.qrecyclerview);
        waitUntil(() -> "I'm Following | 1".equals(text(main, R.id.followbtn)) && row(following, R.id.name_txt, "Bob Ray") != null);
        assertEquals("Unfollowing | 1", text(row(following, R.id.name_txt, "Bob Ray"), R.id.followbtn));
        row(following, R.id.name_txt, "Bob Ray").findViewById(R.id.followbtn).performClick();
        waitUntil(() -> !follows(ann, bob) && "+ Following | 0".equals(text(row(following, R.id.name_txt, "Bob Ray"), R.id.followbtn)));

        // viewll on a list row opens that user's profile, which here is Bob's.
        row(following, R.id.name_txt, "Bob Ray").findViewById(R.id.viewll).performClick();
        ProfileActivity profile = next(main, ProfileActivity.class);
        assertEquals("Bob Ray", ((Toolbar) profile.findViewById(R.id.toolbar)).getTitle().toString());
    }

    /**
     * The leaderboard orders users by coins, shows ten to a page and fetches the next page when
     * the last row comes into view.
     */
    @Test
    public void leaderboardRanksUsersByCoinsInPages() throws Exception {
        LoginModel me = null;
        LoginData top = null;
        // Eleven accounts, usera through userk, one more than the first page holds; me ends as
        // userk, and top keeps userf, which is set when c is 'f'.
        for (char c = 'a'; c <= 'k'; c++) {
            me = account("User" + c, "Lee", "user" + c + "@example.com", "secret1");
            top = c == 'f' ? me.data : top;
        }
        keepLogin(me);
        String question = ask(me.data, "How do plants grow?", "science");
        // Only userf answers, and twice at 200 coins each, so it must rank first while userk only
        // asked the question.
        answer(top, question, "<p>An answer</p>");
        answer(top, question, "<p>An answer</p>");

        MainActivity main = startApp();
        openDrawerItem(main, R.id.leaderboard_nav);
        RecyclerView board = main.findViewById(R.id.categoryRecyclerview);
        // Position 0 is not a user row, so the top user is read at position 1, where srno_Txt
        // shows rank 1.
        waitUntil(() -> row(board, 1) != null);
        View first = row(board, 1);
        assertEquals("Userf Lee", text(first, R.id.nametxt));
        // userf has asked no questions and given two answers, which counttxt shows as "0/2".
        assertEquals("0/2", text(first, R.id.counttxt));
        assertEquals("1", text(first, R.id.srno_Txt));

        // the last row asks for page 2, which brings the eleventh user
        board.scrollToPosition(board.getAdapter().getItemCount() - 1);
        // 11 + 2 is the eleven users plus the two rows on the board that are not users.
        waitUntil(() -> board.getAdapter().getItemCount() == 11 + 2);

        // Scrolling back brings row 1 into view again so its viewll can be clicked; the profile
        // that opens must be userf's.
        board.scrollToPosition(0);
        waitUntil(() -> row(board, 1) != null);
        row(board, 1).findViewById(R.id.viewll).performClick();
        ProfileActivity profile = next(main, ProfileActivity.class);
        assertEquals("Userf Lee", ((Toolbar) profile.findViewById(R.id.toolbar)).getTitle().toString());
    }

    /**
     * Clicks the coin chip rlCoinClick and returns the CoinEarnViewActivity that the click
     * started, by way of next().
     */
    private static CoinEarnViewActivity openCoins(MainActivity main) {
        main.findViewById(R.id.rlCoinClick).performClick();
        return next(main, CoinEarnViewActivity.class);
    }

    /**
     * One question at 50 plus the login bonus of 100 gives the 150 awaited on the coin screen.
     */
    @Test
    public void coinChipShowsPointsAndGeneratesAKeptReferralCode() throws Exception {
        LoginData ann = keepLogin(account("Ann", "Lee", "ann@example.com", "secret1"));
        ask(ann, "How do plants grow?", "science");

        MainActivity main = startApp();
        CoinEarnViewActivity coins = openCoins(main);
        waitUntil(() -> "150".equals(text(coins, R.id.tvTotalCoin)));
        // The referral block stays hidden until a code exists; generating one must show the block,
        // hide the generate button and put the same code on Ann's user record in the store.
        assertEquals(View.GONE, coins.findViewById(R.id.llRefer).getVisibility());
        coins.findViewById(R.id.tvGenrateRefCode).performClick();
        waitUntil(() -> coins.findViewById(R.id.llRefer).getVisibility() == View.VISIBLE);
        String code = text(coins, R.id.tvRefferalCode);
        assertEquals(backend.store.users.get(ann.id).my_referal_code, code);
        assertEquals(View.GONE, coins.findViewById(R.id.tvGenrateRefCode).getVisibility());

        // llAssociated opens a dialog whose rvPoint list must hold ten entries.
        coins.findViewById(R.id.llAssociated).performClick();
        RecyclerView sheet = ShadowDialog.getLatestDialog().findViewById(R.id.rvPoint);
        assertEquals(10, sheet.getAdapter().getItemCount());

        // A second coin screen must show the referral block with the same code, so the code comes
        // back from the server and is not generated again.
        CoinEarnViewActivity again = openCoins(main);
        waitUntil(() -> again.findViewById(R.id.llRefer).getVisibility() == View.VISIBLE);
        assertEquals(code, text(again, R.id.tvRefferalCode));
    }

    /**
     * Redeeming is refused below 5000 coins and opens a mail intent at or above that amount.
     */
    @Test
    public void redeemNeedsFiveThousandCoinsThenOpensTheMail() throws Exception {
        LoginData ann = keepLogin(account("Ann", "Lee", "ann@example.com", "secret1"));
        // Registers a compose activity that takes ACTION_SEND of message/rfc822 in the shadow
        // package manager, so the app's send intent aimed at that package can resolve.
        ComponentName gmail = new ComponentName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("message/rfc822");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(gmail);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(gmail, send);

        MainActivity main = startApp();
        CoinEarnViewActivity coins = openCoins(main);
        // With only the login bonus Ann has 100 coins, below 5000, so redeem only shows a toast.
        waitUntil(() -> "100".equals(text(coins, R.id.tvTotalCoin)));
        coins.findViewById(R.id.tvRedeem).performClick();
        assertEquals("Minimum 5000 coins to redeem", toast());

        // Twenty-five answers at 200 each add 5000 coins, giving 5100 together with the login
        // bonus.
        String question = ask(user("Bob", "Ray"), "How do plants grow?", "science");
        for (int i = 0; i < 25; i++) {
            answer(ann, question, "<p>An answer</p>");
        }
        // A new coin screen is opened so the total is loaded again after the answers; the earlier
        // screen was showing 100.
        CoinEarnViewActivity rich = openCoins(main);
        waitUntil(() -> "5100".equals(text(rich, R.id.tvTotalCoin)));
        rich.findViewById(R.id.tvRedeem).performClick();
        Intent mail = shadowOf(rich).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("com.google.android.gm", mail.getPackage());
        // The subject is the fixed prefix followed directly by Ann's email, with no separator
        // between them.
        assertEquals("Redeem coin requestann@example.com", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /**
     * Clicking leaderboardbtn shows the gallery grid galleryrecyclervie, which is returned once a
     * row titled Sunrise exists.
     */
    private static RecyclerView openGallery(MainActivity main) throws InterruptedException {
        main.findViewById(R.id.leaderboardbtn).performClick();
        RecyclerView grid = main.findViewById(R.id.galleryrecyclervie);
        waitUntil(() -> row(grid, R.id.nametxt, "Sunrise") != null);
        return grid;
    }

    /** The pager's page whose view `id` is shown, or null. */
    private static View page(ViewPager pager, int id) {
        // Scans only the pages the pager has built as children, so a page not built yet yields
        // null; every child is expected to contain a view with this id.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).findViewById(id).getVisibility() == View.VISIBLE) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    /** Whether a page of the pager shows a picture loaded in this colour. */
    private static boolean shows(ViewPager pager, int color) {
        // Compares the top-left pixel of each visible image, which suits single-colour bitmaps; an
        // image whose drawable is not a BitmapDrawable never matches.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView image = pager.getChildAt(i).findViewById(R.id.imageview);
            if (image.getVisibility() == View.VISIBLE && image.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0) == color) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches gallery items by title rather than id and is true when userId is in that item's
     * likedBy, with the store read through read().
     */
    private boolean likedBy(String itemTitle, String userId) {
        return read(store -> store.gallery.values().stream().anyMatch(g -> g.title.equals(itemTitle) && g.likedBy.contains(userId)));
    }

    /**
     * Covers a like, an unlike, sharing, the full-screen pager of a picture and a video, and
     * ranged fetching of the video file.
     */
    @Test
    public void galleryLikeUnlikeShareAndFullScreenImageAndVideo() throws Exception {
        LoginData ann = keepLogin(account("Ann", "Lee", "ann@example.com", "secret1"));
        MainActivity main = startApp();
        RecyclerView grid = openGallery(main);
        View sunrise = row(grid, R.id.nametxt, "Sunrise");
        // Sunrise is a picture, so its play button is hidden, while Lake is a video and shows one.
        assertEquals(View.GONE, sunrise.findViewById(R.id.playbtn).getVisibility());
        assertEquals(View.VISIBLE, row(grid, R.id.nametxt, "Lake").findViewById(R.id.playbtn).getVisibility());

        // The count on the row changes straight after the click, while the store is polled through
        // likedBy; a second click takes the like away.
        sunrise.findViewById(R.id.likeimg).performClick();
        assertEquals("1", text(sunrise, R.id.likecounttv));
        waitUntil(() -> likedBy("Sunrise", ann.id));
        sunrise.findViewById(R.id.likeimg).performClick();
        waitUntil(() -> !likedBy("Sunrise", ann.id));

        sunrise.findViewById(R.id.shareimg).performClick();
        // The share click starts a chooser whose wrapped EXTRA_INTENT carries the text: the title
        // between newlines, then the file's URL built from the backend base URL and the item's
        // file name.
        Intent shared = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("\nSunrise\n\n" + backend.baseUrl() + "assets/uploads/gallery/sunrise.png\n\n", shared.getStringExtra(Intent.EXTRA_TEXT));

        // full screen: the tapped picture, then the video page
        sunrise.findViewById(R.id.pic_img).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewPager pager = dialog.findViewById(R.id.pager);
        // The page shown first holds the tapped picture, recognised by its bitmap colour; page 0
        // is Lake's video page, which comes before Sunrise in the pager.
        waitUntil(() -> shows(pager, Color.parseColor("#FFB74D")));
        pager.setCurrentItem(0);
        waitUntil(() -> page(pager, R.id.video_layout) != null);
        View lake = page(pager, R.id.video_layout);
        UniversalVideoView video = lake.findViewById(R.id.videoView);
        String url = backend.baseUrl() + "assets/uploads/gallery/lake.mp4";
        // The shown video page sets the full upload URL as its path and starts playing.
        assertEquals(url, shadowOf(video).getVideoPath());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());

        // the stand-in serves the video in ranges, as a player asks for it
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Asks for bytes 4 to 7; a 206 status with the four bytes "ftyp" shows that the server
        // honours the Range header.
        connection.setRequestProperty("Range", "bytes=4-7");
        assertEquals(206, connection.getResponseCode());
        assertEquals("ftyp", new String(connection.getInputStream().readAllBytes()));
    }

    /**
     * Adds nine gallery items with ids 101 to 109 under the store's lock, the same monitor other
     * store access takes, so that the grid loads in pages.
     */
    @Test
    public void galleryPagesForAVisitorWhoIsSentToLoginToLike() throws Exception {
        synchronized (backend.store) {
            for (int i = 1; i <= 9; i++) {
                Store.GalleryItem item = new Store.GalleryItem();
                item.id = String.valueOf(100 + i);
                item.name = "forest.png";
                item.title = "Walk " + i;
                item.created_at = "2024-01-0" + i + " 10:00:00";
                backend.store.gallery.put(item.id, item);
            }
        }
        // No keepLogin here, so the app runs as a visitor.
        MainActivity main = startApp();
        RecyclerView grid = openGallery(main);
        // Scrolling to the last row makes the grid request further pages until an empty page stops
        // it.
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        // 13 items and the footer; the empty third page ends the list
        waitUntil(() -> grid.getAdapter().getItemCount() == 13 + 1);

        grid.scrollToPosition(0);
        waitUntil(() -> row(grid, R.id.nametxt, "Sunrise") != null);
        // A visitor's like opens LoginAcitivity instead, and nothing may be stored as liked by
        // Store.GUEST.
        row(grid, R.id.nametxt, "Sunrise").findViewById(R.id.likeimg).performClick();
        assertEquals(LoginAcitivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(likedBy("Sunrise", Store.GUEST));
    }

    @Test
    public void floatingButtonOpensGalleryScreenWithBackArrow() throws Exception {
        MainActivity main = startApp();
        // floatingbtn starts GalleryActivity as a screen of its own, titled Gallery and showing a
        // navigation icon.
        main.findViewById(R.id.floatingbtn).performClick();
        GalleryActivity gallery = next(main, GalleryActivity.class);
        Toolbar toolbar = gallery.findViewById(R.id.toolbar);
        assertEquals("Gallery", toolbar.getTitle().toString());
        assertTrue(toolbar.getNavigationIcon() != null);
        // the arrow goes up to the home screen; the system, not Robolectric, does the navigating
        assertEquals(MainActivity.class.getName(), gallery.getSupportParentActivityIntent().getComponent().getClassName());
    }

    @Test
    public void failingServerLeavesMyDashboardAndFollowersUsable() throws Exception {
        keepLogin(account("Ann", "Lee", "ann@example.com", "secret1"));
        MainActivity main = startApp();
        // failRequests runs after startApp, so the app starts normally and only the requests made
        // later fail.
        failRequests();
        click(main, R.id.mell);
        waitUntil(() -> "Please check your internet connection".equals(toast()));

        // The followers list falls back to its no-data image, and no progress dialog may remain
        // showing after the failure.
        openDrawerItem(main, R.id.follow_nav);
        waitUntil(() -> main.findViewById(R.id.nodataimg).getVisibility() == View.VISIBLE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // the dashboard is left for the leaderboard before its request is answered
        ShadowToast.reset();
        // The dashboard and then the leaderboard are opened at once, with pending fragment
        // transactions run after each, so the dashboard's request fails after its fragment is
        // gone; the check expects no toast from either screen.
        main.findViewById(R.id.mell).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.leaderboard_nav, 0);
        main.getSupportFragmentManager().executePendingTransactions();
        waitUntil(() -> main.findViewById(R.id.nodataimg).getVisibility() == View.VISIBLE);
        // Idling one more second gives any late callback the chance to run before toast() is read.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue(toast() == null);
    }

    @Test
    public void followersOfAUserWithoutAPhoto() throws Exception {
        keepLogin(account("Ann", "Lee", "ann@example.com", "secret1"));
        LoginData bob = user("Bob", "Ray");
        api().follow(user("Cid", "Roy").id, bob.id).execute();
        LeaderDataModel leader = new LeaderDataModel();
        leader.user_id = bob.id;
        leader.f_name = "Bob";
        leader.l_name = "Ray";
        leader.u_avatar = "";
        // Bob is saved as the leader with an empty avatar and zero counts; the profile below is
        // launched with a bare intent, so this saved data is what names it Bob Ray.
        leader.qcount = leader.acount = leader.bcount = leader.tu_cmnts = "0";
        PreferenceUtils.saveLeaderData(leader);

        ProfileActivity profile = launch(ProfileActivity.class, new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class));
        // The follower list must still load Cid for a user who has no photo.
        openDrawerItem(profile, R.id.follownav);
        RecyclerView list = profile.findViewById(R.id.qrecyclerview);
        waitUntil(() -> row(list, R.id.name_txt, "Cid Roy") != null);
        assertEquals("Bob Ray", text(profile, R.id.nametxt));
    }

    @Test
    public void leaderboardShownAgainStartsFromItsFirstPage() throws Exception {
        LoginModel me = null;
        // Eleven accounts again, so the board needs a second page.
        for (char c = 'a'; c <= 'k'; c++) {
            me = account("User" + c, "Lee", "user" + c + "@example.com", "secret1");
        }
        keepLogin(me);
        MainActivity main = startApp();
        openDrawerItem(main, R.id.leaderboard_nav);
        RecyclerView board = main.findViewById(R.id.categoryRecyclerview);
        waitUntil(() -> row(board, 1) != null);
        board.scrollToPosition(board.getAdapter().getItemCount() - 1);
        waitUntil(() -> board.getAdapter().getItemCount() == 11 + 2);

        // the same fragment gets a new view, as a pager gives a tab it comes back to
        Fragment fragment = main.getSupportFragmentManager().findFragmentById(R.id.frame);
        // Detaching and attaching with commitNow rebuilds the view on the same fragment instance.
        // The new view must load page 2 again to reach 13 rows, and after a second of idling the
        // count must not grow, so no page is added twice.
        main.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        RecyclerView shown = main.findViewById(R.id.categoryRecyclerview);
        waitUntil(() -> shown.getAdapter() != null && shown.getChildCount() > 0);
        shown.scrollToPosition(shown.getAdapter().getItemCount() - 1);
        waitUntil(() -> shown.getAdapter().getItemCount() == 11 + 2);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(11 + 2, shown.getAdapter().getItemCount());
    }

    @Test
    public void notificationRowOfAUserReusedForAnAnswerShowsNoPicture() throws Exception {
        MainActivity main = startApp();
        NotificationData followed = new NotificationData();
        followed.obj_type = "User";
        followed.message = "Ann Lee followed you";
        followed.created_at = "2021-03-05 02:20:00";
        followed.user_arr = new LeaderDataModel();
        NotificationData answered = new NotificationData();
        answered.obj_type = "Answer";
        answered.message = "Ann Lee answered your question";
        answered.created_at = "2021-03-05 02:20:00";
        // The holder is created and bound by hand so that one holder serves both rows, the way a
        // RecyclerView reuses it.
        NotificationAdapter adapter = new NotificationAdapter(main, Arrays.asList(followed, answered));
        RecyclerView list = new RecyclerView(main);
        list.setLayoutManager(new LinearLayoutManager(main));
        NotificationAdapter.ViewHolder holder = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, 0);
        // The User row carries a user_arr and shows userimg; binding the same holder to the Answer
        // row must hide the image instead of keeping the earlier state.
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.userimg).getVisibility());
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.userimg).getVisibility());
    }

    @Test
    public void aRecycledRowShowsItsOwnAvatarHeartAndLikes() throws Exception {
        LoginData ann = keepLogin(account("Ann", "Lee", "ann@example.com", "secret1"));
        LoginData bob = user("Bob", "Ray");
        LoginData cid = user("Cid", "Roy");
        synchronized (backend.store) {
            // Bob's avatar points at the sunrise image, while Cid keeps none.
            backend.store.users.get(bob.id).avatar = "/assets/uploads/gallery/sunrise.png";
        }
        // Follows in both directions put Bob and Cid in both Ann's followers list and her
        // following list.
        for (LoginData other : new LoginData[]{bob, cid}) {
            api().follow(other.id, ann.id).execute();
            api().follow(ann.id, other.id).execute();
        }
        String sunrise = read(store -> store.gallery.values().stream().filter(g -> g.title.equals("Sunrise")).findFirst().get().id);
        // Ann and Bob both like Sunrise, giving two likes, one of them Ann's.
        api().likeimage(sunrise, ann.id).execute();
        api().likeimage(sunrise, bob.id).execute();
        int orange = Color.parseColor("#FFB74D");

        // Followers, then following: one holder bound to Bob, with his avatar, then to Cid, who has none.
        MainActivity main = startApp();
        for (int nav : new int[]{R.id.follow_nav, R.id.following_nav}) {
            openDrawerItem(main, nav);
            RecyclerView list = main.findViewById(R.id.qrecyclerview);
            waitUntil(() -> row(list, R.id.name_txt, "Cid Roy") != null && row(list, R.id.name_txt, "Bob Ray") != null);
            // A fresh holder is bound first to Bob and then to Cid through bind; the orange bitmap
            // set by hand must go away once Cid, who has no avatar, is bound.
            RecyclerView.ViewHolder holder = list.getAdapter().onCreateViewHolder(list, 0);
            ImageView avatar = bind(list, holder, R.id.name_txt, "Bob Ray").findViewById(R.id.usrimg);
            // Bob's avatar as it shows once loaded, without waiting on the loader.
            Bitmap loaded = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
            loaded.eraseColor(orange);
            avatar.setImageBitmap(loaded);
            bind(list, holder, R.id.name_txt, "Cid Roy");
            // Polled, since clearing or reloading the avatar may finish after bind returns.
            waitUntil(() -> !shows(avatar, orange));
        }

        // The gallery: Sunrise, liked twice and by me, then River, liked by nobody.
        RecyclerView grid = openGallery(startApp());
        // The gallery grid gets the same reuse check: after rebinding from Sunrise to River the
        // like count is blank, and the heart is R.drawable.heart, compared by constant state.
        RecyclerView.ViewHolder holder = grid.getAdapter().onCreateViewHolder(grid, 0);
        View row = bind(grid, holder, R.id.nametxt, "Sunrise");
        assertEquals("2 Likes", text(row, R.id.likecounttv) + " " + text(row, R.id.liketitletv));
        bind(grid, holder, R.id.nametxt, "River");
        assertEquals("", text(row, R.id.likecounttv));
        ImageView heart = row.findViewById(R.id.heartimg);
        assertTrue(heart.getDrawable().getConstantState() == grid.getContext().getDrawable(R.drawable.heart).getConstantState());
    }

    /**
     * Pond adds a second video, so two video pages exist side by side in the pager.
     */
    @Test
    public void fullScreenGalleryPlaysOnlyTheShownVideo() throws Exception {
        synchronized (backend.store) {
            Store.GalleryItem item = new Store.GalleryItem();
            item.id = "200";
            item.name = "pond.mp4";
            item.title = "Pond";
            item.created_at = "2099-01-01 10:00:00";
            backend.store.gallery.put(item.id, item);
        }
        MainActivity main = startApp();
        main.findViewById(R.id.leaderboardbtn).performClick();
        RecyclerView grid = main.findViewById(R.id.galleryrecyclervie);
        waitUntil(() -> row(grid, R.id.nametxt, "Lake") != null);
        // Pond comes first, beside Lake: the pager builds it with Lake's page.
        row(grid, R.id.nametxt, "Lake").findViewById(R.id.pic_img).performClick();
        ViewPager pager = ShadowDialog.getLatestDialog().findViewById(R.id.pager);
        // The pager builds Pond's page beside Lake's, but only the shown Lake is started while
        // Pond stays paused.
        waitUntil(() -> video(pager, "lake.mp4") != null && video(pager, "pond.mp4") != null);
        assertEquals(ShadowVideoView.START, shadowOf(video(pager, "lake.mp4")).getCurrentVideoState());
        assertEquals(ShadowVideoView.PAUSE, shadowOf(video(pager, "pond.mp4")).getCurrentVideoState());

        // Turning to page 0 must swap them, starting Pond and pausing Lake; idle() runs the
        // pending main-looper work first.
        pager.setCurrentItem(0);
        idle();
        assertEquals(ShadowVideoView.START, shadowOf(video(pager, "pond.mp4")).getCurrentVideoState());
        assertEquals(ShadowVideoView.PAUSE, shadowOf(video(pager, "lake.mp4")).getCurrentVideoState());
    }

    /** Whether the image shows a picture loaded in this colour. */
    private static boolean shows(ImageView image, int color) {
        // Compares only the top-left pixel, which suits the single-colour bitmap that the
        // recycled-row test sets.
        return image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0) == color;
    }

    /** The video view of the pager's page that plays this file, or null. */
    private static UniversalVideoView video(ViewPager pager, String name) {
        // Matches by the end of the video path, so a page whose path is unset is skipped.
        for (int i = 0; i < pager.getChildCount(); i++) {
            UniversalVideoView video = pager.getChildAt(i).findViewById(R.id.videoView);
            String path = shadowOf(video).getVideoPath();
            if (path != null && path.endsWith(name)) {
                return video;
            }
        }
        return null;
    }
}
