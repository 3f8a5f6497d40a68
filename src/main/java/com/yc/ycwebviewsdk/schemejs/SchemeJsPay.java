/*
 * Claims the jsbpayment host; its startSafeScheme body is empty, so a matching link produces no
 * action.
 */
package com.yc.ycwebviewsdk.schemejs;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

public class SchemeJsPay extends SchemeJsBase {
    private static final String TAG_Pay = SchemeJsPay.class.getSimpleName();

    @Override
    public String getSchemeHost() {
        return "jsbpayment";
    }

    @Override
    public void startSafeScheme(Uri uri, Context context, WebView webview) {
    }
}
