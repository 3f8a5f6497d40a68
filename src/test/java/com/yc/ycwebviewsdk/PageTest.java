/*
 * Checks a started page's visible states and controls: the loading cover, progress bar and error
 * page, the title bar's back, close and more buttons, each row of the more menu, the back key, and
 * lifecycle clean-up. Title bar children are reached by position: 0 is back, 1 is close and 3 is
 * more. offline() removes the active network so the network-dependent branches can be reached.
 */
package com.yc.ycwebviewsdk;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.yc.ycwebviewsdk.interfaces.LoginJSBridge;
import com.yc.ycwebviewsdk.schemejs.SchemeJsLogin;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.view.ViewGroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Page states, title bar, "more" menu, back key and lifecycle. */
public class PageTest extends WebViewTestBase {
    private static final String URL = "https://example.com/";

    private void offline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private ViewGroup titleBar() {
        return (ViewGroup) view(R.id.wb_wbview_toolbar);
    }

    /**
     * Opens the more menu from title bar child 3 and taps a row of the newest dialog; row order is
     * share, refresh, copy, browser, close.
     */
    private void more(int item) {
        titleBar().getChildAt(3).performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(item);
    }

    @Test
    public void loadingCoverProgressCloseButtonAndErrorPages() {
        start(URL, null);
        // While loading, the error page view serves as a cover, with its retry button hidden.
        client().onPageStarted(webView, URL, null);
        assertEquals(View.VISIBLE, view(R.id.wb_error_page).getVisibility());
        assertEquals(View.GONE, view(R.id.wb_error_btn).getVisibility());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(40, ((android.widget.ProgressBar) view(R.id.wb_progress)).getProgress());
        assertEquals(View.VISIBLE, view(R.id.wb_progress).getVisibility());

        // With history to go back to, a finished load shows the close button and hides the cover
        // and the progress bar.
        shadowOf(webView).setCanGoBack(true);
        client().onPageFinished(webView, URL);
        assertEquals(View.GONE, view(R.id.wb_error_page).getVisibility());
        assertEquals(View.GONE, view(R.id.wb_progress).getVisibility());
        assertEquals(View.VISIBLE, titleBar().getChildAt(1).getVisibility());

        // With a network, error -2 shows the load-failed text. Retry loads the URL again with
        // loadUrl and no extra headers, rather than calling reload.
        client().onReceivedError(webView, -2, "failed", URL);
        assertEquals(app.getString(R.string.wb_error_load_str), ((TextView) view(R.id.wb_error_text)).getText().toString());
        view(R.id.wb_error_btn).performClick();
        assertEquals(0, shadowOf(webView).getReloadInvocations());
        assertEquals(URL, loaded());
        assertNull(shadowOf(webView).getLastAdditionalHttpHeaders());

        // Offline, retry keeps the error page up with the no-network text and does not reload.
        offline();
        client().onReceivedError(webView, -2, "failed", URL);
        view(R.id.wb_error_btn).performClick();
        assertEquals(app.getString(R.string.wb_error_net_str), ((TextView) view(R.id.wb_error_text)).getText().toString());
        assertEquals(View.VISIBLE, view(R.id.wb_error_page).getVisibility());
        assertEquals(0, shadowOf(webView).getReloadInvocations());
    }

    @Test
    public void titleBarBackGoesBackCloseClosesMoreOpensMenu() {
        start(URL, null);
        shadowOf(webView).setCanGoBack(true);
        // Back with history goes back and keeps the page open.
        titleBar().getChildAt(0).performClick();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // The more button shows the menu and reports a WebViewMore click with the current URL.
        titleBar().getChildAt(3).performClick();
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
        assertTrue(log("UTReport").contains("click WebViewMore PAGE_YC_WEBVIEW {url=" + URL + "}"));

        // With no history, close finishes the activity.
        shadowOf(webView).setCanGoBack(false);
        titleBar().getChildAt(1).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void moreMenuSharesRefreshesCopiesOpensBrowserAndCloses() {
        start(URL, null);
        // With no share info set, the share uses the page URL as both text and subject.
        more(0);
        Intent share = shared();
        assertEquals(URL, share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(URL, share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(log("UTReport").contains("click WebViewShare"));

        more(1);
        assertEquals(1, shadowOf(webView).getReloadInvocations());

        more(2);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(URL, clipboard.getText().toString());
        assertEquals("链接复制成功", ShadowToast.getTextOfLatestToast());

        // Offline, the browser row shows the no-network toast yet still starts the ACTION_VIEW
        // intent for the URL.
        offline();
        more(3);
        assertEquals(app.getString(R.string.wb_no_network), ShadowToast.getTextOfLatestToast());
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(URL, browser.getDataString());

        // The close row only closes the menu; the activity stays open.
        more(4);
        assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backKeyGoesBackInHistoryElseCloses() {
        start(URL, null);
        shadowOf(webView).setCanGoBack(true);
        // The back key goes back while history allows it, and finishes the activity once it does
        // not.
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(webView).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lifecycleResumesPausesReportsAndCleansUp() {
        start(URL, null);
        // Start resumes the WebView and reports a page show with the URL.
        assertTrue(shadowOf(webView).wasOnResumeCalled());
        assertTrue(log("UTReport").contains("pageShow PAGE_YC_WEBVIEW {url="));
        controller.pause();
        assertTrue(shadowOf(webView).wasOnPauseCalled());
        // After destroy, neither login receiver is still registered with the application.
        controller.stop().destroy();
        assertTrue(shadowOf(webView).wasDestroyCalled());
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            assertFalse(wrapper.broadcastReceiver instanceof LoginJSBridge.LoginReceiver
                    || wrapper.broadcastReceiver instanceof SchemeJsLogin.LoginReceiver);
        }
    }
}
