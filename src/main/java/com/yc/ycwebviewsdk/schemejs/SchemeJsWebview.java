/*
 * Handles the jsbjump host by passing the whole URI to startIntent, so whichever activity accepts
 * it for ACTION_VIEW opens.
 */
package com.yc.ycwebviewsdk.schemejs;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

/**
 * 检测是否需要连接其他H5页面
 */
public class SchemeJsWebview extends SchemeJsBase {
    private static final String TAG = SchemeJsWebview.class.getSimpleName();

    @Override
    public String getSchemeHost() {
        return "jsbjump";
    }

    @Override
    public void startSafeScheme(Uri uri, Context context, WebView webview) {
        startIntent(context, uri);
    }

}
