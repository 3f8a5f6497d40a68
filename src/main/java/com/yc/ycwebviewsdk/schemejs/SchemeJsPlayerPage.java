/*
 * Handles the jsbplay host by passing the whole URI to startIntent, so whichever activity accepts
 * it for ACTION_VIEW opens.
 */
package com.yc.ycwebviewsdk.schemejs;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

/**
 * 检测是否需要打开首道播放页
 */
public class SchemeJsPlayerPage extends SchemeJsBase {

    private static final String TAG = SchemeJsPlayerPage.class.getSimpleName();

    @Override
    public String getSchemeHost() {
        return "jsbplay";
    }

    @Override
    public void startSafeScheme(Uri uri, Context context, WebView webview) {
        startIntent(context, uri);
    }


}
