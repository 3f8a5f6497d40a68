/*
 * Lets web content request navigation. loadUrl parses {"url":..., "shouldOverride":...}, returns
 * an error code at once, and posts the real load to the WebView's thread. Non-http(s) schemes are
 * dropped inside the posted task, so the reply only tells whether a URL was given, not whether it
 * loaded. With shouldOverride true, which is the default, the same WebView loads the URL.
 * Otherwise EntryManager launches a separate plain web view.
 */
package com.yc.ycwebviewsdk.interfaces;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.yc.ycwebviewsdk.manager.EntryManager;
import com.yc.ycwebviewsdk.manager.JsManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoadUrlJSBridge extends SimpleYCJSBridge {

    protected static final String TYPE = "type";
    protected static final String URL = "url";
    protected static final String OVERRIDE = "shouldOverride";
    private static final String TAG = "LoadUrlJSBridge";

    public Activity mActivity;

    public WebView mWebView;

    public LoadUrlJSBridge(Activity activity, WebView webView) {
        this.mActivity = activity;
        this.mWebView = webView;

    }

    @Override
    public String loadUrl(String paramsStr) {
        Map<String, Object> result = new HashMap<String, Object>();
        JSONObject paramsObj = generateJsonObject(paramsStr);
        final String url = paramsObj.optString(URL);
        final boolean shouldOverrideUrl = paramsObj
                .optBoolean(OVERRIDE, true);
        // A missing or empty url gives {"error":-1}. Any other value gives {"error":1}, even if
        // the scheme check later drops it.
        if (TextUtils.isEmpty(url)) {
            result.put("error", -1);
        } else {
            result.put("error", 1);
            // Posting moves the load onto the WebView's thread, because the bridge call arrives on
            // a background thread.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    // video:// 协议的链接不在这里加载
                    String scheme = Uri.parse(url).getScheme();
                    if ("video".equalsIgnoreCase(scheme)){
                        return;
                    }
                    // 只加载网页链接
                    if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                        return;
                    }
                    if (shouldOverrideUrl) {
                        mWebView.loadUrl(url);
                    } else {
                        EntryManager.launchNormalWebView(mActivity, url, null);
                    }
                }
            });
        }
        return JsManager.getInstance().generateParamsStr(result);
    }
}
