package com.app.letsdiskussapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.letsdiskussapp.Activity.MainActivity;
import com.app.letsdiskussapp.Activity.SplashActivity;
import com.app.letsdiskussapp.DataModel.LoginData;
import com.app.letsdiskussapp.Others.PreferenceUtils;
import com.app.letsdiskussapp.Rest.ApiInterface;
import com.app.letsdiskussapp.Rest.ApiUtils;
import com.app.letsdiskussapp.ServicesModel.LoginModel;
import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import backend.Backend;
import backend.Store;

/**
 * Runs the app in Robolectric against a fresh backend stand-in on a free local port, with the
 * helpers the test classes share.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {
    /** The controller of each activity that launch built, to bring it back with comeBack. */
    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.app.letsdiskussapp.com.squareup.picasso");
        backend = Backend.start("127.0.0.1", 0);
        pointAppAt(backend.baseUrl());
    }

    @After
    public void stopBackend() {
        controllers.clear();
        backend.stop();
    }

    protected static void pointAppAt(String baseUrl) {
        ApiUtils.Base_URL = baseUrl;
        ApiUtils.BlogsImageBaseUrl = baseUrl + "assets/uploads/blogs/";
        ApiUtils.GalleryImageBaseUrl = baseUrl + "assets/uploads/gallery/";
    }

    /** From now on every request of the app gets an HTTP error (the stand-in's 404), as from a failing server. */
    protected void failRequests() {
        pointAppAt(backend.baseUrl() + "down/");
    }

    protected static ApiInterface api() {
        return ApiUtils.getInterfaceService();
    }

    // ---------------------------------------------------------------- the stand-in's data

    /** An account made through the stand-in's signup; returns its login. */
    protected static LoginModel account(String first, String last, String email, String password) throws Exception {
        api().registerUser(first, last, email, password, "Female", "India", "", "English", 1).execute();
        return api().authenticate(email, password).execute().body();
    }

    /** Keeps a login the way LoginAcitivity does after a successful login. */
    protected static LoginData keepLogin(LoginModel login) {
        login.data.profilepic = login.avatar;
        PreferenceUtils.saveLoginData(login.data);
        PreferenceUtils.setLanguage("0");
        PreferenceUtils.setUserLogin(true);
        return login.data;
    }

    /** A question asked through the stand-in with these tags; returns its id. */
    protected static String ask(LoginData user, String title, String category, String tags) throws Exception {
        return api().addquestion(user.id, title, "0", tags, "0", "", category).execute().body().id;
    }

    protected static String ask(LoginData user, String title, String category) throws Exception {
        return ask(user, title, category, "one,two,three");
    }

    /** An answer posted through the stand-in, dated now; returns its id. */
    protected static String answer(LoginData author, String questionId, String content) throws Exception {
        return api().addAnswer(author.id, questionId, content, "", "0", "0").execute().body().id;
    }

    protected static String blog(LoginData owner, String title, String url) throws Exception {
        return api().addblog(owner.id, title, "0", "", url, "About " + title, "technology").execute().body().id;
    }

    /** A read of the stand-in's data, made while no request changes it. */
    protected <T> T read(Function<Store, T> query) {
        synchronized (backend.store) {
            return query.apply(backend.store);
        }
    }

    protected boolean reacted(LoginData user, String type, String id, String action) {
        return read(store -> store.reactions.stream().anyMatch(r -> r.user_id.equals(user.id)
                && r.obj_type.equals(type) && r.obj_id.equals(id) && r.action.equals(action)));
    }

    protected boolean follows(LoginData follower, LoginData followee) {
        return read(store -> store.follows.stream().anyMatch(f -> f.follower.equals(follower.id) && f.followee.equals(followee.id)));
    }

    // ---------------------------------------------------------------- activities

    /** Builds the activity, sets it up and keeps its controller for comeBack. */
    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /** The activity that the given one started last, set up and shown. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("expected " + type.getSimpleName() + " to be started", intent != null && intent.getComponent().getClassName().equals(type.getName()));
        return launch(type, intent);
    }

    /** The app's start: the splash screen, then MainActivity. */
    protected static MainActivity startApp() throws Exception {
        SplashActivity splash = launch(SplashActivity.class, null);
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
            return splash.isFinishing();
        });
        return next(splash, MainActivity.class);
    }

    /** Leaves the activity and comes back to it, as when a screen it opened closes. */
    protected static void comeBack(Activity activity) {
        controllers.get(activity).pause().resume();
        idle();
    }

    // ---------------------------------------------------------------- the screen

    /** Runs what the main looper has due. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            idle();
            Thread.sleep(20);
        }
    }

    /** Runs the main looper for a second, for answers that change nothing to wait for. */
    protected static void settle() throws InterruptedException {
        long until = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > until);
    }

    /** Clicks the view and runs what the click posted; true where a click listener took it. */
    protected static boolean click(View view) {
        boolean handled = view.performClick();
        idle();
        return handled;
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static void type(View parent, int id, String text) {
        ((EditText) parent.findViewById(id)).setText(text);
    }

    protected static void type(Activity activity, int id, String text) {
        type(activity.getWindow().getDecorView(), id, text);
    }

    /** The text of the TextView `id` under `parent`, or null where there is none. */
    protected static String text(View parent, int id) {
        TextView view = parent == null ? null : parent.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The row at this adapter position, or null while the list shows none. */
    protected static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The shown row of a list whose text view `id` reads `value`, or null. */
    protected static View row(RecyclerView list, int id, String value) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView view = child.findViewById(id);
            if (view != null && view.isShown() && value.equals(view.getText().toString())) {
                return child;
            }
        }
        return null;
    }

    /** A holder made by the adapter and bound to each position in turn, as a reused row is. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected static View reused(RecyclerView.Adapter adapter, Activity activity, int... positions) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, 0);
        for (int position : positions) {
            adapter.onBindViewHolder(holder, position);
        }
        return holder.itemView;
    }

    /** Binds the list's adapter on the holder to the first item whose text view `id` reads `value`. */
    @SuppressWarnings("unchecked")
    protected static View bind(RecyclerView list, RecyclerView.ViewHolder holder, int id, String value) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).onBindViewHolder(holder, i);
            if (value.equals(text(holder.itemView, id))) {
                return holder.itemView;
            }
        }
        throw new AssertionError("no item " + value);
    }

    /** The resource of the left icon of the text view `id` under `row`. */
    protected static int icon(View row, int id) {
        return shadowOf(((TextView) row.findViewById(id)).getCompoundDrawables()[0]).getCreatedFromResId();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Types the tag into the form's tag field and adds it. */
    protected static void addTag(Activity form, String tag) {
        type(form, R.id.tagtv, tag);
        click(form, R.id.addrl);
    }

    protected static View drawerHeader(Activity activity) {
        return ((NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0);
    }

    /** Taps an item of the activity's drawer. */
    protected static void openDrawerItem(Activity activity, int itemId) {
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    protected static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView().getRootView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
