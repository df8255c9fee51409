/*
 * Stand-in for the scanner device SDK's ScanManager (the handheld's built-in barcode engine).
 * There is no engine: scans reach the app as the device delivers them, as the broadcast
 * "urovo.rcv.message" (byte[] extra "barocode", int extra "length") that the activities listen
 * for. This class only records the state the app sets: scanner open and output mode.
 */
package android.device;

public class ScanManager {

    private boolean mOpen = false;
    private int mOutputMode = 0;

    public ScanManager() {
    }

    /** Powers the scanner on; always succeeds. */
    public boolean openScanner() {
        mOpen = true;
        return true;
    }

    /** Mode 0 sends results as the broadcast; the stand-in keeps whichever mode is set. */
    public boolean switchOutputMode(int mode) {
        mOutputMode = mode;
        return true;
    }

    /** Ends a decode in progress; no decode runs in the stand-in, so there is nothing to end. */
    public boolean stopDecode() {
        return true;
    }

    public boolean getScannerState() {
        return mOpen;
    }

    public int getOutputMode() {
        return mOutputMode;
    }
}
