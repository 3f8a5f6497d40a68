/*
 * Handles the jsblogin host and keeps the page informed of login changes. startSafeScheme stores
 * an optional log map and reports a login-start event. It then opens login, or, if the user is
 * already logged in, calls loginSuccess, which posts a showLoginViewCallback call with the uid to
 * the page. LoginReceiver listens for the login and logout actions from getLoginFilter once
 * registerLoginReceiver runs. On login it repeats the callback, reports a success event from the
 * stored map and clears it. The map is static, so all instances share it.
 */
package com.yc.ycwebviewsdk.schemejs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.yc.ycwebviewsdk.manager.JsManager;
import com.yc.ycwebviewsdk.manager.SchemeManager;
import com.yc.ycwebviewsdk.utils.BaseUtils;
import com.yc.ycwebviewsdk.utils.NavUtils;
import com.garrimex.base.ut.UTReport;

import java.util.HashMap;
import java.util.Map;

/**
 * 检测是否需要跳转到首道登录页
 */
public class SchemeJsLogin extends SchemeJsBase {
    private static final String TAG = SchemeJsLogin.class.getSimpleName();
    private BroadcastReceiver mLoginReceiver;
    private WebView webView;

    /**
     * Set by startSafeScheme and used once by the next login broadcast; null means no success
     * event is reported.
     */
    public static Map<String, String> logingSuccessNeedUTMap;// 登录成功后，加上UT的案例

    public SchemeJsLogin(WebView webview) {
        this.webView = webview;
        mLoginReceiver = new LoginReceiver(webView);
    }

    @Override
    public String getSchemeHost() {
        return "jsblogin";
    }

    @Override
    public void startSafeScheme(Uri uri, Context context, WebView webview) {
        // log 是UT需要采集的埋点
        if (TextUtils.isEmpty(uri.getQueryParameter("log"))) {
            logingSuccessNeedUTMap = null;
        } else {
            try {
                logingSuccessNeedUTMap = (Map<String, String>) JSON.parse(uri.getQueryParameter("log"));
                // A copy is reported so the stored map stays free of the spm and spm-url keys
                // added for this event.
                Map<String, String> tempMap = new HashMap<String, String>();
                tempMap.putAll(logingSuccessNeedUTMap);
                tempMap.put("spm", "a2h2v.8310938.login.to");
                tempMap.put("spm-url", webview.getUrl());
                UTReport.custom("page_td_login", "page_td_login_loginto", tempMap);
            } catch (Exception e) {
                logingSuccessNeedUTMap = null;
            }
        }

        // Any throwable from the login check or from navigation is swallowed.
        try {
            if (!BaseUtils.isLogined()) {
                NavUtils.goLogin(webview.getContext());
            } else {
                loginSuccess(webview);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * 在主线程通知H5页面登录成功，回传uid
     */
    public static void loginSuccess(final WebView view) {
        // WebView calls belong on the UI thread, so the script call is posted to the main looper
        // from whatever thread calls this.
        new Handler(Looper.getMainLooper()).post(
                new Runnable() {

                    @Override
                    public void run() {
                        // If the uid lookup throws, an empty uid is sent; the payload carries
                        // error 1 in every case.
                        String uid = "";
                        try {
                            uid = BaseUtils.getUid();
                        } catch (Throwable e) {
                        }
                        Map<String, Object> callbackData = new HashMap<String, Object>();
                        callbackData.put("error", 1);
                        callbackData.put("uid", uid);
                        JsManager.getInstance().loadJS(view, "showLoginViewCallback", callbackData);
                    }
                });
    }

    /**
     * Pair with unregisterLoginReceiver on the same WebView's context. The unregister swallows the
     * exception raised when the receiver was never registered.
     */
    public void registerLoginReceiver() {
        webView.getContext().registerReceiver(mLoginReceiver, getLoginFilter());
    }

    public void unregisterLoginReceiver() {
        try {
            webView.getContext().unregisterReceiver(mLoginReceiver);
        } catch (Exception e) {
        }
    }

    public BroadcastReceiver getLoginReceiver() {
        return mLoginReceiver;
    }

    public static IntentFilter getLoginFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.tudou.action.LOGIN");
        filter.addAction("com.tudou.action.LOGOUT");
        return filter;
    }

    public static class LoginReceiver extends BroadcastReceiver {
        private WebView mWebView;

        public LoginReceiver(WebView webview) {
            mWebView = webview;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.tudou.action.LOGIN".equals(action)) {
                loginSuccess(mWebView);
                if (logingSuccessNeedUTMap != null) {
                    Map<String, String> tempMap = new HashMap<String, String>();
                    tempMap.putAll(logingSuccessNeedUTMap);
                    tempMap.put("spm", "a2h2v.8310938.login.suc");
                    tempMap.put("spm-url", mWebView.getUrl());
                    UTReport.custom("page_td_login", "page_td_login_loginsuc", tempMap);
                    logingSuccessNeedUTMap = null;
                }

                // After login, the page reloads only when SchemeManager.shouldOverrideUrlByGame
                // accepts the current URL.
                if (SchemeManager.getInstance().shouldOverrideUrlByGame(mWebView.getUrl())) {
                    mWebView.reload();
                }
            } else if ("com.tudou.action.LOGOUT".equals(action)) {
                // On logout, the page reloads only when the cookie store is empty.
                if (!CookieManager.getInstance().hasCookies()) {
                    mWebView.reload();
                }
            }
        }
    }

}
