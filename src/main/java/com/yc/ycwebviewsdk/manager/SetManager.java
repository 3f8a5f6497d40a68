/*
 * Configures a WebView for the bridge. getUserAgent builds the user-agent string that initSettings
 * writes into the WebSettings. initSettings also turns on JavaScript, zoom, storage, caching and
 * related options, using getCachePath for the app-cache folder. addJsBridge exposes a proxy object
 * to page scripts as YCJSBridge, and doCommonConfig strips three named script interfaces and sets
 * focus, scrollbars and, on old releases, software rendering. The methods share no state, so
 * callers decide their order.
 */
package com.yc.ycwebviewsdk.manager;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.yc.ycwebviewsdk.interfaces.YCJSBridge;
import com.garrimex.base.service.IDataSource;
import com.garrimex.base.service.GarrimexService;

import java.io.File;

public class SetManager {
    private static final String TAG = SetManager.class.getSimpleName();
    /**
     * Appends a suffix to the platform user agent: the Android release, a Bridge_SDK marker and,
     * when non-empty, the GUID and UTDID from IDataSource. For example, release 10 with GUID g1
     * and no UTDID gives "<default> (Android 10; Bridge_SDK; GUID g1;)". Null settings yield "". A
     * missing data source or any throwable returns the user agent unchanged.
     */
    public String getUserAgent(WebSettings s) {
        if (s == null) {
            return "";
        }
        try {
            IDataSource iDataSource = GarrimexService.getService(IDataSource.class);
            if (iDataSource != null) {
                StringBuilder ua = new StringBuilder();
                ua.append(s.getUserAgentString());
                ua.append(" (Android " + Build.VERSION.RELEASE + ";");
                ua.append(" Bridge_SDK;");
                if (!TextUtils.isEmpty(iDataSource.getGUID())) {
                    ua.append(" GUID " + iDataSource.getGUID() + ";");
                }
                if (!TextUtils.isEmpty(iDataSource.getUtdid())) {
                    ua.append(" UTDID " + iDataSource.getUtdid() + ";");
                }
                ua.append(")");
                return ua.toString();
            }
        } catch (Throwable e) {
        }
        return s.getUserAgentString();
    }

    public void addJsBridge(final WebView webView, YCJSBridge.JSPoxy jsPoxy) {
        webView.addJavascriptInterface(jsPoxy, "YCJSBridge");
    }

    public void initSettings(Context context, WebSettings settings) {
        // A failure enabling JavaScript is swallowed so the remaining settings are still applied.
        try {
            settings.setJavaScriptEnabled(true);
        } catch (Exception e) {}
        // The suffix is appended to whatever string the settings already hold, so calling
        // initSettings twice on the same settings adds it twice.
        settings.setUserAgentString(getUserAgent(settings));
        // 支持缩放
        settings.setSupportZoom(true);

        // Pinch zoom through the built-in controls stays active while the on-screen zoom buttons
        // are hidden.
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        settings.setAllowFileAccess(true);

        settings.setPluginState(WebSettings.PluginState.ON); // flash

        settings.setLightTouchEnabled(true);
        settings.setAppCacheEnabled(true);
        // Path and size are set only when external storage provides a cache directory; otherwise
        // the app cache is enabled with no path set here.
        if (getCachePath(context) != null) {
            settings.setAppCachePath(getCachePath(context));
            settings.setAppCacheMaxSize(20910080L);
        }

        settings.setDatabaseEnabled(true);

        settings.setGeolocationEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT); // 默认值"WebSettings.LOAD_DEFAULT"，根据cache-control决定是否从网络上取数据。
        // 启用DOM storage API功能
        settings.setDomStorageEnabled(true);
        // JELLY_BEAN需要设置此处
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        // 4.4版本以上可以调试webview内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && JsManager.ProLOG) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        settings.setSavePassword(false);
    }

    public void doCommonConfig(WebView webView) {
        // 移除系统注入的 JS 接口
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        webView.requestFocus();
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Returns the absolute path of <external cache>/WebView/AppCache, creating the folders if
     * needed. Returns null when the external cache directory is unavailable. The mkdirs result is
     * not checked, so the path is returned even if creation fails.
     */
    private String getCachePath(Context context) {
        File externalCacheDir = context.getExternalCacheDir();
        if (externalCacheDir == null) {
            return null;
        }
        File cacheFile = new File(externalCacheDir, WebView.class.getSimpleName() + "/AppCache");
        cacheFile.mkdirs();
        return cacheFile.getAbsolutePath();
    }
}
