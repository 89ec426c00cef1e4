package com.app.letsdiskussapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Runs the app in Robolectric against a fresh backend stand-in on a free local port.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.app.letsdiskussapp.com.squareup.picasso");
        backend = Backend.start("127.0.0.1", 0);
        pointAppAt(backend.baseUrl());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    protected static void pointAppAt(String baseUrl) {
        ApiUtils.Base_URL = baseUrl;
        ApiUtils.BlogsImageBaseUrl = baseUrl + "assets/uploads/blogs/";
        ApiUtils.GalleryImageBaseUrl = baseUrl + "assets/uploads/gallery/";
    }

    protected static ApiInterface api() {
        return ApiUtils.getInterfaceService();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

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

    /** The activity that the given one started last, set up and shown. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("expected " + type.getSimpleName() + " to be started", intent != null && intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The app's start: the splash screen, then MainActivity. */
    protected static MainActivity startApp() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
            return splash.isFinishing();
        });
        return next(splash, MainActivity.class);
    }

    /** Taps an item of MainActivity's drawer. */
    protected static void openDrawerItem(MainActivity main, int itemId) {
        NavigationView drawer = main.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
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
