/*
 * Overrides doPay and notifyVipChanged only to delegate to SimpleYCJSBridge, so both return "{}".
 * The constructor stores an activity and a WebView.
 */
package com.yc.ycwebviewsdk.interfaces;

import android.app.Activity;
import android.webkit.WebView;

public class PayJSBridge extends SimpleYCJSBridge {
    private static final String TAG = PayJSBridge.class.getSimpleName();

    private Activity mActivity;
    private WebView mWebView;

    public PayJSBridge(Activity activity, WebView webView) {
        this.mActivity = activity;
        this.mWebView = webView;
    }

    @Override
    public String doPay(String paramsStr) {
        return super.doPay(paramsStr);
    }

    @Override
    public String notifyVipChanged(String paramsStr) {
        return super.notifyVipChanged(paramsStr);
    }
}
