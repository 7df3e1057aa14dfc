package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Bugly crash-report SDK: init remembers the app id; crashes stay with the
 * platform's own reporting.
 */
public class CrashReport {
    private static String appId;

    public static void initCrashReport(Context context, String appId, boolean debug) {
        CrashReport.appId = appId;
        Log.i("Bugly", "initCrashReport appId=" + appId + " debug=" + debug);
    }
}
