/*
 * Drives the account screens end to end under Robolectric against the backend inherited from
 * AppTest. Each test creates accounts through the API or the UI, clicks and types on real
 * activities, then checks toasts, the next started activity, what PreferenceUtils holds and the
 * records in backend.store. Google and Facebook sign-in are exercised by answering the intent the
 * screen starts for a result. Some tests switch requests to failing with failRequests and back
 * with pointAppAt, checking that each screen drops its progress dialog and stays open.
 */
package com.app.letsdiskussapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.letsdiskussapp.Activity.ContactActivity;
import com.app.letsdiskussapp.Activity.ForgotPasswordActivity;
import com.app.letsdiskussapp.Activity.LoginAcitivity;
import com.app.letsdiskussapp.Activity.MainActivity;
import com.app.letsdiskussapp.Activity.SignUpActivity;
import com.app.letsdiskussapp.Activity.UpdateCategoryactivity;
import com.app.letsdiskussapp.Activity.UpdatePassword;
import com.app.letsdiskussapp.Adapter.InterestAdapter;
import com.app.letsdiskussapp.DataModel.LoginData;
import com.app.letsdiskussapp.Others.PreferenceUtils;
import com.facebook.FacebookActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.material.navigation.NavigationView;
import com.orhanobut.hawk.Hawk;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import backend.Store;

/**
 * Accounts and settings: logging in (e-mail, Google, Facebook), signing up, the forgotten and the
 * changed password, the category choice, the profile, disabling, logging out, the language,
 * contact us and the terms.
 */
public class AccountsTest extends AppTest {

    /**
     * Five names, one more than the four the category screen refuses; an account given these
     * through updatecategory logs in straight to MainActivity.
     */
    private static final String FIVE_CATEGORIES = "technology,education,health,sports,travel";

    /**
     * Linear scan of the stored users by exact, case-sensitive e-mail; the first match, or null
     * when none, so a later field access fails the test.
     */
    private Store.User user(String email) {
        return backend.store.users.values().stream().filter(user -> email.equals(user.email)).findFirst().orElse(null);
    }

