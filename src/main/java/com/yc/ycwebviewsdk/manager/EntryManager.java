/*
 * Starts the web view activity for a URL, passing the URL and any extra arguments as intent
 * extras.
 */
package com.yc.ycwebviewsdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class EntryManager {

    private static final String TAG = EntryManager.class.getSimpleName();

    public static void launchNormalWebView(Context context, String url,
                                           Bundle args) {
        launchWebView(context, url, args);
    }

    /**
     * The URL is stored under "url", replacing any such key already in args. A non-Activity
     * context needs FLAG_ACTIVITY_NEW_TASK to start an activity. Any launch failure is swallowed,
     * so the caller gets no signal.
     */
    private static void launchWebView(Context context, String url, Bundle args) {
        if (args == null) {
            args = new Bundle();
        }

        args.putString("url", url);

        Intent intent = new Intent();
        intent.setClassName(context, "com.yc.ycwebviewsdk.activity.WebViewActivity");

        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtras(args);
        try {
            context.startActivity(intent);
        } catch (Throwable e) {
        }
    }
}
