/*
 * Holds constant string identifiers for a crash-report service and for Xiaomi push.
 */
package com.quanetra.www.utils;

public final class CrashUtils {

    public static final String crashReportAppID = "YOUR_CRASH_REPORT_APP_ID";
    public static final String crashReportAppKey = "YOUR_CRASH_REPORT_APP_KEY";
    public static final String miAppToken = "YOUR_MI_APP_TOKEN"; // 小米推送的app
}
