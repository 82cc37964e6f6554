/*
 * Robolectric tests that drive the sign-up, sign-in, personal info and forgot-password screens
 * opened from the map menu. They check stored prefs, on-screen text, toasts and the state of the
 * server that AppDriver runs on 127.0.0.1. The helpers open the screen through the tutorial page
 * and act on whichever fragment currently fills R.id.frm_sign_upin. They also post form requests
 * straight to the server to set up or inspect players. Idling the main looper and
 * AppDriver.runUntil let queued fragment changes and asynchronous replies finish before each
 * assertion.
 */
package businesses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import map.ActivityMap;
import net.raltelin.treasure.AppDriver;
import net.raltelin.treasure.R;
import net.raltelin.treasure.TreasurePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /** The map menu's sign-up entry: its tutorial page, then the sign-in / sign-up screen. */
    static SignupActivity openSignup(ActivityMap map) {
        // Each follow step moves one screen on: from the map to the tutorial, then from the
        // tutorial to the sign-up screen.
        map.findViewById(R.id.btn_menu_signup).performClick();
        Activity tutorial = AppDriver.follow(map);
        assertTrue(tutorial instanceof ToturialActivity);
        SignupActivity signup = (SignupActivity) AppDriver.follow(tutorial);
        // Idling lets the screen's first fragment attach before shown() looks it up.
        idle();
        return signup;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Fragment shown(SignupActivity signup) {
        // Fragments are replaced as the user moves between forms, so the tests query again after
        // each switch instead of keeping an old reference.
        return signup.getSupportFragmentManager().findFragmentById(R.id.frm_sign_upin);
    }

    /**
     * The id must name an EditText inside the current fragment's view, or the cast fails.
     */
    static void type(Fragment fragment, int id, String text) {
        ((EditText) fragment.getView().findViewById(id)).setText(text);
    }

    static void click(Fragment fragment, int id) {
        fragment.getView().findViewById(id).performClick();
    }

    static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    static String string(int id) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }

    /** A request straight to the stand-in server, as another device would make it. */
    static String post(String path, String form) throws Exception {
        // Called only for its effect, so the server exists before its port is used.
        AppDriver.server();
        HttpURLConnection con = (HttpURLConnection) new URL("http://127.0.0.1:" + AppDriver.PORT + "/" + path).openConnection();
        // Setting doOutput makes the connection send a POST that carries the form body.
        con.setDoOutput(true);
        try (OutputStream out = con.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = con.getInputStream()) {
            // The whole reply body is read. An error status makes getInputStream throw, which
            // fails the calling test.
            in.transferTo(body);
        }
        return body.toString("UTF-8");
    }

    static String uniqueName(String prefix) {
        // The nanoTime suffix in base 36 keeps names distinct from run to run on the same server,
        // so a name left by an earlier run does not trigger the duplicate error.
        return prefix + Long.toString(System.nanoTime(), 36);
    }

    /**
     * All four fields are filled before the press, because validation runs on the press.
     */
    static void signUp(SignUpFragment form, String name, String password, String repassword, String mobile) {
        type(form, R.id.edt_username, name);
        type(form, R.id.edt_password, password);
        type(form, R.id.edt_repassword, repassword);
        type(form, R.id.edt_mobile, mobile);
        click(form, R.id.btn_signup);
    }

    /**
     * Sign up from the map menu: the form's checks, register, the gift coins, reset_islogin and the
     * member screen; signing up again with the same name shows the duplicate error.
     */
    @Test
    public void signUpRegistersThePlayerWithItsGiftCoins() throws Exception {
        ActivityMap map = AppDriver.openMap(AppDriver.startApp());
        SignupActivity signup = openSignup(map);
        // The sign-in form comes first, and its sign-up button switches to the registration form.
        assertTrue(shown(signup) instanceof SignInFragment);
        click(shown(signup), R.id.btn_signup);
        // a quick second tap, before the first takes effect
        click(shown(signup), R.id.btn_signup);
        // After idling, the cast checks that the double tap still leaves a single SignUpFragment
        // showing.
        idle();
        SignUpFragment form = (SignUpFragment) shown(signup);

        // short name, passwords that differ and a short mobile: one line for each, nothing sent
        signUp(form, "ab", "abc", "abd", "0912");
        // All validation errors are gathered in one dialog, so the assertions check which lines
        // its message contains.
        Dialog errors = ShadowDialog.getLatestDialog();
        String message = ((TextView) errors.findViewById(R.id.txt_message)).getText().toString();
        assertTrue(message.contains(string(R.string.settingsignup_error_username_minlength)));
        assertTrue(message.contains(string(R.string.settingsignup_error_password_missmatch)));
        assertTrue(message.contains(string(R.string.settingsignup_error_mobile_minlength)));
        // The 3-character "abc" raises no password length error, while the 2-character "ab" below
        // does, which pins the minimum at 3.
        assertFalse(message.contains(string(R.string.settingsignup_error_password_minlength)));
        errors.findViewById(R.id.btn_ok).performClick();
        signUp(form, "abc", "ab", "ab", "09121234567");
        message = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_message)).getText().toString();
        assertTrue(message.contains(string(R.string.settingsignup_error_password_minlength)));
        // Failed validation sends nothing, so the registered id stays 0.
        assertEquals(0, TreasurePrefs.getPlayerRegisteredId(signup));

        // Vehicle weight is read as the coin balance, so the gift can be checked as added only on
        // a successful registration.
        float coins = TreasurePrefs.getVehicleWeight(signup);
        float gift = TreasurePrefs.getGiftCoinAmount(signup);
        assertTrue(gift > 0);
        String name = uniqueName("hunter");
        // a blocked registration: no id, no gift
        AppDriver.server().override("register", 200, "{\"result\":\"0\"}");
        try {
            signUp(form, name, "secret", "secret", "09121234567");
            // runUntil waits for the asynchronous reply's toast.
            assertTrue(AppDriver.runUntil(() -> ShadowToast.showedToast(string(R.string.settingsignup_block))));
        } finally {
            AppDriver.server().override("register", 0, null);
        }
        assertEquals(0, TreasurePrefs.getPlayerRegisteredId(signup));
        // The blocked attempt left the balance unchanged, within 0.001.
        assertEquals(coins, TreasurePrefs.getVehicleWeight(signup), 0.001f);

        // The same name is accepted once the override is removed.
        signUp(form, name, "Secret", "Secret", "09121234567");
        assertTrue("the member screen", AppDriver.runUntil(() -> shown(signup) instanceof IsMemberFragment));
        int id = TreasurePrefs.getPlayerRegisteredId(signup);
        assertTrue(id > 0);
        // The gift is added once: a balance of 100 and a gift of 50 give 150.
        assertEquals(coins + gift, TreasurePrefs.getVehicleWeight(signup), 0.001f);
        assertEquals(String.valueOf(id), text(shown(signup), R.id.txt_playerid));
        assertEquals(name, text(shown(signup), R.id.txt_username));
        // Asks the server directly that it now marks this player as logged in.
        assertTrue(post("get_islogin", "player_id=" + id).contains("\"ISLogin\":\"1\""));

        // a registered player gets the sign-up form; the same name again is refused
        signup.onBackPressed();
        SignupActivity again = openSignup(map);
        SignUpFragment second = (SignUpFragment) shown(again);
        // A different password does not matter: the server refuses the name.
        signUp(second, name, "other", "other", "09121234567");
        assertTrue(AppDriver.runUntil(() -> ShadowToast.showedToast(string(R.string.settingsignup_duplicate))));
        // The refused duplicate leaves the stored id unchanged.
        assertEquals(id, TreasurePrefs.getPlayerRegisteredId(again));
        assertTrue(shown(again) instanceof SignUpFragment);

        // the name and password signed up with sign in: refused only as already signed in
        click(shown(again), R.id.btn_signin);
        idle();
        SignInFragment signIn = (SignInFragment) shown(again);
        type(signIn, R.id.edt_username, name);
        type(signIn, R.id.edt_password, "Secret");
        click(signIn, R.id.btn_signin);
        // The correct credentials still get this toast, because the server has the player marked
        // as logged in.
        assertTrue(AppDriver.runUntil(() -> ShadowToast.showedToast(string(R.string.settingsignup_error_islogin_before))));
    }

    /**
     * Sign in of a player registered elsewhere: login, get_islogin, the player stored, reset_islogin,
     * member info, then personal info loaded from and saved to the server; a second sign-in while
     * logged in is refused.
     */
    @Test
    public void signInStoresThePlayerAndItsPersonalInfoGoesToTheServer() throws Exception {
        String name = uniqueName("seeker");
        // Registering by a direct post gives a player that this device has never stored.
        String reply = post("register", "username=" + name + "&password=pass1&mobile=09120000000");
        // Strips every non-digit from the reply, which leaves the new id as a string, provided the
        // reply holds no other digits.
        String id = reply.replaceAll("\\D", "");
        // Each value ends in '+', an encoded space; "Ann+Lee+" becomes "Ann Lee ", and the
        // assertions below expect it trimmed to "Ann Lee".
        post("player_personal_infos", "player_id=" + id + "&fullname=Ann+Lee+&fathername=Bob+&mellicode=123+&address=Main+St+&postalcode=456+&tel=789+");

        ActivityMap map = AppDriver.openMap(AppDriver.startApp());
        SignupActivity signup = openSignup(map);
        SignInFragment signIn = (SignInFragment) shown(signup);
        type(signIn, R.id.edt_username, name);
        type(signIn, R.id.edt_password, "wrong");
        click(signIn, R.id.btn_signin);
        assertTrue(AppDriver.runUntil(() -> ShadowToast.showedToast(string(R.string.settingsignup_error_invalid))));
        assertEquals(0, TreasurePrefs.getPlayerRegisteredId(signup));

        // Fetched again after the failed attempt, in case the fragment was replaced.
        signIn = (SignInFragment) shown(signup);
        // "PASS1" differs from the registered "pass1" only in case, and the test expects this
        // sign-in to succeed.
        type(signIn, R.id.edt_password, "PASS1");
        click(signIn, R.id.btn_signin);
        assertTrue("the member screen", AppDriver.runUntil(() -> shown(signup) instanceof IsMemberFragment));
        assertEquals(Integer.parseInt(id), TreasurePrefs.getPlayerRegisteredId(signup));
        assertEquals(id, text(shown(signup), R.id.txt_playerid));
        assertTrue(post("get_islogin", "player_id=" + id).contains("\"ISLogin\":\"1\""));

        click(shown(signup), R.id.btn_personalinfo);
        // a quick second tap, before the first takes effect
        click(shown(signup), R.id.btn_personalinfo);
        idle();
        PersonalInfoFragment info = (PersonalInfoFragment) shown(signup);
        // Waits for the asynchronous load to fill the fields.
        assertTrue(AppDriver.runUntil(() -> text(info, R.id.edt_fullname).equals("Ann Lee")));
        assertEquals("123", text(info, R.id.edt_melicode));
        assertEquals("456", text(info, R.id.edt_postalcode));
        assertEquals("Main St", text(info, R.id.edt_address));
        // Only the phone number changes; the post below checks that the server stored it.
        type(info, R.id.edt_tel, "02155555555");
        click(info, R.id.btn_sendinfo);
        assertTrue(AppDriver.runUntil(() -> ShadowToast.showedToast(string(R.string.personalinfo_done))));
        assertTrue(post("get_player_personal_infos", "player_id=" + id).contains("02155555555"));

        // the same player signing in again while logged in is refused
        signup.onBackPressed();
        SignupActivity again = openSignup(map);
        click(shown(again), R.id.btn_signin);
        idle();
        SignInFragment second = (SignInFragment) shown(again);
        type(second, R.id.edt_username, name);
        type(second, R.id.edt_password, "pass1");
        // Clears earlier toasts so that showedToast matches only this attempt.
        ShadowToast.reset();
        click(second, R.id.btn_signin);
        assertTrue(AppDriver.runUntil(() -> ShadowToast.showedToast(string(R.string.settingsignup_error_islogin_before))));
        // A refused sign-in stays on the sign-in form.
        assertTrue(shown(again) instanceof SignInFragment);
    }

    /** Forgot password: an unknown user gets its message, a known one the new password and sign-in. */
    @Test
    public void forgotPasswordAsksTheServerToResetIt() throws Exception {
        String name = uniqueName("forgetful");
        // Registered straight at the server, so the user exists before the screen opens.
        post("register", "username=" + name + "&password=pass1&mobile=09120000000");
        SignupActivity signup = openSignup(AppDriver.openMap(AppDriver.startApp()));
        click(shown(signup), R.id.btn_forgot);
        // a quick second tap, before the first takes effect
        click(shown(signup), R.id.btn_forgot);
        idle();
        ForgotPasswordFragment forgot = (ForgotPasswordFragment) shown(signup);
        // The "nobody" prefix gives a name that was never registered.
        type(forgot, R.id.edt_username, "nobody" + name);
        click(forgot, R.id.btn_forgot);
        assertTrue(AppDriver.runUntil(() -> ShadowToast.showedToast(string(R.string.forgotpass_invalid_user))));
        // An unknown user keeps the forgot-password form open.
        assertTrue(shown(signup) instanceof ForgotPasswordFragment);

        type(forgot, R.id.edt_username, name);
        // tapped twice: both replies say the user exists
        click(forgot, R.id.btn_forgot);
        click(forgot, R.id.btn_forgot);
        // Both replies arriving must still end on the sign-in form.
        assertTrue(AppDriver.runUntil(() -> shown(signup) instanceof SignInFragment));
        // runUntil has already waited for the reply, so the toast is checked directly.
        assertTrue(ShadowToast.showedToast(string(R.string.forgotpass_newpass_sent)));
    }
}
