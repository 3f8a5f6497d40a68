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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 19 to 21: the scheme links that the page follows. */
public class SchemeLinkTest extends WebViewTestBase {

    @Test
    public void commentAsksLoginThenIdentityThenOpensCommentPageAndReturnsComment() {
        start("https://example.com/", null);
        IDataSource data = GarrimexService.getService(IDataSource.class);

        assertTrue(client().shouldOverrideUrlLoading(webView, "tudou://jsbcomment"));
        assertTrue(data.isLogined());
        idle();
        assertTrue(loaded().contains("showLoginViewCallback"));

        client().shouldOverrideUrlLoading(webView, "tudou://jsbcomment");
        assertNull(nextStarted());

        client().shouldOverrideUrlLoading(webView, "tudou://jsbcomment");
        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WebSendCommentActivity.class.getName(), forResult.intent.getComponent().getClassName());
        assertEquals(1312, forResult.requestCode);

        shadowOf(activity).receiveResult(forResult.intent, 1312, new Intent().putExtra("comment", "好'看"));
        String user = data.getCachedYCUserInfo().encoderUserId;
        assertTrue(loaded(), loaded().startsWith("javascript:updateCommentInfo('{"));
        assertTrue(loaded(), loaded().contains("\"content\":\"好\\'看\"") && loaded().contains("\"userid\":\"" + user + "\"")
                && loaded().contains("\"nickname\":") && loaded().contains("\"icon\":"));
    }

    @Test
    public void appLinksAreHandedOnAsView() {
        start("https://example.com/", null);
        for (String url : new String[]{"tudou://welcome", "tudou://jsbplay?vid=v1", "tudou://jsbindividual?uid=7"}) {
            assertTrue(client().shouldOverrideUrlLoading(webView, url));
            Intent intent = nextStarted();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(Uri.parse(url), intent.getData());
        }
    }

    @Test
    public void jumpOpensNewWebViewActivityOnWebUrl() {
        start("https://example.com/", null);
        client().shouldOverrideUrlLoading(webView, "ycwebview://jsbjump?weburl=" + Uri.encode("https://example.com/next?a=1"));
        Intent intent = nextStarted();
        assertEquals(WebViewActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);

        start(intent);
        assertEquals("https://example.com/next?a=1", loaded());
    }
}
