/*
 * Drives LoginActivity against the backend replacement through the start-up version check, typed
 * and automatic log-in, push channel registration, the update download and the hidden server
 * switch. Three kinds of state are shared between tests. The backend is restarted in setUp, the
 * static LoginActivity.isAutoLogin is reset to true, and the static server URLs that the switch
 * test changes are restored in its finally block. launch waits for the version check's loading
 * dialog to close; waitForFinish waits for the screen to finish after a successful log-in.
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
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.quanetra.backend.BackendServer;
import com.quanetra.www.AppTestSupport;
import com.quanetra.www.R;
import com.quanetra.www.activities.new0407.HomeNewTabActivity;
import com.quanetra.www.activities.tabs.MeActivity;
import com.quanetra.www.application.ChevronApplication;
import com.quanetra.www.manage.AuthorizeManager;
import com.quanetra.www.net.UrlFunctions;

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
import java.util.concurrent.Callable;

/** The update check at start, log-in and switching the backend server: all on the launcher LoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * Kept so that tests can change the seed data, such as offering a newer version, or read the
     * user row the app updated.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startBackend();
        LoginActivity.isAutoLogin = true; // as in a fresh process
    }

    @After
    public void tearDown() {
        AppTestSupport.stopBackend();
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }

    private static LoginActivity launch() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The fields are filled only after the version check's loading dialog has closed, so
        // typing does not race that check.
        waitForLoadingDialog();
        return login;
    }

    private static void waitForLoadingDialog() throws Exception {
        AppTestSupport.waitUntil("the loading dialog to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The newest dialog is the loading dialog; once it is closed, the request has been
                // answered.
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
    }

    private static void waitForFinish(final LoginActivity login) throws Exception {
        AppTestSupport.waitUntil("the log-in screen to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
    }

    @Test
    public void mechanicLandsOnMeAndTheAccountIsStored() throws Exception {
        Intent next = AppTestSupport.logIn("mechanic", "mech123");

        // A mechanic's log-in opens MeActivity. The preferences must then hold the user name, the
        // password, the mechanic flag, the wechatCode and a non-empty token.
        assertEquals(MeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("mechanic", prefs().getString("user_name", null));
        assertEquals("mech123", prefs().getString("password", null));
        assertTrue(prefs().getBoolean("workshop_Mechanic", false));
        assertEquals("MEC-1002", prefs().getString("wechatCode", null));
        assertTrue(prefs().getString("access_token", "").length() > 0);
    }

    @Test
    public void nextStartLogsInWithTheSavedCredentials() throws Exception {
        Intent first = AppTestSupport.logIn("sales", "sales123");
        // A sales user's log-in opens HomeNewTabActivity instead.
        assertEquals(HomeNewTabActivity.class.getName(), first.getComponent().getClassName());

        // the app starts again: the version check finds no update and the saved account logs in by itself
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // No typing happens here: the saved account logs in by itself, fills user_name and
        // finishes the screen.
        waitForFinish(login);
        assertEquals("sales", ((EditText) login.findViewById(R.id.user_name)).getText().toString());
        assertEquals(HomeNewTabActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storedPushChannelIsRegisteredWithTheBackendAtLogIn() throws Exception {
        // The channel is stored before log-in. The log-in then registers it with the backend as
        // deviceId and sets pushState to 1.
        AuthorizeManager.sharedInstance().updateBaiduChannel("channel-4711");

        AppTestSupport.logIn("sales", "sales123");

        JSONObject user = server.getStore().find("users", "loginName", "sales");
        assertEquals("channel-4711", user.getString("deviceId"));
        assertEquals(Integer.valueOf(1), user.getInteger("pushState"));
    }

    @Test
    public void wrongPasswordShowsTheErrorAndStaysOnLogIn() throws Exception {
        LoginActivity login = launch();
        ((EditText) login.findViewById(R.id.user_name)).setText("sales");
        ((EditText) login.findViewById(R.id.password)).setText("wrong");
        login.findViewById(R.id.btnLogin).performClick();
        waitForLoadingDialog();

        // The backend's error text appears as a toast, and the screen stays open, starts nothing
        // and saves no token.
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        // The "" default means the token key is absent or empty.
        assertEquals("", prefs().getString("access_token", ""));
    }

    @Test
    public void startOffersANewerVersionAndDownloadsIt() throws Exception {
        // Raising versionCode to 2 in the store's Android entry makes the start-up check offer an
        // update, and the remark becomes the dialog's message.
        JSONObject android = server.getStore().map("appVersions").getJSONObject("Android");
        android.put("versionCode", 2);
        android.put("updateRemark", "修复了若干问题");

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppTestSupport.waitUntil("the update offer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("修复了若干问题", shadowOf(dialog).getMessage().toString());

        // Accepting the offer downloads the package, finishes the login screen and starts a VIEW
        // intent with the package-archive type for the downloaded file.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForFinish(login);
        Intent install = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file the intent points to must exist on disk, so the download has completed.
        assertTrue(new File(install.getData().getPath()).isFile());
    }

    @Test
    public void logoTapsShowTheServerAndTheSwitchDialogStoresANewOne() throws Exception {
        // The switch below changes the static server URL. The finally block restores both static
        // fields so that later tests reach the backend again.
        String configured = ChevronApplication.Request_URL;
        try {
            LoginActivity login = launch();
            // Six taps on form1 show the configured server URL as a toast.
            for (int i = 0; i < 6; i++) {
                login.findViewById(R.id.form1).performClick();
            }
            assertEquals(configured, ShadowToast.getTextOfLatestToast());

            login.findViewById(R.id.lnkSwitchDomain).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // The dialog's view is the URL field, pre-filled with the current server.
            EditText url = (EditText) shadowOf(dialog).getView();
            assertEquals(configured, url.getText().toString());
            url.setText("http://10.1.2.3:8080/chevron");
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

            assertEquals("切换成功：http://10.1.2.3:8080/chevron/", ShadowToast.getTextOfLatestToast());
            assertEquals("http://10.1.2.3:8080/chevron/", prefs().getString("access_url", null));
            assertFalse(dialog.isShowing());
        } finally {
            ChevronApplication.Request_URL = configured;
            UrlFunctions.JSONRPC_BASE = configured;
        }
    }
}
