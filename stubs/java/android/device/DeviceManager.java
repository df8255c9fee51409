/*
 * Stand-in for the scanner device SDK's DeviceManager (system controls of the handheld). It
 * changes nothing on the host: it records whether the app has the home key and the status bar
 * enabled.
 */
package android.device;

public class DeviceManager {

    private boolean mHomeKeyEnabled = true;
    private boolean mStatusBarEnabled = true;

    public DeviceManager() {
    }

    public void enableHomeKey(boolean enable) {
        mHomeKeyEnabled = enable;
    }

    public void enableStatusBar(boolean enable) {
        mStatusBarEnabled = enable;
    }

    public boolean isHomeKeyEnabled() {
        return mHomeKeyEnabled;
    }

    public boolean isStatusBarEnabled() {
        return mStatusBarEnabled;
    }
}
