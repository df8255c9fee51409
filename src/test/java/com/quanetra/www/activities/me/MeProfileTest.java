/*
 * Follows the "Me" screens after log-in. For the mechanic it checks MeActivity's profile texts,
 * the QR code dialog and the scanner entry. For the sales user it follows the avatar change from
 * the settings screen through the camera and crop results to the backend's user row and the "me"
 * tab. Each activity is built from the intent the previous screen started, and the camera and crop
 * results are fed back with receiveResult.
 */
package com.quanetra.www.activities.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.quanetra.backend.BackendServer;
import com.quanetra.www.AppTestSupport;
import com.quanetra.www.R;
import com.quanetra.www.activities.new0407.HomeNewTabActivity;
import com.quanetra.www.activities.new0407.MeNewActivity;
import com.quanetra.www.activities.tabs.MeActivity;
import com.quanetra.www.net.access.JSONRPCUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/** The "Me" profile, the mechanic's home after log-in, and the avatar the sales user picks. */
@RunWith(RobolectricTestRunner.class)
public class MeProfileTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopBackend();
    }

    @Test
    public void mechanicSeesOwnProfileAndOpensTheScanner() throws Exception {
        Intent me = AppTestSupport.logIn("mechanic", "mech123");
        assertEquals(MeActivity.class.getName(), me.getComponent().getClassName());
        // The activity is built from the intent that logIn returned, so it gets what the log-in
        // passed.
        MeActivity activity = Robolectric.buildActivity(MeActivity.class, me).setup().get();

        // name and email come from the user row the log-in stored
        String text = AppTestSupport.screenText(activity);
        // The name and email from the stored user row must both be shown.
        assertTrue(text, text.contains("李强") && text.contains("mechanic@example.com"));
        // For the mechanic, jslayout is shown while msglayout and splayout are not.
        assertTrue(activity.findViewById(R.id.jslayout).isShown());
        assertFalse(activity.findViewById(R.id.msglayout).isShown());
        assertFalse(activity.findViewById(R.id.splayout).isShown());

        // "my QR code" shows the image the backend serves for the mechanic's workshop (100 x 100)
        activity.findViewById(R.id.qrcode).performClick();
        // The dialog's image has no bitmap at first; the wait ends once the backend's image has
        // been set.
        final ImageView qr = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.show_image);
        AppTestSupport.waitUntil("the QR image", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return qr.getDrawable() instanceof BitmapDrawable;
            }
        });
        // The width of 100 pixels matches the image the backend serves for the workshop.
        assertEquals(100, ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());
        ShadowDialog.getLatestDialog().dismiss();

        // Tapping jshx starts the scanner's MainActivity.
        activity.findViewById(R.id.jshx).performClick();
        assertEquals(com.example.scan.MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void salesPicksAPhotoThatBecomesTheAvatarHereAndOnTheBackend() throws Exception {
        // Coordinates are supplied through system properties before the home screen is built.
        System.setProperty("location.latitude", "31.204");
        System.setProperty("location.longitude", "121.5906");
        Intent home = AppTestSupport.logIn("sales", "sales123");
        final HomeNewTabActivity activity = Robolectric.buildActivity(HomeNewTabActivity.class, home).setup().get();
        // Tapping the "my" tab adds MyFragment under its class name as the tag; idling runs that
        // fragment transaction.
        activity.findViewById(R.id.rb_tab_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getSupportFragmentManager().findFragmentByTag(MeNewActivity.MyFragment.class.getName()).getView();
        final ImageView head = (ImageView) root.findViewById(R.id.head);
        // Before the change, the avatar comes from the default drawable resource.
        assertEquals(R.drawable.default_user_avatar, shadowOf(head.getDrawable()).getCreatedFromResId());

        root.findViewById(R.id.settings).performClick();
        AppTestSupport.waitUntil("the settings", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Tapping settings only starts an intent; the test builds the settings activity
                // from that intent next.
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        MeSettingFragmentActivity settings = Robolectric.buildActivity(MeSettingFragmentActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        AppTestSupport.waitUntil("the user info", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });

        // the avatar row offers camera and album; the camera's photo goes to the crop screen
        settings.findViewById(R.id.avatarline).performClick();
        // Item 0 is the camera. It is started for a result, with an output Uri where the photo is
        // expected.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        File shot = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The test writes a 640x480 JPEG to that path, as a camera would, after creating the
        // folder in case it is missing.
        shot.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(shot);
        Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // The camera result makes the app start a crop of the same file.
        shadowOf(settings).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        ShadowActivity.IntentForResult crop = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(Uri.fromFile(shot), crop.intent.getData());
        // The crop result carries a 300x300 bitmap under "data", which becomes the avatar that is
        // uploaded.
        shadowOf(settings).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));

        // uploaded as the user's avatar; the "me" tab shows it
        AppTestSupport.waitUntil("the avatar on the me tab", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends once the head image is no longer the default resource.
                return head.getDrawable() != null
                        && shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.default_user_avatar;
            }
        });
        // The user row in the store must now hold a photoId, and the app's user returned for 1001
        // must carry the same id.
        Long photoId = server.getStore().find("users", "loginName", "sales").getLong("photoId");
        assertNotNull(photoId);
        assertEquals(photoId, JSONRPCUtil.findUserById(activity, 1001L).getPhotoId());
    }
}
