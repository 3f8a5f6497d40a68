/*
 * Runs the host app's launch path under Robolectric and prints what the opened page ends up with:
 * title, loaded URL, extra headers and user agent. The URL comes from the url system property and
 * falls back to a default. The entry call records an activity start on the application. That
 * recorded intent names the activity class, which is then built and set up with the same intent,
 * so the page loads as it would in the app.
 */
package com.yc.ycwebviewsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.ui.titlebar.YCTitleBar;
import com.yc.ycwebviewsdk.manager.EntryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the host app's part under Robolectric and prints what the screen holds.
 * mvn -q test -Dtest=Launch -Durl=https://example.com/
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GarrimexService.context = app;
        EntryManager.launchNormalWebView(app, System.getProperty("url", "https://example.com/"), null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The class is loaded by the name in the recorded intent, so whichever activity the entry
        // point picks is the one that gets built.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs the activity through create, start and resume, so the page has loaded before
        // the views are read.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        WebView webView = activity.findViewById(R.id.wb_webView);
        System.out.println("title:      " + ((YCTitleBar) activity.findViewById(R.id.wb_wbview_toolbar)).getTitle());
        System.out.println("url:        " + shadowOf(webView).getLastLoadedUrl());
        System.out.println("headers:    " + shadowOf(webView).getLastAdditionalHttpHeaders());
        System.out.println("user agent: " + webView.getSettings().getUserAgentString());
    }
}
