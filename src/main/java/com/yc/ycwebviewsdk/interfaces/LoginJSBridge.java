/*
 * Links web pages to the app's login state. If the user is already logged in, showLoginView
 * reports the uid at once, both as its return value and through the JavaScript callback
 * showLoginViewCallback. If not, it opens the login screen, and the later outcome reaches the page
 * through LoginReceiver, which listens for login and logout broadcasts. The owner calls
 * registerLoginReceiver and unregisterLoginReceiver around the WebView's lifetime. loginSuccess is
 * static so the receiver can reuse it without a bridge instance.
 */
package com.yc.ycwebviewsdk.interfaces;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.yc.ycwebviewsdk.manager.JsManager;
import com.yc.ycwebviewsdk.utils.BaseUtils;
import com.yc.ycwebviewsdk.utils.NavUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginJSBridge extends SimpleYCJSBridge {
    private static final String TAG = LoginJSBridge.class.getSimpleName();

    private WebView webView;
    private BroadcastReceiver mLoginReceiver;

    public LoginJSBridge(WebView webView) {
        this.webView = webView;
        // One receiver per bridge, bound to the same WebView, so register and unregister act on
        // the same instance.
        mLoginReceiver = new LoginReceiver(this.webView);
    }

    public BroadcastReceiver getLoginReceiver() {
        return mLoginReceiver;
    }

    @Override
    public String showLoginView(String paramsStr) {
        try {
            // Logged in: the page gets the callback and also the synchronous reply
            // {"error":1,"uid":...}.
            if (BaseUtils.isLogined()) {
                loginSuccess(webView);
                final String garrimexId = BaseUtils.getUid();
                Map<String, Object> result = new HashMap<String, Object>();
                result.put("error", 1);
                result.put("uid", garrimexId);
                return JsManager.getInstance().generateParamsStr(result);
            } else {

                // Not logged in: opens the login screen and returns "{}". The page hears back only
                // when a login broadcast reaches LoginReceiver. An exception in either branch also
                // ends with "{}".
                NavUtils.goLogin(webView.getContext());
            }
        } catch (Throwable e) { // 捕获所有类型的异常
        }
        return super.showLoginView(paramsStr);
    }

    public static void loginSuccess(final WebView webView) {
        // Posted to the main looper because JavaScript can only be loaded into a WebView from the
        // UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // If getUid throws, the callback still fires, with an empty uid.
                String garrimexId = "";
                try {
                    garrimexId = BaseUtils.getUid();
                } catch (Throwable e) { // 捕获所有类型的异常
                }
                Map<String, Object> result = new HashMap<String, Object>();
                result.put("error", 1);
                result.put("uid", garrimexId);
                JsManager.getInstance().loadJS(webView, "showLoginViewCallback", result);
            }
        });
    }

    public void registerLoginReceiver() {
        // Registers on the WebView's context, so the receiver is tied to that context's lifetime.
        webView.getContext().registerReceiver(mLoginReceiver, getLoginFilter());
    }

    public void unregisterLoginReceiver() {
        try { // 防止registerReceiver没有被调用时
            // Swallowing the exception also makes a repeated unregister call harmless.
            webView.getContext().unregisterReceiver(mLoginReceiver);
        } catch (Exception e) {
        }
    }

    public static IntentFilter getLoginFilter() {
        // 在此添加监听需要过滤的广播
        IntentFilter filter = new IntentFilter();
        // These action strings must match the ones compared in onReceive exactly.
        filter.addAction("com.tudou.action.LOGIN");
        filter.addAction("com.tudou.action.LOGOUT");
        return filter;
    }

    public static class LoginReceiver extends BroadcastReceiver {

        private WebView mWebView;

        public LoginReceiver(WebView webView) {
            mWebView = webView;
        }

        @Override
        public void onReceive(Context ctx, Intent intent) {
            String action = intent.getAction();
            if ("com.tudou.action.LOGIN".equals(action)) {
                // A login broadcast sends the same callback as the immediate logged-in path.
                loginSuccess(mWebView);
            } else if ("com.tudou.action.LOGOUT".equals(action)) {
                // 只有当cookie为空 的时候 才去加载页面
                boolean hasCookie = CookieManager.getInstance().hasCookies();
                // hasCookies looks at the whole CookieManager store, not only the current page's
                // site.
                if (!hasCookie) {
                    mWebView.reload();
                }
            }
        }
    }
}
