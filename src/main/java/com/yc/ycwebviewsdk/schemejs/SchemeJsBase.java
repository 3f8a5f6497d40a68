/*
 * Base for handlers of custom scheme links opened inside a WebView. A subclass names one host in
 * getSchemeHost. A caller tests an incoming host with shouldStartScheme and then calls
 * startScheme, which ignores null arguments and runs the subclass's startSafeScheme with any
 * exception swallowed. startIntent is a shared helper that opens a URI with an ACTION_VIEW intent.
 */
package com.yc.ycwebviewsdk.schemejs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

public abstract class SchemeJsBase {
    private static final String TAG = SchemeJsBase.class.getSimpleName();

    /**
     * Exact, case-sensitive match; false when either the given host or the subclass's host is null
     * or empty.
     */
    public boolean shouldStartScheme(String host) {
        return !TextUtils.isEmpty(host) && !TextUtils.isEmpty(getSchemeHost()) && getSchemeHost().equals(host);
    }

    public abstract String getSchemeHost();

    public void startScheme(Uri uri, Context context, WebView webview) {
        if (uri == null || context == null || webview == null) {
            return;
        }
        try {
            startSafeScheme(uri, context, webview);
        } catch (Exception e) {
        }
    }

    public abstract void startSafeScheme(Uri uri, Context context, WebView webview);

    public void startIntent(Context context, Uri uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            // Failures such as no matching app are logged with the URI and not rethrown.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e("htmlStartIntent", "catch----uri-------->" + uri);
        }
    }
}
