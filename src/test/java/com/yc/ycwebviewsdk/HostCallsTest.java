/*
 * Calls the SDK's host-side helpers directly, without starting a web page: the SDK's cookie
 * manager, URL parameter helpers, JS call building, statistics and navigation. Maps are copied
 * into TreeMaps so their printed order is fixed. Statistics checks read the tracker log, and
 * navigation checks read the intents Robolectric records on the calling activity or application.
 */
package com.yc.ycwebviewsdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.service.IDataSource;
import com.garrimex.base.service.share.ShareInfo;
import com.yc.ycwebviewsdk.manager.CookieManager;
import com.yc.ycwebviewsdk.manager.JsManager;
import com.yc.ycwebviewsdk.manager.StatisticsManager;
import com.yc.ycwebviewsdk.statistics.StatisticsDriver;
import com.yc.ycwebviewsdk.utils.NavUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The calls for the host app. */
public class HostCallsTest extends WebViewTestBase {
    /**
     * The SDK's own CookieManager, distinct from android.webkit.CookieManager.
     */
    private final CookieManager cookies = CookieManager.getInstance();

    @Test
    public void cookiesParseMergeAndSetForTopDomainOrIp() throws Exception {
        // Parsing trims spaces around names and values and keeps an empty value, so "a=1; b =
        // 2;c=" gives a=1, b=2 and an empty c.
        assertEquals("{a=1, b=2, c=}", new TreeMap<>(cookies.getCookie("a=1; b = 2;c=")).toString());
        // On merge the second string wins for a shared name: b=2 then b=3 leaves b=3.
        assertEquals("{a=1, b=3}", new TreeMap<>(cookies.mergeCookie("a=1;b=2", "b=3")).toString());
        // getTopDomain is private. It keeps the last two host labels, so m.video.example.com
        // becomes example.com, but it leaves an IP address whole.
        Method topDomain = CookieManager.class.getDeclaredMethod("getTopDomain", String.class);
        topDomain.setAccessible(true);
        assertEquals("example.com", topDomain.invoke(cookies, "http://m.video.example.com/p"));
        assertEquals("127.0.0.1", topDomain.invoke(cookies, "http://127.0.0.1/p"));

        // A cookie set for a URL reads back from that same URL.
        cookies.setCookie(app, "http://m.video.example.com/p", "k=v");
        assertEquals("v", cookies.getCookieFromURL("http://m.video.example.com/p").get("k"));

        final List<String> cleared = new ArrayList<>();
        WebView webView = new WebView(app);
        shadowOf(webView).pushEntryToHistory("http://a.com/1");
        webView.loadUrl("http://a.com/2");
        // The filter answers false so nothing is cleared; it records each URL offered, first the
        // history entry and then the loaded page.
        cookies.clearCookie(app, webView, new CookieManager.ClearCookieFilter() {
            public boolean shouldClearUrl(String url) {
                cleared.add(url);
                return false;
            }
        });
        assertEquals("[http://a.com/1, http://a.com/2]", cleared.toString());
    }

    @Test
    public void urlParamsAddedBeforeFragmentAndQuerySplit() {
        // New parameters go before the fragment with ?, or after an existing query with &. An
        // empty string leaves the URL as it is.
        assertEquals("http://a.com/p?x=1#top", cookies.addParamsToURL("http://a.com/p#top", "x=1"));
        assertEquals("http://a.com/p?y=2&x=1", cookies.addParamsToURL("http://a.com/p?y=2", "x=1"));
        assertEquals("http://a.com/p", cookies.addParamsToURL("http://a.com/p", ""));
        // Repeated keys keep every value in order, and a key with no = maps to a list holding
        // null.
        assertEquals("{a=[1, 2], b=[null]}", cookies.splitQuery("http://a.com/?a=1&a=2&b").toString());
    }

