/*
 * Runs the account screens against the backend replacement. Each test logs in through
 * AppTestSupport.logIn, opens MeSettingFragmentActivity or ChangePwdActivity, and acts through
 * views and dialogs. It then checks up to three places: the screen, the "userInfo" shared
 * preferences and the backend's store. The app's requests finish on other threads, so every wait
 * goes through AppTestSupport.waitUntil.
 */
package com.quanetra.www.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quanetra.backend.BackendServer;
import com.quanetra.www.AppTestSupport;
import com.quanetra.www.R;
import com.quanetra.www.activities.me.ChangePwdActivity;
import com.quanetra.www.activities.me.MeSettingFragmentActivity;
import com.quanetra.www.dao.helper.DBHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/** The update check on demand, account settings, change password, sign out / forced re-login. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * The current test's backend, used to read what the app wrote into the store; a test that
     * restarts the backend replaces it.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startBackend();
        // The flag is static, and a sign-out or an expired session in an earlier test sets it to
        // false; it would otherwise carry over to the next test.
        LoginActivity.isAutoLogin = true; // as in a fresh process
    }

    @After
    public void tearDown() {
        AppTestSupport.stopBackend();
    }

    private static SharedPreferences prefs() {
        // The preferences file where the app keeps the account, token, password and push state
        // that the asserts read.
        return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }

    /** The settings screen as "Me" opens it, once its user-info request has answered. */
    private static MeSettingFragmentActivity openSettings() throws Exception {
        // Starting the activity sends the user-info request, which shows a loading dialog; the
        // wait below ends when that dialog closes.
        MeSettingFragmentActivity settings = Robolectric.buildActivity(MeSettingFragmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MeSettingFragmentActivity.class)).setup().get();
        AppTestSupport.waitUntil("the user info", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return settings;
    }

    private static AlertDialog waitForAlert() throws Exception {
        AppTestSupport.waitUntil("a dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Any AlertDialog counts; the newest one is returned.
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void waitForToast(final String text) throws Exception {
        AppTestSupport.waitUntil("the toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the newest toast is compared, so an older toast with the same text counts
                // only while no newer one has appeared.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void settingsShowTheAccountAndTheSwitchTurnsPushOff() throws Exception {
        AppTestSupport.logIn("mechanic", "mech123");
        final MeSettingFragmentActivity settings = openSettings();
        // The settings content must start at or below the bottom of the title bar.
        AppTestSupport.assertContentBelowTitleBar(settings);

        String text = AppTestSupport.screenText(settings);
        // The seeded mechanic's name, workshop and phone number must all be among the texts shown.
        assertTrue(text, text.contains("李强"));
        assertTrue(text, text.contains("明达汽修"));
        assertTrue(text, text.contains("13800000002"));

        // The refreshing indicator is hidden before the toggle and appears while the push request
        // runs; its return to GONE marks the answer.
        assertFalse(settings.findViewById(R.id.pushswitch_refreshing).isShown());
        settings.findViewById(R.id.push_switch).performClick();
        AppTestSupport.waitUntil("the push setting", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return settings.findViewById(R.id.pushswitch_refreshing).getVisibility() == View.GONE;
            }
        });
        // The default of -1 makes a missing key fail. Push state 0 must appear both in the
        // preferences and in the mechanic's row in the store.
        assertEquals(0, prefs().getInt("push_state", -1));
        assertEquals(Integer.valueOf(0),
                server.getStore().find("users", "loginName", "mechanic").getInteger("pushState"));
    }

    @Test
    public void clearCacheEmptiesTheCacheFolders() throws Exception {
        // A 2048-byte file in the cache folder makes the shown cache size non-zero before
        // clearing.
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
        FileOutputStream out = new FileOutputStream(junk);
        out.write(new byte[2048]);
        out.close();
        AppTestSupport.logIn("mechanic", "mech123");
        MeSettingFragmentActivity settings = openSettings();
        TextView size = (TextView) settings.findViewById(R.id.cacheSpace);
        assertFalse("0B".equals(size.getText().toString()));

        settings.findViewById(R.id.clearcacheline).performClick();
        // The first toast is already shown when performClick returns; the second appears only
        // after the clearing has finished on another thread.
        assertEquals("Clearing the cache…", ShadowToast.getTextOfLatestToast());
        waitForToast("Cache cleared");
        assertFalse(junk.exists());
        // Once the folder is empty, the size label reads "0B".
        assertEquals("0B", size.getText().toString());
    }

    @Test
    public void versionCheckOnDemandSaysItIsTheLatest() throws Exception {
        AppTestSupport.logIn("mechanic", "mech123");
        MeSettingFragmentActivity settings = openSettings();

        // The seed data holds no newer version, so the check answers with an alert saying the app
        // is up to date.
        settings.findViewById(R.id.appVersionline).performClick();
        AlertDialog tip = waitForAlert();
        assertEquals("You have the latest version", shadowOf(tip).getMessage().toString());
    }

    @Test
    public void changedPasswordIsTheOneTheBackendAndTheAppKeep() throws Exception {
        AppTestSupport.logIn("sales", "sales123");
        ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        ((EditText) change.findViewById(R.id.old_pwd)).setText("sales123");
        ((EditText) change.findViewById(R.id.new_pwd)).setText("newSecret9");
        change.findViewById(R.id.btnchange).performClick();

        waitForToast("Password changed");
        // A successful change finishes the screen, and the new password must replace the old one
        // both in the preferences and in the user's row in the store.
        assertTrue(change.isFinishing());
        assertEquals("newSecret9", prefs().getString("password", null));
        assertEquals("newSecret9", server.getStore().find("users", "loginName", "sales").getString("password"));
    }

    @Test
    public void signOutClearsTheAccountAndOpensLogIn() throws Exception {
        AppTestSupport.logIn("mechanic", "mech123");
        final MeSettingFragmentActivity settings = openSettings();

        settings.findViewById(R.id.btnSignout).performClick();
        // Sign-out asks for confirmation first; the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitUntil("sign-out", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return settings.isFinishing();
            }
        });

        assertEquals(LoginActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // Sign-out removes the token and password from the preferences, empties the user table and
        // turns off auto-login, so the login screen waits for typed credentials.
        assertNull(prefs().getString("access_token", null));
        assertNull(prefs().getString("password", null));
        assertEquals(0, DBHelper.getInstance(settings).getUserDao().count());
        assertFalse(LoginActivity.isAutoLogin);
    }

    @Test
    public void expiredSessionShowsTheReLoginDialogThatLeadsToLogIn() throws Exception {
        AppTestSupport.logIn("mechanic", "mech123");
        // The restarted backend loads fresh seed data and so no longer knows the token that the
        // log-in above received.
        server = AppTestSupport.startBackend(); // the server forgets the session

        // the loading dialog stays up under the re-login dialog: no callback follows an invalid token
        final MeSettingFragmentActivity settings = Robolectric.buildActivity(MeSettingFragmentActivity.class)
                .setup().get();
        // The settings request is refused for the unknown token, which brings up the re-login
        // alert in place of the settings content.
        AlertDialog dialog = waitForAlert();
        assertEquals("登录已失效，请重新登录", shadowOf(dialog).getMessage().toString());

        // Confirming the alert finishes the settings screen, starts LoginActivity and leaves
        // auto-login off.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitUntil("the log-in screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return settings.isFinishing();
            }
        });
        assertEquals(LoginActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertFalse(LoginActivity.isAutoLogin);
    }
}
