/*
 * Reports analytics for the web view page: clicks carry the page info plus caller arguments, and
 * page shows add the URL, set the info as current and report it.
 */
package com.yc.ycwebviewsdk.utils;

import android.app.Activity;

import com.garrimex.base.ut.UTInfo;
import com.garrimex.base.ut.UTPageInfo;
import com.garrimex.base.ut.UTPageInfoBuilder;
import com.garrimex.base.ut.UTReport;
import com.garrimex.base.ut.UTWidget;

import java.util.Map;

public class WebViewUTUtils {
    public static final String URL = "url";


    public static void webViewClickUT(UTWidget widget, Map<String, String> args) {

        UTInfo info = new UTInfo(widget);
        info.pageInfo = UTPageInfoBuilder.build(UTPageInfoBuilder.PageType.PAGE_YC_WEBVIEW);
        // Null args still report the click, just without extra arguments.
        if (args != null) {
            for (Map.Entry<String, String> entry : args.entrySet()) {
                info.addArgs(entry.getKey(), entry.getValue());
            }
        }
        UTReport.click(info);
    }

    public static void webViewActivityPageShow(Activity context, String url) {
        UTPageInfo info = UTPageInfoBuilder.build(UTPageInfoBuilder.PageType.PAGE_YC_WEBVIEW);
        // The URL is attached under the "url" key before the info is set and reported.
        info.addArgs(URL, url);
        UTPageInfo.set(info);
        UTReport.pageShow(context, info);
    }
}
