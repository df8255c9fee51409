/*
 * Checks LocationService with a location client whose fix comes from the PROPERTY_LATITUDE and
 * PROPERTY_LONGITUDE system properties the test sets. The sequence is: register a listener, set
 * the default option, start once and receive exactly one GPS fix, then unregister, stop and start
 * again and receive nothing more. The test runs on a plain Application, so the app's own
 * application class does not start up around it.
 */
package com.quanetra.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The task screen asks for one fix, and only locates again while no listener is mounted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocationServiceTest {

    /**
     * System properties are process-wide and outlive the test, so the coordinates are cleared
     * after each one.
     */
    @After
    public void clear() {
        System.clearProperty(LocationClient.PROPERTY_LATITUDE);
        System.clearProperty(LocationClient.PROPERTY_LONGITUDE);
    }

    @Test
    public void oneFixPerStartAndTheMountedListenerIsTracked() {
        System.setProperty(LocationClient.PROPERTY_LATITUDE, "31.2304");
        System.setProperty(LocationClient.PROPERTY_LONGITUDE, "121.4737");
        final List<BDLocation> fixes = new ArrayList<BDLocation>();
        BDLocationListener listener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                fixes.add(location);
            }
        };
        LocationService service = new LocationService(RuntimeEnvironment.getApplication());
        // A null listener is refused with false; a real one is accepted, and mountedListener then
        // reports true.
        assertFalse(service.registerListener(null));
        assertTrue(service.registerListener(listener));
        assertTrue(LocationService.mountedListener());
        assertTrue(service.setLocationOption(service.getDefaultLocationClientOption()));
        // A null option returns false and leaves the default option set above in place, as the
        // next assert checks.
        assertFalse("null keeps the current option", service.setLocationOption(null));
        assertEquals(service.getDefaultLocationClientOption(), service.getOption());
        service.start();
        // Once the main looper has idled, the fix from this start has been delivered, and only one
        // arrives.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, fixes.size());
        assertEquals(BDLocation.TypeGpsLocation, fixes.get(0).getLocType());
        // The reported latitude must match the property to within 1e-9.
        assertEquals(31.2304, fixes.get(0).getLatitude(), 1e-9);

        // After unregistering, mountedListener turns false. The stop and start below run a second
        // locate, which must not reach the removed listener, so the count stays at 1.
        service.unregisterListenerLasttime();
        assertFalse(LocationService.mountedListener());
        service.stop();
        service.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("an unregistered listener hears nothing", 1, fixes.size());
        service.stop();
    }
}
