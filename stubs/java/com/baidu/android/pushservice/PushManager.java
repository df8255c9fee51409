/*
 * Stand-in for the Baidu push SDK's PushManager. There is no push service behind it: it only
 * records whether push work is on (startWork/resumeWork turn it on, stopWork turns it off) so
 * that isPushEnabled answers accordingly. No channel is bound and no message ever arrives.
 */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

    private static volatile boolean sEnabled = false;

    public static void startWork(Context context, int loginType, String apiKey) {
        sEnabled = true;
    }

    public static void stopWork(Context context) {
        sEnabled = false;
    }

    public static void resumeWork(Context context) {
        sEnabled = true;
    }

    public static boolean isPushEnabled(Context context) {
        return sEnabled;
    }
}
