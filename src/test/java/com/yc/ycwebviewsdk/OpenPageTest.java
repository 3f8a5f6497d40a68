/*
 * Checks what opening a page sets up from the launch arguments and the signed-in state: the loaded
 * URL with its added parameter, the extra headers, the login cookie, the user agent, and the title
 * bar text. That text can come from the arguments or from the page's own title.
 */
package com.yc.ycwebviewsdk;

import android.os.Bundle;
import android.webkit.CookieManager;

import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.service.IDataSource;
import com.garrimex.base.ui.titlebar.YCTitleBar;

import org.junit.Test;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Open a page. */
public class OpenPageTest extends WebViewTestBase {

    @Test
    public void loadsUrlWithCookieHeadersUserAgentAndTitle() {
        // Signing in before start lets the cookie carry the uid.
        signIn();
        IDataSource data = GarrimexService.getService(IDataSource.class);
        Bundle args = new Bundle();
        HashMap<String, String> header = new HashMap<>();
        header.put("X-From", "host");
        args.putSerializable("header", header);
        args.putString("title", "活动");
        start("http://test-host.example/page?a=1", args);

        // The URL already has a query, so ud with the UTDID joins it with &.
        assertEquals("http://test-host.example/page?a=1&ud=" + data.getUtdid(), loaded());
        // The header map from the arguments is sent with the load as given.
        assertEquals(header, shadowOf(webView).getLastAdditionalHttpHeaders());
        assertTrue(CookieManager.getInstance().getCookie(com.yc.ycwebviewsdk.manager.CookieManager.URL_MAIN).contains("uid=" + data.getCachedYCUserInfo().encoderUserId));
        String ua = webView.getSettings().getUserAgentString();
        // The user agent gains a marker carrying the GUID and UTDID.
        assertTrue(ua, ua.contains("Bridge_SDK; GUID " + data.getGUID() + "; UTDID " + data.getUtdid() + ";"));
        assertEquals("活动", ((YCTitleBar) activity.findViewById(R.id.wb_wbview_toolbar)).getTitle());
    }

    @Test
    public void pageTitleShowsUnlessPartOfUrlOrTurnedOff() {
        start("https://example.com/", null);
        shadowOf(webView).pushEntryToHistory("https://example.com/");
        YCTitleBar titleBar = activity.findViewById(R.id.wb_wbview_toolbar);
        // A site title is shown, but a later title that is part of the URL, such as example.com,
        // is ignored and the earlier one stays.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "示例页面");
        assertEquals("示例页面", titleBar.getTitle());
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "example.com");
        assertEquals("示例页面", titleBar.getTitle());

        Bundle args = new Bundle();
        // With the site-title flag false, the received title is ignored and the bar stays empty.
        args.putBoolean("KEY_EXTRA_SET_TITLE_FROM_SITE", false);
        start("https://example.com/", args);
        shadowOf(webView).pushEntryToHistory("https://example.com/");
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "示例页面");
        assertEquals("", ((YCTitleBar) activity.findViewById(R.id.wb_wbview_toolbar)).getTitle());
    }
}
