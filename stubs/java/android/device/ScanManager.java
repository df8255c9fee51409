/*
 * Stand-in for the scanner device SDK's ScanManager (the handheld's built-in barcode engine).
 * There is no engine: scans reach the app as the device delivers them, as the broadcast
 * "urovo.rcv.message" (byte[] extra "barocode", int extra "length") that the activities listen
 * for. Every call succeeds and changes nothing.
 */
package android.device;

public class ScanManager {

    public boolean openScanner() {
        return true;
    }

    public boolean switchOutputMode(int mode) {
        return true;
    }

    public boolean stopDecode() {
        return true;
    }
}
