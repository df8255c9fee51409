/*
 * Stand-in for the scanner device SDK's DeviceManager (system controls of the handheld). It
 * changes nothing on the host.
 */
package android.device;

public class DeviceManager {

    public void enableHomeKey(boolean enable) {
    }

    public void enableStatusBar(boolean enable) {
    }
}
