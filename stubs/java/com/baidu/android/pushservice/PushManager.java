/*
 * Stand-in for the Baidu push SDK's PushManager. There is no push service behind it: no
 * channel is bound and no message ever arrives.
 */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

    public static void startWork(Context context, int loginType, String apiKey) {
    }

    public static void stopWork(Context context) {
    }
}