    @Test
    public void jsCallStringIsLoadedIntoThePage() {
        String js = JsManager.getInstance().generateJS("cb", "{\"a\":1}");
        // The call is wrapped in a javascript: try block that calls the callback with the JSON
        // argument.
        assertTrue(js, js.startsWith("javascript:(function(){try{") && js.contains("cb({\"a\":1});"));
        WebView webView = new WebView(app);
        // loadJS turns the map into the same JSON and loads the identical string into the WebView.
        JsManager.getInstance().loadJS(webView, "cb", Collections.<String, Object>singletonMap("a", 1));
        assertEquals(js, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void statisticsReportPageViewsAndClicksOnlyWhileShown() {
        Activity page = Robolectric.setupActivity(Activity.class);
        StatisticsManager statistics = new StatisticsManager();
        // Before setSpmUrl and onResume, a click sends nothing.
        statistics.onShareClick(page);
        assertFalse(log("UTTracker").contains("send"));

        // Once resumed, the page view carries the fixed spm-cnt and the spm-url given here.
        statistics.setSpmUrl(true, "a.b.c");
        statistics.onResume(page);
        assertTrue(log("UTTracker").contains("pageAppear page_td_webview"));
        assertTrue(log("UTTracker").contains("spm-cnt=a2h2n.8296439"));
        assertTrue(log("UTTracker").contains("spm-url=a.b.c"));
        // A share click sends its spm and sets it as the next page's spm-url.
        statistics.onShareClick(page);
        assertTrue(log("UTTracker").contains("spm=a2h2n.8296439.list.activeshare"));
        assertTrue(log("UTTracker").contains("updateNextPageProperties {spm-url=a2h2n.8296439.list.activeshare}"));
        statistics.onPause(page);
        assertTrue(log("UTTracker").contains("pageDisAppear"));
    }

    @Test
    public void statisticsCallerKeysWinOverBuiltInOnes() {
        Activity page = Robolectric.setupActivity(Activity.class);
        Map<String, String> param = new HashMap<>();
        param.put("guid", "mine");
        param.put("video_id", "v1");
        // Caller keys override built-in ones: guid mine replaces the device GUID, and video_id=v1
        // replaces an empty video_id.
        StatisticsDriver.pageStatisticsForUt(page, "p", "c", param);
        StatisticsDriver.pageClickForUt(page, "p", "button", "c", param);
        String tracked = log("UTTracker");
        assertFalse(tracked, tracked.contains(GarrimexService.getService(IDataSource.class).getGUID()));
        assertTrue(tracked, tracked.contains("video_id=v1"));
        assertFalse(tracked, tracked.contains("video_id=,"));
    }

    @Test
    public void navigationToBrowserPlayerLoginShareUploadAndSchemes() {
        Activity from = Robolectric.setupActivity(Activity.class);
        // An empty URL starts nothing; a real one starts an ACTION_VIEW intent.
        NavUtils.goChrom(from, "");
        assertNull(shadowOf(from).getNextStartedActivity());
        NavUtils.goChrom(from, "https://example.com/");
        assertEquals(Intent.ACTION_VIEW, shadowOf(from).getNextStartedActivity().getAction());

        // Player and login go through the test services: the player call is logged and login
        // completes at once.
        NavUtils.goPlayerByVid(from, "v2");
        assertTrue(log("LocalServices").contains("goPlay v2"));
        NavUtils.goLogin(from);
        assertTrue(GarrimexService.getService(IDataSource.class).isLogined());

        ShareInfo info = new ShareInfo();
        info.title = "t";
        info.webUrl = "https://example.com/s";
        // The share intent is wrapped in the started intent's EXTRA_INTENT, as a chooser is, with
        // the web URL as its text.
        NavUtils.shareWebViewLink(from, info);
        Intent share = shadowOf(from).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://example.com/s", share.getStringExtra(Intent.EXTRA_TEXT));

        // goUpload passes its last argument through as the request code.
        NavUtils.goUpload(from, "topic", 0);
        assertEquals(0, shadowOf(from).getNextStartedActivityForResult().requestCode);

        // Started from the application rather than an activity, the scheme intent keeps its URI
        // and carries FLAG_ACTIVITY_NEW_TASK.
        NavUtils.openWebviewByScheme(app, "ycwebview://jsbjump?weburl=x");
        Intent scheme = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse("ycwebview://jsbjump?weburl=x"), scheme.getData());
        assertTrue((scheme.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
