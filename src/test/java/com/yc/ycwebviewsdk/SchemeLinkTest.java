package com.yc.ycwebviewsdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.service.IDataSource;
import com.yc.ycwebviewsdk.activity.WebSendCommentActivity;
import com.yc.ycwebviewsdk.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The links that the page follows. */
public class SchemeLinkTest extends WebViewTestBase {

    /**
     * The same link is tapped three times. The first tap signs in, and the second must start
     * nothing. Only the third opens the comment screen for a result. That result then comes back
     * to the page as JSON through updateCommentInfo.
     */
    @Test
    public void commentAsksLoginThenIdentityThenOpensCommentPageAndReturnsComment() {
        start("https://example.com/", null);
        IDataSource data = GarrimexService.getService(IDataSource.class);

        // goLogin in LocalServices signs a user in at once. That is why isLogined is already true
        // on the next line, before any looper work has run.
        assertTrue(client().shouldOverrideUrlLoading(webView, "app://jsbcomment"));
        assertTrue(data.isLogined());
        // The page's showLoginViewCallback is seen only after queued main-looper work has run.
        // That work includes the LOGIN broadcast that goLogin sends.
        idle();
        assertTrue(loaded().contains("showLoginViewCallback"));

        client().shouldOverrideUrlLoading(webView, "app://jsbcomment");
        // This is the identity step named in the test. Nothing may be started yet, and the comment
        // screen follows only on the next tap.
        assertNull(nextStarted());

        client().shouldOverrideUrlLoading(webView, "app://jsbcomment");
        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WebSendCommentActivity.class.getName(), forResult.intent.getComponent().getClassName());
        // 1312 is also the result code that WebSendCommentActivity sets on submit, as ScreensTest
        // checks, so this test feeds 1312 back as the result code.
        assertEquals(1312, forResult.requestCode);

        // The comment holds an apostrophe so that its escaping can be checked below.
        shadowOf(activity).receiveResult(forResult.intent, 1312, new Intent().putExtra("comment", "好'看"));
        // LocalServices builds this id as "U" plus the absolute hash of its GUID. The value is
        // fixed for one test's services but not known in advance.
        String user = data.getCachedYCUserInfo().encoderUserId;
        assertTrue(loaded(), loaded().startsWith("javascript:updateCommentInfo('{"));
        // The JSON is passed inside a single-quoted JavaScript string. So the apostrophe must
        // arrive as \' (好'看 becomes 好\'看), or it would end the string early.
        assertTrue(loaded(), loaded().contains("\"content\":\"好\\'看\"") && loaded().contains("\"userid\":\"" + user + "\"")
                && loaded().contains("\"nickname\":") && loaded().contains("\"icon\":"));
    }

    /**
     * Each of these app links is consumed and handed on unchanged: the intent's data parses back
     * to the very same Uri.
     */
    @Test
    public void appLinksAreHandedOnAsView() {
        start("https://example.com/", null);
        for (String url : new String[]{"app://welcome", "app://jsbplay?vid=v1", "app://jsbindividual?uid=7"}) {
            assertTrue(client().shouldOverrideUrlLoading(webView, url));
            Intent intent = nextStarted();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(Uri.parse(url), intent.getData());
        }
    }

    /**
     * The target URL is sent percent-encoded in the weburl parameter. Resolving the intent through
     * the package manager shows that it names WebViewActivity.
     */
    @Test
    public void jumpOpensNewWebViewActivityOnWebUrlOfTheAppsSites() {
        start("https://example.com/", null);
        client().shouldOverrideUrlLoading(webView, "ycwebview://jsbjump?weburl=" + Uri.encode("http://test-host.example/next?a=1"));
        Intent intent = nextStarted();
        assertEquals(WebViewActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);

        // GarrimexService keeps one LocalServices per context, so the utdid read here is the one
        // the activity used. Because the URL already has ?a=1, ud is joined with &.
        start(intent);
        assertEquals("http://test-host.example/next?a=1&ud=" + GarrimexService.getService(IDataSource.class).getUtdid(), loaded());

        start(new Intent(Intent.ACTION_VIEW, Uri.parse("ycwebview://jsbjump?weburl=" + Uri.encode("https://example.com/next"))));
        assertNull(loaded());
    }

    /**
     * LocalServices.share puts the title in EXTRA_SUBJECT and the weburl in EXTRA_TEXT. imageurl
     * and desc are not put anywhere, so they are not checked.
     */
    @Test
    public void shareLinkShares() {
        start("https://example.com/", null);
        client().shouldOverrideUrlLoading(webView, "app://jsbshare?title=" + Uri.encode("标题") + "&weburl=" + Uri.encode("https://example.com/s") + "&imageurl=i&desc=d");
        Intent share = shared();
        assertEquals("https://example.com/s", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("标题", share.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /**
     * On a page under test-host.example, the loginto event is logged at once. It carries the from
     * key of the log JSON as an argument. Success is logged only after idle, followed by the page
     * callback and exactly one reload.
     */
    @Test
    public void loginLinkReportsLogsInThenReportsSuccessAndReloadsGamePage() {
        start("http://test-host.example/game", null);
        client().shouldOverrideUrlLoading(webView, "app://jsblogin?log=" + Uri.encode("{\"from\":\"game\"}"));
        assertTrue(log("UTReport").contains("custom page_td_login page_td_login_loginto"));
        assertTrue(log("UTReport").contains("from=game"));
        idle();
        assertTrue(GarrimexService.getService(IDataSource.class).isLogined());
        assertTrue(log("UTReport").contains("custom page_td_login page_td_login_loginsuc"));
        assertTrue(loaded().contains("showLoginViewCallback"));
        assertEquals(1, shadowOf(webView).getReloadInvocations());
    }

    /**
     * Web and file links return false, so the WebView loads them in place; the upper-case HTTPS
     * scheme counts too. The other schemes are consumed. The play link reaches goPlay with its
     * vid, and market links are handed on as ACTION_VIEW. A download starts a view intent only for
     * the .APK file, here in upper case, and the PDF starts nothing.
     */
    @Test
    public void otherLinksLoadInPlaceOrGoToTheirAppAndApkDownloadsGoToTheSystem() {
        start("https://example.com/", null);
        assertFalse(client().shouldOverrideUrlLoading(webView, "HTTPS://example.com/x"));
        assertFalse(client().shouldOverrideUrlLoading(webView, "file:///android_asset/a.html"));
        assertTrue(client().shouldOverrideUrlLoading(webView, "tenvideo2://open"));
        assertNull(nextStarted());
        assertTrue(client().shouldOverrideUrlLoading(webView, "youku://play?vid=v9"));
        assertNull(nextStarted());
        assertTrue(log("LocalServices").contains("goPlay v9"));
        assertTrue(client().shouldOverrideUrlLoading(webView, "market://details?id=a.b"));
        assertEquals(Uri.parse("market://details?id=a.b"), nextStarted().getData());

        shadowOf(webView).getDownloadListener().onDownloadStart("https://example.com/f.pdf", "ua", "", "application/pdf", 1);
        assertNull(nextStarted());
        shadowOf(webView).getDownloadListener().onDownloadStart("https://example.com/App.APK", "ua", "", "application/vnd.android.package-archive", 1);
        Intent download = nextStarted();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://example.com/App.APK", download.getDataString());
    }
}
