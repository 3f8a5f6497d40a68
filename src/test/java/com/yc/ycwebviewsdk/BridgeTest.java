/*
 * Drives the page-facing bridge calls of a started web page and checks their visible effects:
 * activity result and finish, share data, title bar, page loads, login, sharing, package checks
 * and upload. Each test starts the page through the shared base and calls bridge() directly, as
 * page script would. Where the bridge acts later, the test runs idle() before checking loaded() or
 * nextStarted(). The last test exercises JSPoxy on its own, showing it routes only bridge method
 * names to the objects added to it.
 */
package com.yc.ycwebviewsdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.service.IDataSource;
import com.garrimex.base.ui.titlebar.YCTitleBar;
import com.yc.ycwebviewsdk.activity.WebViewActivity;
import com.yc.ycwebviewsdk.interfaces.GameInitPageInFoJSBridge;
import com.yc.ycwebviewsdk.interfaces.GameUpdateShareInFoJSBridge;
import com.yc.ycwebviewsdk.interfaces.SimpleYCJSBridge;
import com.yc.ycwebviewsdk.interfaces.YCJSBridge;
import com.yc.ycwebviewsdk.listener.WebJSReturnListener;
import com.yc.ycwebviewsdk.web.WebViewWrapper;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The page's calls through YCJSBridge. */
public class BridgeTest extends WebViewTestBase {
    private static final String URL = "https://example.com/";

    @Test
    public void closeActivityClosesWithResult() {
        start(URL, null);
        // The result field of the JSON argument becomes the activity result code, here 3, and the
        // page finishes.
        bridge().closeActivity("{\"result\":3}");
        assertTrue(activity.isFinishing());
        assertEquals(3, shadowOf(activity).getResultCode());
    }

