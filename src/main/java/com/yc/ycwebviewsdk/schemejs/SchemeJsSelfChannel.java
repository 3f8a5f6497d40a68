/*
 * Handles the jsbindividual host by passing the whole URI to startIntent, so whichever activity
 * accepts it for ACTION_VIEW opens.
 */
package com.yc.ycwebviewsdk.schemejs;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

/**
 * 检测是否需要打开首道个人频道
 */
public class SchemeJsSelfChannel extends SchemeJsBase {

    private static final String TAG = SchemeJsSelfChannel.class.getSimpleName();

    @Override
    public String getSchemeHost() {
        return "jsbindividual";
    }

    @Override
    public void startSafeScheme(Uri uri, Context context, WebView webview) {
        startIntent(context, uri);
    }


}
