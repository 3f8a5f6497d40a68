// Stand-in for the UT analytics SDK's tracker: writes each call and its properties to logcat.
package com.ut.mini;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

public class UTTracker {
    private static final String TAG = "UTTracker";

    public void pageAppear(Activity activity, String pageName) {
        Log.i(TAG, "pageAppear " + pageName);
    }

    public void pageDisAppear(Activity activity) {
        Log.i(TAG, "pageDisAppear " + activity.getClass().getSimpleName());
    }

    public void updatePageProperties(Activity activity, Map<String, String> properties) {
        Log.i(TAG, "updatePageProperties " + properties);
    }

    public void updateNextPageProperties(Map<String, String> properties) {
        Log.i(TAG, "updateNextPageProperties " + properties);
    }

    public void send(Map<String, String> hit) {
        Log.i(TAG, "send " + hit);
    }
}