    @Test
    public void setShareInfoIsWhatMoreShareSends() {
        start(URL, null);
        // url becomes the share text and title the subject; image and desc are passed but not
        // asserted.
        bridge().setShareInfo("{\"title\":\"分享标题\",\"url\":\"https://example.com/s\",\"image\":\"https://example.com/i.png\",\"desc\":\"d\"}");
        // Calling the more-share handler directly shows the share uses the stored info, not the
        // page URL.
        activity.onMoreShareClick();
        Intent share = shared();
        assertEquals("https://example.com/s", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("分享标题", share.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void setTitleBarHidesShowsAndSetsTitle() {
        start(URL, null);
        shadowOf(webView).pushEntryToHistory(URL);
        YCTitleBar titleBar = activity.findViewById(R.id.wb_wbview_toolbar);
        bridge().setTitleBar("{\"isShow\":false,\"titleText\":\"新标题\"}");
        assertEquals(View.GONE, titleBar.getVisibility());
        assertEquals("新标题", titleBar.getTitle());
        // An empty object turns the bar back on, so a missing isShow counts as shown.
        bridge().setTitleBar("{}");
        assertEquals(View.VISIBLE, titleBar.getVisibility());
    }

    @Test
    public void loadUrlLoadsInPlaceOrNewPageAndRefusesOthers() {
        start(URL, null);
        // An accepted in-place load answers {"error":1}, and the load itself appears only after
        // idle().
        assertEquals("{\"error\":1}", bridge().loadUrl("{\"url\":\"https://example.com/b\"}"));
        idle();
        assertEquals("https://example.com/b", loaded());

        // shouldOverride false opens the URL in a new WebViewActivity, passed in the url extra,
        // instead of in this page.
        bridge().loadUrl("{\"url\":\"http://example.com/c\",\"shouldOverride\":false}");
        idle();
        Intent page = nextStarted();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://example.com/c", page.getStringExtra("url"));

        // An empty url and non-JSON input both answer {"error":-1}.
        assertEquals("{\"error\":-1}", bridge().loadUrl("{\"url\":\"\"}"));
        assertEquals("{\"error\":-1}", bridge().loadUrl("not json"));
        bridge().loadUrl("{\"url\":\"video://v1\"}");
        bridge().loadUrl("{\"url\":\"ftp://example.com/f\"}");
        idle();
        assertEquals("https://example.com/b", loaded());
        assertNull(nextStarted());
    }

    @Test
    public void showLoginViewAsksLoginThenCallsBackAndLogoutReloads() {
        start(URL, null);
        IDataSource data = GarrimexService.getService(IDataSource.class);
        // While signed out, the call answers {} at once and starts login. The test data source
        // signs in, and after idle() the page gets showLoginViewCallback with the new uid.
        assertEquals("{}", bridge().showLoginView("{}"));
        idle();
        assertTrue(data.isLogined());
        assertTrue(loaded().contains("showLoginViewCallback({\"uid\":\"" + data.getCachedYCUserInfo().encoderUserId));

        // Loading URL again replaces the last loaded address, so the next callback check can only
        // pass through the second call.
        webView.loadUrl(URL);
        // Once signed in, the uid comes back directly in the answer as well as through the
        // callback.
        String answer = bridge().showLoginView("{}");
        assertTrue(answer, answer.contains("\"uid\":\"" + data.getCachedYCUserInfo().encoderUserId + "\""));
        idle();
        assertTrue(loaded().contains("showLoginViewCallback"));

        // Cookies are cleared and the logout broadcast is sent; the page reacts by reloading at
        // least once.
        android.webkit.CookieManager.getInstance().removeAllCookies(null);
        app.sendBroadcast(new Intent("com.tudou.action.LOGOUT"));
        idle();
        assertTrue(shadowOf(webView).getReloadInvocations() > 0);
    }

    @Test
    public void showShareViewShares() {
        start(URL, null);
        bridge().showShareView("{\"title\":\"标题\",\"url\":\"https://example.com/v\"}");
        idle();
        Intent share = shared();
        assertEquals("https://example.com/v", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("标题", share.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void checkApkAnswersWhetherInstalled() {
        start(URL, null);
        // The host's own package counts as installed; an unknown or empty package name answers
        // false.
        assertEquals("{\"isInstalled\":true}", bridge().checkAPK("{\"pkg\":\"" + app.getPackageName() + "\"}"));
        assertEquals("{\"isInstalled\":false}", bridge().checkAPK("{\"pkg\":\"no.such.app\"}"));
        assertEquals("{\"isInstalled\":false}", bridge().checkAPK("{\"pkg\":\"\"}"));
    }

    @Test
    public void addCollectionVideoSignedOutAsksLogin() {
        start(URL, null);
        bridge().addCollectionVideo("{\"vid\":\"v1\"}");
        // A signed-out collect request triggers login, which the test data source completes at
        // once.
        assertTrue(GarrimexService.getService(IDataSource.class).isLogined());
    }

    @Test
    public void showUploadVideoPageStartsUploadForResult() {
        start(URL, null);
        bridge().showUploadVideoPage("{\"topic\":\"t\"}");
        // The upload screen is started for a result, with data URI host upload and request code
        // 123.
        ShadowActivity.IntentForResult upload = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("upload", upload.intent.getData().getHost());
        assertEquals(123, upload.requestCode);
    }

    @Test
    public void gameBridgesReachTheListenerAndOthersAnswerEmpty() {
        start(URL, null);
        final List<String> calls = new ArrayList<>();
        WebJSReturnListener listener = new WebJSReturnListener() {
            public void updateShareInfo(String json) {
                calls.add("share " + json);
            }

            public void updateMoreIcon(String iconUrl) {
                calls.add("icon " + iconUrl);
            }
        };
        ((WebViewWrapper) webView.getParent()).addJavascriptInterfaces(new GameInitPageInFoJSBridge(listener), new GameUpdateShareInFoJSBridge(listener));
        assertEquals("{}", bridge().initPageInfo("i"));
        assertEquals("{}", bridge().upDateShareInFo("s"));
        // initPageInfo reaches updateMoreIcon and upDateShareInFo reaches updateShareInfo, each
        // with the raw string, in call order.
        assertEquals("[icon i, share s]", calls.toString());
        // doPay has no added handler, so it gets the default {}.
        assertEquals("{}", bridge().doPay("{}"));
    }

    @Test
    public void poxyDispatchReplacesEmptyDefaultsOnlyForBridgeNames() throws Exception {
        // A proxy with no objects answers {} for a bridge method.
        YCJSBridge.JSPoxy poxy = new YCJSBridge.JSPoxy();
        assertEquals("{}", poxy.checkAPK("{}"));
        poxy.addObjects(new Object[]{new CheckingBridge()});
        // checkAPK reaches CheckingBridge's override, while loadUrl, which it does not override,
        // still answers {}.
        assertEquals("checked x", poxy.checkAPK("x"));
        assertEquals("{}", poxy.loadUrl("x"));
        // execute is private, so reflection reaches it. A name outside the bridge methods answers
        // {} even though CheckingBridge has a public method by that name.
        Method execute = YCJSBridge.JSPoxy.class.getDeclaredMethod("execute", String.class, String.class);
        execute.setAccessible(true);
        assertEquals("{}", execute.invoke(poxy, "unknown", "x"));
    }

    /**
     * Overrides one bridge method and adds one public method that is not a bridge name, so the
     * proxy's routing can be told apart.
     */
    public static class CheckingBridge extends SimpleYCJSBridge {
        @Override
        public String checkAPK(String paramsStr) {
            return "checked " + paramsStr;
        }

        public String unknown(String paramsStr) {
            return "unknown";
        }
    }
}
