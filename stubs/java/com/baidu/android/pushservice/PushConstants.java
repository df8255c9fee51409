/*
 * Stand-in for the Baidu push SDK's PushConstants: the log-in type passed to
 * PushManager.startWork.
 */
package com.baidu.android.pushservice;

public class PushConstants {

    /** startWork's key is an API key. */
    public static final int LOGIN_TYPE_API_KEY = 0;
}
