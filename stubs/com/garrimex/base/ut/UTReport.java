// Stand-in for the host app's UT reporter: writes each event with its page and args to logcat.
package com.garrimex.base.ut;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

public class UTReport {
    private static final String TAG = "UTReport";

    public static void click(UTInfo info) {
        Log.i(TAG, "click " + info.widget + " " + info.pageInfo.pageName + " " + info.args);
    }

    public static void pageShow(Activity activity, UTPageInfo info) {
        Log.i(TAG, "pageShow " + info.pageName + " " + info.args);
    }

    public static void custom(String page, String event, Map<String, String> args) {
        Log.i(TAG, "custom " + page + " " + event + " " + args);
    }
}
