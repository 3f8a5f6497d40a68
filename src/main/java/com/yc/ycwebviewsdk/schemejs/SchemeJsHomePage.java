/*
 * Handles the welcome host by passing the whole URI to startIntent, so whichever activity accepts
 * it for ACTION_VIEW opens.
 */
package com.yc.ycwebviewsdk.schemejs;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

/**
 * 检测是否需要跳转到首道首页
 */
public class SchemeJsHomePage extends SchemeJsBase {

    private static final String TAG = SchemeJsHomePage.class.getSimpleName();

    @Override
    public String getSchemeHost() {
        return "welcome";
    }

    @Override
    public void startSafeScheme(Uri uri, Context context, WebView webview) {
        startIntent(context, uri);
    }


}