    /**
     * Reads only the menu item's visible flag, which MainActivity sets for a logged-in user or a
     * visitor; the drawer need not be open.
     */
    private static boolean drawerShows(MainActivity main, int itemId) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(itemId).isVisible();
    }

    /** A visitor's "Login" tab. */
    private static LoginAcitivity loginScreen() throws Exception {
        // A fresh app opens as a visitor; clicking R.id.mell must start LoginAcitivity.
        MainActivity main = startApp();
        main.findViewById(R.id.mell).performClick();
        return next(main, LoginAcitivity.class);
    }

    /**
     * Both fields are typed before the click; the first test shows empty fields are caught on the
     * device before any request.
     */
    private static void logIn(LoginAcitivity login, String email, String password) {
        type(login, R.id.emailid, email);
        type(login, R.id.password_edt, password);
        click(login, R.id.loginbtn);
    }

    /** Answers the sign-in request as Google's service does: an account in the result. */
    private static void answerGoogleSignIn(LoginAcitivity login, String accountJson) throws Exception {
        click(login, R.id.gmailbtn);
        // The Google button must start the SDK's sign-in hub for a result; the class-name check
        // proves the SDK flow, not some other screen, was launched.
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity", request.intent.getComponent().getClassName());
        // zab is the SDK's reader of an account in its stored JSON form (GoogleSignInAccount 20.7.0).
        Intent result = new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.zab(accountJson));
        // RESULT_OK on the same intent reaches the login screen's result handling, which signs in
        // with the backend and finishes the activity; waitUntil waits for that finish.
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK, result);
        waitUntil(login::isFinishing);
    }

    /** Fills every field SignUpActivity checks, Hindi and the given e-mail included. */
    private static void fillSignUp(SignUpActivity signup, String email) {
        type(signup, R.id.firstname_edt, "Bob");
        type(signup, R.id.lastname_edt, "Ray");
        click(signup, R.id.hindibtn);
        click(signup, R.id.femalebtn);
        click(signup, R.id.dobtxt);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((Spinner) signup.findViewById(R.id.spinner)).setSelection(3);
        idle();
        type(signup, R.id.email_edt, email);
        type(signup, R.id.password_edt, "secret1");
        type(signup, R.id.confirmpasswprd, "secret1");
        // After this click every checked field holds a valid value, so a submit reaches the server
        // unless the test changes a field first.
        click(signup, R.id.checkbox);
    }

    @Test
    public void loginWithEmailAndPasswordSavesLoginAndLanguage() throws Exception {
        LoginData ann = account("Ann", "Lee", "ann@example.com", "secret1").data;
        // Categories set beforehand so this login ends on MainActivity, not the category screen.
        api().updatecategory(ann.id, FIVE_CATEGORIES).execute();

        LoginAcitivity login = loginScreen();
        // Empty fields are refused in order, e-mail first then password, each with its own toast
        // read without waiting, so no request is made.
        click(login, R.id.loginbtn);
        assertEquals("Please enter your email id", toast());
        type(login, R.id.emailid, "ann@example.com");
        click(login, R.id.loginbtn);
        assertEquals("Please enter your password", toast());
        logIn(login, "ann@example.com", "wrong");
        // A wrong password does go to the server, so its toast has to be waited for.
        waitUntil(() -> "Invalid email or password".equals(toast()));

        // Choosing Hindi on the login screen is what makes the saved language "1" and the main
        // screen's profile title Hindi.
        click(login, R.id.hindibtn);
        logIn(login, "ann@example.com", "secret1");
        waitUntil(login::isFinishing);
        MainActivity main = next(login, MainActivity.class);
        // After login the flag, the user's id and the chosen language are all held by
        // PreferenceUtils.
        assertTrue(PreferenceUtils.getUserLogin());
        assertEquals(ann.id, PreferenceUtils.getLoginData().id);
        assertEquals("1", PreferenceUtils.getLanguage());
        assertEquals("प्रोफाइल", text(main, R.id.metitle));
    }

    @Test
    public void signUpSendsLanguageAndReferralCodeAndRefusesATakenEmail() throws Exception {
        LoginData ann = account("Ann", "Lee", "ann@example.com", "secret1").data;
        // The referral code is set straight on the stored user so the new sign-up can quote it.
        backend.store.users.get(ann.id).my_referal_code = "ANN500";
        LoginAcitivity login = loginScreen();
        click(login, R.id.signupbtn);
        SignUpActivity signup = next(login, SignUpActivity.class);
        // An empty form stops at the first check, the first name.
        click(signup, R.id.signupbtn);
        assertEquals("Please enter firstname", toast());

        fillSignUp(signup, "bob@example.com");
        // Only the confirmation differs here; a mismatch is refused on the device with no request.
        type(signup, R.id.confirmpasswprd, "other");
        click(signup, R.id.signupbtn);
        assertEquals("Password and confirm password not match", toast());
        type(signup, R.id.confirmpasswprd, "secret1");
        type(signup, R.id.edtRefer, "ANN500");
        click(signup, R.id.signupbtn);
        // Success shows an AlertDialog whose name field joins first and last name with no space;
        // the sign-up screen finishes only on its OK button.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertEquals("BobRay", ((TextView) thanks.findViewById(R.id.nametxt)).getText().toString());
        thanks.findViewById(R.id.okbtn).performClick();
        assertTrue(signup.isFinishing());
        Store.User bob = user("bob@example.com");
        // The Hindi choice travels with the sign-up as language "1", and the typed code is stored
        // as the new user's by_referal_code.
        assertEquals("1", bob.lang);
        assertEquals("ANN500", bob.by_referal_code);

        click(login, R.id.signupbtn);
        SignUpActivity again = next(login, SignUpActivity.class);
        // The same address in other letter case is refused by the backend with a toast, and the
        // form stays open.
        fillSignUp(again, "BOB@example.com");
        click(again, R.id.signupbtn);
        waitUntil(() -> "Email already exists".equals(toast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void forgotPasswordChecksTheEmailAndAnswersForKnownAndUnknownOnes() throws Exception {
        account("Ann", "Lee", "ann@example.com", "secret1");
        LoginAcitivity login = loginScreen();
        click(login, R.id.forgotpasswordtxt);
        ForgotPasswordActivity forgot = next(login, ForgotPasswordActivity.class);
        // An address with nothing after "@" is refused on the device before any request.
        type(forgot, R.id.emailaddress, "ann@");
        click(forgot, R.id.restbtn);
        assertEquals("Please enter valid email address", toast());
        type(forgot, R.id.emailaddress, "nobody@example.com");
        click(forgot, R.id.restbtn);
        // A well-formed but unknown address reaches the server, whose refusal comes back as a
        // toast.
        waitUntil(() -> "Email not registered".equals(toast()));

        type(forgot, R.id.emailaddress, "ann@example.com");
        click(forgot, R.id.restbtn);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog sent = ShadowDialog.getLatestDialog();
        // The sent dialog names the address in parentheses; only its OK button closes the screen.
        assertTrue(((TextView) sent.findViewById(R.id.msgtxt)).getText().toString().contains("(ann@example.com)"));
        sent.findViewById(R.id.okbtn).performClick();
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void googleSignInCreatesTheAccountOnceAndAsksForCategories() throws Exception {
        // An account in the SDK's stored JSON form; only its id, names and e-mail are checked
        // against the stored user below.
        String gina = "{\"id\":\"g-4711\",\"email\":\"gina@example.com\",\"displayName\":\"Gina Park\",\"givenName\":\"Gina\","
                + "\"familyName\":\"Park\",\"expirationTime\":\"4102444800\",\"obfuscatedIdentifier\":\"g-4711\",\"grantedScopes\":[\"email\"]}";
        LoginAcitivity login = loginScreen();
        answerGoogleSignIn(login, gina);
        // A new Google account has no categories, so sign-in leads to UpdateCategoryactivity.
        next(login, UpdateCategoryactivity.class);
        Store.User user = user("gina@example.com");
        // The backend keeps the provider and its user id, and the given and family names become
        // first and last name.
        assertEquals(Arrays.asList("google", "g-4711", "Gina", "Park"), Arrays.asList(user.provider, user.provider_uid, user.f_name, user.l_name));
        assertEquals("google", PreferenceUtils.getLoginData().hybridauth_provider_name);

        api().updatecategory(user.id, FIVE_CATEGORIES).execute();
        Hawk.deleteAll(); // logged out, as the drawer's "Logout" does
        LoginAcitivity again = loginScreen();
        answerGoogleSignIn(again, gina);
        next(again, MainActivity.class);
        // A second sign-in with the same Google id finds the existing user: the store still holds
        // one user, and with categories set it goes straight to MainActivity.
        assertEquals(1, backend.store.users.size());
    }

    @Test
    public void facebookButtonStartsTheSdkLoginWithTheCallbackRegistered() throws Exception {
        LoginAcitivity login = loginScreen();
        click(login, R.id.facebookbtn);
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        // The button starts the SDK's FacebookActivity for a result and shows a progress dialog
        // while waiting.
        assertEquals(FacebookActivity.class.getName(), request.intent.getComponent().getClassName());
        Dialog hud = ShadowDialog.getLatestDialog();
        assertTrue(hud.isShowing());

        // The user backs out of Facebook's screen: the registered callback's onCancel takes the HUD down.
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertFalse(hud.isShowing());
    }

    @Test
    public void firstLoginAsksForMoreThanFourCategories() throws Exception {
        String id = account("Ann", "Lee", "ann@example.com", "secret1").data.id;
        LoginAcitivity login = loginScreen();
        logIn(login, "ann@example.com", "secret1");
        waitUntil(login::isFinishing);
        UpdateCategoryactivity choice = next(login, UpdateCategoryactivity.class);
        RecyclerView list = choice.findViewById(R.id.categoryRecyclerview);
        // The fifth row is waited for too, since the fifth click below needs it.
        waitUntil(() -> list.getAdapter() != null && row(list, 4) != null);
        // Seven categories are offered.
        assertEquals(7, list.getAdapter().getItemCount());
        for (int i = 0; i < 4; i++) {
            row(list, i).performClick();
        }
        click(choice, R.id.updatebtn);
        // Four selections are refused with this toast; only the fifth click below lets the update
        // through.
        assertEquals("Please select minimum one categories", toast());

        row(list, 4).performClick();
        click(choice, R.id.updatebtn);
        waitUntil(choice::isFinishing);
        next(choice, MainActivity.class);
        Store.User ann = backend.store.users.get(id);
        // The update clears the first-time flag to "0" and stores exactly the five chosen
        // categories.
        assertEquals("0", ann.first_time);
        assertEquals(Arrays.asList(FIVE_CATEGORIES.split(",")), ann.categories);
    }

    @Test
    public void myProfileShowsAndSavesTheUsersDetails() throws Exception {
        LoginData ann = keepLogin(account("Ann", "Lee", "ann@example.com", "secret1"));
        MainActivity main = startApp();
        openDrawerItem(main, R.id.nav_profile);
        // The earn checkbox turning checked shows the profile has loaded from the server; the
        // fields are read only after that.
        waitUntil(() -> ((CheckBox) main.findViewById(R.id.earncheckbox)).isChecked());
        assertEquals("ann@example.com", text(main, R.id.emailtxt));
        assertEquals("Ann", text(main, R.id.fname_edt));

        // A first name of one space is refused like an empty one.
        type(main, R.id.fname_edt, " ");
        click(main, R.id.updatebtn);
        assertEquals("Please enter firstname", toast());
        type(main, R.id.fname_edt, "Anna");
        type(main, R.id.phone_edt, "5550100");
        type(main, R.id.designation_edt, "Teacher");
        type(main, R.id.about_edt, "I teach.");
        // Clicking the checked box clears it, so can_earn is saved as "0".
        click(main, R.id.earncheckbox);
        click(main, R.id.updatebtn);
        waitUntil(() -> "Profile updated successfully".equals(toast()));
        Store.User user = backend.store.users.get(ann.id);
        assertEquals(Arrays.asList("Anna", "Lee", "5550100", "Teacher", "I teach.", "0"),
                Arrays.asList(user.f_name, user.l_name, user.mobile, user.designation, user.about, user.can_earn));
        // The saved profile is also written into the stored login data, not only to the server.
        assertEquals("Teacher", PreferenceUtils.getLoginData().designation);
        assertEquals("Anna", PreferenceUtils.getLoginData().f_name);
    }

    @Test
    public void myProfilePhotoIsPickedCroppedUploadedAndShown() throws Exception {
        keepLogin(account("Ann", "Lee", "ann@example.com", "secret1"));
        MainActivity main = startApp();
        openDrawerItem(main, R.id.nav_profile);
        // Permissions are granted first so the photo chooser can go straight to the picker.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(main, R.id.userimg);
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        chooser.getListView().performItemClick(null, 1, 1); // "Choose from Library"

        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A 90 by 60 image of one colour, wider than tall, so the square crop shows in the
        // result's sizes.
        File photo = new File(main.getCacheDir(), "photo.png");
        Bitmap picture = Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(200, 30, 90));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        // The crop intent is launched as a real CropImageActivity; the second child of its content
        // is pressed as the crop button and its result is handed back to MainActivity.
        CropImageActivity cropper = launch(CropImageActivity.class, crop.intent);
        ViewGroup cropScreen = (ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0);
        cropScreen.getChildAt(1).performClick(); // "Crop"
        Intent cropped = shadowOf(cropper).getResultIntent();
        shadowOf(main).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), cropped);

        // The cropped file's bytes must arrive among the backend's files under the answers upload
        // folder, where the profile upload lands.
        byte[] square = Files.readAllBytes(new File(cropped.<Uri>getParcelableExtra("CROP_IMAGE_EXTRA_RESULT_URI").getPath()).toPath());
        waitUntil(() -> backend.store.files.entrySet().stream().anyMatch(
                file -> file.getKey().startsWith("/assets/uploads/answers/") && Arrays.equals(square, file.getValue())));
        Bitmap shown = ((BitmapDrawable) ((ImageView) main.findViewById(R.id.userimg)).getDrawable()).getBitmap();
        // The shown image is square after the crop, and its centre keeps the picked colour's red
        // channel within 10.
        assertEquals(shown.getWidth(), shown.getHeight());
        assertEquals(200, Color.red(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)), 10);
    }

    @Test
    public void changePasswordChecksTheCurrentOneAndChangesIt() throws Exception {
        keepLogin(account("Ann", "Lee", "ann@example.com", "secret1"));
        MainActivity main = startApp();
        View link = drawerHeader(main).findViewById(R.id.tvPasswordChange);
        // The change-password link in the drawer header is visible for an account logged in by
        // e-mail.
        assertEquals(View.VISIBLE, link.getVisibility());
        link.performClick();
        UpdatePassword change = next(main, UpdatePassword.class);
        click(change, R.id.submitbtn);
        // Device checks run in order, current password given and then confirmation equal to the
        // new one; only after both is the server asked.
        assertEquals(change.getString(R.string.msg_old_password), toast());
        type(change, R.id.etOldPassword, "wrong1");
        type(change, R.id.etNewPassword, "secret2");
        type(change, R.id.etConfirmNewPassword, "secret3");
        click(change, R.id.submitbtn);
        assertEquals(change.getString(R.string.confirm_pass_msg), toast());
        type(change, R.id.etConfirmNewPassword, "secret2");
        click(change, R.id.submitbtn);
        // A wrong current password is refused by the server.
        waitUntil(() -> "Current password is incorrect".equals(toast()));

        type(change, R.id.etOldPassword, "secret1");
        click(change, R.id.submitbtn);
        waitUntil(change::isFinishing);
        assertEquals("Your password has been changed successfully", toast());
        // After the change only the new password authenticates.
        assertTrue(api().authenticate("ann@example.com", "secret2").execute().body().status);
        assertFalse(api().authenticate("ann@example.com", "secret1").execute().body().status);
    }

    @Test
    public void disabledAccountIsLoggedOutAndCannotLogInAgain() throws Exception {
        keepLogin(account("Ann", "Lee", "ann@example.com", "secret1"));
        MainActivity main = startApp();
        // The drawer item with id blogs_nav opens the disable-account dialog, which names the
        // user.
        openDrawerItem(main, R.id.blogs_nav);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) confirm.findViewById(R.id.usrnamtxt)).getText().toString().startsWith("Ann Lee"));
        confirm.findViewById(R.id.disblebtn).performClick();
        // Disabling logs the user out and restarts MainActivity as a visitor.
        waitUntil(main::isFinishing);
        MainActivity visitor = next(main, MainActivity.class);
        assertFalse(PreferenceUtils.getUserLogin());

        visitor.findViewById(R.id.mell).performClick();
        LoginAcitivity login = next(visitor, LoginAcitivity.class);
        logIn(login, "ann@example.com", "secret1");
        // The backend refuses a disabled account's login with its own message and the login screen
        // stays.
        waitUntil(() -> "Your account is disabled".equals(toast()));
        assertFalse(login.isFinishing());
    }

    @Test
    public void logoutClearsStoredDataAndShowsTheVisitorsDrawer() throws Exception {
        keepLogin(account("Ann", "Lee", "ann@example.com", "secret1"));
        MainActivity main = startApp();
        assertTrue(drawerShows(main, R.id.nav_logout));
        // Logout finishes the activity at once, with no request to wait for.
        openDrawerItem(main, R.id.nav_logout);
        assertTrue(main.isFinishing());
        MainActivity visitor = next(main, MainActivity.class);
        // The stored login data is gone, and the new MainActivity shows the visitor's drawer: no
        // profile or logout item, header hidden, "Login" tab title.
        assertNull(PreferenceUtils.getLoginData());
        assertFalse(drawerShows(visitor, R.id.nav_profile));
        assertFalse(drawerShows(visitor, R.id.nav_logout));
        assertEquals(View.GONE, drawerHeader(visitor).getVisibility());
        assertEquals("Login", text(visitor, R.id.metitle));
    }

    /** The toolbar's language chip, its popup button pressed: the MainActivity started next. */
    private static MainActivity switchLanguage(MainActivity main, String chip, String button) {
        idle();
        // The chip is the action view of the toolbar's languagebtn item; its label shows the
        // current language and its popup offers the other.
        View langbox = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.languagebtn).getActionView();
        assertEquals(chip, text(langbox, R.id.lname));
        langbox.findViewById(R.id.mainLay).performClick();
        PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        TextView langbtn = popup.getContentView().findViewById(R.id.langbtn);
        assertEquals(button, langbtn.getText().toString());
        langbtn.performClick();
        // Switching restarts MainActivity so the screen is rebuilt in the new language.
        assertTrue(main.isFinishing());
        return next(main, MainActivity.class);
    }

    @Test
    public void languageChipSwitchesBetweenEnglishAndHindi() throws Exception {
        // English to Hindi stores "1"; the switch back below stores "0".
        MainActivity hindi = switchLanguage(startApp(), "English", "हिन्दी भाषा");
        assertEquals("1", PreferenceUtils.getLanguage());
        assertEquals("होम", text(hindi, R.id.hometitle));
        assertEquals("लॉग इन", text(hindi, R.id.metitle));
        NavigationView drawer = hindi.findViewById(R.id.nav_view);
        // Drawer item titles switch to the Hindi resources too.
        assertEquals(hindi.getString(R.string.contactus1), drawer.getMenu().findItem(R.id.contact_nav).getTitle().toString());

        MainActivity english = switchLanguage(hindi, "हिन्दी भाषा", "English");
        assertEquals("0", PreferenceUtils.getLanguage());
        assertEquals("Login", text(english, R.id.metitle));
    }

    @Test
    public void contactUsChecksTheFormAndStoresTheMessage() throws Exception {
        MainActivity main = startApp();
        openDrawerItem(main, R.id.contact_nav);
        ContactActivity contact = next(main, ContactActivity.class);
        click(contact, R.id.submitbtn);
        // Checks run name, e-mail given, e-mail well formed, each stopping at its own toast
        // without a request.
        assertEquals("Please enter your Name", toast());
        type(contact, R.id.name_edit, "Ann Lee");
        click(contact, R.id.submitbtn);
        assertEquals("Please enter your Email", toast());
        type(contact, R.id.email_edit, "ann@");
        click(contact, R.id.submitbtn);
        assertEquals("Please enter valid  Email", toast());

        type(contact, R.id.email_edit, "ann@example.com");
        type(contact, R.id.subject_edit, "Hello");
        type(contact, R.id.msg_edit, "Nice app.");
        click(contact, R.id.submitbtn);
        waitUntil(contact::isFinishing);
        assertEquals(contact.getString(R.string.contact_msg), toast());
        // The message reaches the backend's list with its text and e-mail.
        assertEquals("Nice app.", backend.store.messages.get(0).get("msg"));
        assertEquals("ann@example.com", backend.store.messages.get(0).get("email"));
    }

    @Test
    public void termsAndConditionsOpenAndClose() throws Exception {
        MainActivity main = startApp();
        openDrawerItem(main, R.id.tc_nav);
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        terms.findViewById(R.id.closetxt).performClick();
        assertFalse(terms.isShowing());
    }

    @Test
    public void failingServerLeavesEachAccountScreenUsable() throws Exception {
        String gina = "{\"id\":\"g-4711\",\"email\":\"gina@example.com\",\"displayName\":\"Gina Park\",\"givenName\":\"Gina\","
                + "\"familyName\":\"Park\",\"expirationTime\":\"4102444800\",\"obfuscatedIdentifier\":\"g-4711\",\"grantedScopes\":[\"email\"]}";
        LoginAcitivity login = loginScreen();
        // From here every request fails, so each screen below is seen in its failure path.
        failRequests();
        logIn(login, "ann@example.com", "secret1");
        Dialog hud = ShadowDialog.getLatestDialog();
        waitUntil(() -> !hud.isShowing());
        // A failed login request is reported as "Invalid password" after the progress dialog
        // closes, not as a connection problem.
        assertEquals("Invalid password", toast());

        click(login, R.id.gmailbtn);
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.zab(gina)));
        waitUntil(() -> !hud.isShowing());
        // A failed Google sign-in shows the connection message instead.
        assertEquals("Please check your internet connection", toast());

        click(login, R.id.forgotpasswordtxt);
        ForgotPasswordActivity forgot = next(login, ForgotPasswordActivity.class);
        type(forgot, R.id.emailaddress, "ann@example.com");
        click(forgot, R.id.restbtn);
        Dialog forgotHud = ShadowDialog.getLatestDialog();
        waitUntil(() -> !forgotHud.isShowing());
        // Forgot password stays open when its request fails.
        assertFalse(forgot.isFinishing());

        click(login, R.id.signupbtn);
        SignUpActivity signup = next(login, SignUpActivity.class);
        fillSignUp(signup, "bob@example.com");
        click(signup, R.id.signupbtn);
        Dialog signupHud = ShadowDialog.getLatestDialog();
        waitUntil(() -> !signupHud.isShowing());
        // A failed sign-up leaves both the sign-up and the login screens open.
        assertFalse(signup.isFinishing());
        assertFalse(login.isFinishing());

        // The failed Google sign-in doesn't keep a later one from going through.
        pointAppAt(backend.baseUrl());
        answerGoogleSignIn(login, gina);
        // Requests fail again right after sign-in, so the category screen's own load fails; Select
        // All then must not finish the screen.
        failRequests();
        UpdateCategoryactivity choice = next(login, UpdateCategoryactivity.class);
        Dialog choiceHud = ShadowDialog.getLatestDialog();
        waitUntil(() -> !choiceHud.isShowing());
        click(choice, R.id.cbSelectAll);
        assertFalse(choice.isFinishing());

        pointAppAt(backend.baseUrl());
        // MainActivity starts with a working server and waits for its category list before
        // requests fail again.
        MainActivity main = startApp();
        waitUntil(() -> ((RecyclerView) main.findViewById(R.id.categoryrecycler)).getAdapter() != null);
        failRequests();
        openDrawerItem(main, R.id.blogs_nav);
        ShadowDialog.getLatestDialog().findViewById(R.id.disblebtn).performClick();
        Dialog mainHud = ShadowDialog.getLatestDialog();
        waitUntil(() -> !mainHud.isShowing());
        assertFalse(main.isFinishing());
        // A failed disable keeps the user logged in and the screen open.
        assertTrue(PreferenceUtils.getUserLogin());
        // My profile can't get the user's details and drops its spinner.
        openDrawerItem(main, R.id.nav_profile);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Please check your internet connection", toast());
    }

    @Test
    public void changePasswordRefusesAConfirmationInOtherLetterCase() throws Exception {
        keepLogin(account("Ann", "Lee", "ann@example.com", "secret1"));
        MainActivity main = startApp();
        drawerHeader(main).findViewById(R.id.tvPasswordChange).performClick();
        UpdatePassword change = next(main, UpdatePassword.class);
        type(change, R.id.etOldPassword, "secret1");
        // Only letter case differs between new password and confirmation, and the screen refuses
        // it.
        type(change, R.id.etNewPassword, "Secret2");
        type(change, R.id.etConfirmNewPassword, "secret2");
        click(change, R.id.submitbtn);
        assertEquals(change.getString(R.string.confirm_pass_msg), toast());
        assertFalse(change.isFinishing());
    }

    @Test
    public void interestMarksStayWithTheirRowsWhenRowsAreReused() throws Exception {
        MainActivity main = startApp();
        // Binding positions 0 and 1 into one holder acts like a recycled row; the selection mark
        // must follow the position, not the holder.
        InterestAdapter adapter = new InterestAdapter(main, new ArrayList<>());
        RecyclerView list = new RecyclerView(main);
        list.setLayoutManager(new LinearLayoutManager(main));
        InterestAdapter.ViewHolder holder = adapter.onCreateViewHolder(list, 0);
        View mark = holder.itemView.findViewById(R.id.select);
        adapter.onBindViewHolder(holder, 0);
        // click returns whether a listener handled the click.
        assertTrue(click(holder.itemView.findViewById(R.id.clicklayout)));
        assertEquals(View.VISIBLE, mark.getVisibility());
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.GONE, mark.getVisibility());
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, mark.getVisibility());
    }
}
