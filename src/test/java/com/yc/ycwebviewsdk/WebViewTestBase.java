/*
 * Shared base for the web view tests, run under Robolectric. Each test points the service registry
 * at its application, then opens WebViewActivity from the intent that
 * EntryManager.launchNormalWebView sends. The helpers read the WebView's client, bridge, last
 * loaded URL, started activities and logcat through Robolectric shadows. start must be called
 * before any of the helpers that use activity or webView.
 */
package com.yc.ycwebviewsdk;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.service.login.ILogin;
import com.yc.ycwebviewsdk.activity.WebViewActivity;
import com.yc.ycwebviewsdk.interfaces.YCJSBridge;
import com.yc.ycwebviewsdk.manager.EntryManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/** Starts WebViewActivity as the host does and drives the page's side. */
@RunWith(RobolectricTestRunner.class)
public abstract class WebViewTestBase {
    protected Application app;
    protected ActivityController<WebViewActivity> controller;
    protected WebViewActivity activity;
    protected WebView webView;

    @Before
    public void setUpHost() {
        // GarrimexService.getService builds new services whenever its context differs from the one
        // it holds. Robolectric gives each test a new application, so each test begins with nobody
        // signed in and with a new GUID and utdid.
        app = RuntimeEnvironment.getApplication();
        GarrimexService.context = app;
    }

    /**
     * Signs in at once through LocalServices.goLogin, which also sends the LOGIN broadcast.
     */
    protected void signIn() {
        GarrimexService.getService(ILogin.class).goLogin(app);
    }

    /**
     * Launches the page the way the host does. The activity is then built from the intent
     * EntryManager actually sent, so that its extras are tested too.
     */
    protected WebViewActivity start(String url, Bundle args) {
        EntryManager.launchNormalWebView(app, url, args);
        return start(shadowOf(app).getNextStartedActivity());
    }

    protected WebViewActivity start(Intent intent) {
        // setup takes the activity through create, start, resume and visible, so the WebView and
        // its client are ready afterwards.
        controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        activity = controller.get();
        webView = activity.findViewById(R.id.wb_webView);
        return activity;
    }

    protected YCJSBridge bridge() {
        // Returns the object the activity registered with addJavascriptInterface under the name
        // YCJSBridge.
        return (YCJSBridge) shadowOf(webView).getJavascriptInterface("YCJSBridge");
    }

    protected WebViewClient client() {
        return shadowOf(webView).getWebViewClient();
    }

    protected String loaded() {
        // Gives the last URL passed to loadUrl, including javascript: calls, or null when nothing
        // was loaded.
        return shadowOf(webView).getLastLoadedUrl();
    }

    protected Intent nextStarted() {
        // Each call takes the intent off the shadow's queue. A second call gives the next one, or
        // null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** What the share stand-in sent: the intent inside the share sheet. */
    protected Intent shared() {
        // LocalServices.share starts a chooser, so the ACTION_SEND intent is found in its
        // EXTRA_INTENT.
        return nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * Joins every message for the tag, one per line, so that tests can search with contains. Gives
     * an empty string when nothing was logged.
     */
    protected static String log(String tag) {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }

    protected static void idle() {
        // Runs all work queued on the main looper, such as broadcast delivery and posted
        // callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
