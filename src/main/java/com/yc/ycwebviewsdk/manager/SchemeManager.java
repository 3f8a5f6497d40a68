/*
 * Classifies URLs a WebView is about to open or download. APK links are handed to the system, and
 * http, https and file URLs are left to the WebView. Other schemes are swallowed, routed to the
 * in-app player, or opened with an ACTION_VIEW intent. shouldOverrideUrlByGame separately checks a
 * URL's host against a fixed list. One instance is shared through getInstance.
 */
package com.yc.ycwebviewsdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.yc.ycwebviewsdk.utils.NavUtils;

import java.util.regex.Pattern;

public class SchemeManager {
    private static final String TAG = SchemeManager.class.getSimpleName();

    private static SchemeManager mInstance = null;
    private final static String SCHEME_TENCENTVIDEO = "tenvideo2";
    private final static String SCHEME_IQIYI = "qiyimobile";

    private SchemeManager() {
    }

    public static SchemeManager getInstance() {
        if (mInstance == null) {
            mInstance = new SchemeManager();
        }
        return mInstance;
    }

    public boolean shouldDownload(Context context, String url,
                                  String userAgent, String contentDisposition,
                                  String mimetype, long contentLength) {
        boolean flag = false;
        if (url == null) {
            return false;
        }

        Pattern patternApk = Pattern.compile("\\.apk$");
        Uri urlUri = Uri.parse(url.toLowerCase());
        String urlLowerPath = urlUri.getPath();

        Uri bruUri = null;
        String bruUriLowerPath = null;

        if (bruUri != null) {
            bruUriLowerPath = bruUri.getPath();
        }

        if ((urlLowerPath != null
             && patternApk.matcher(urlLowerPath).find())
            || (bruUriLowerPath != null
                && patternApk.matcher(bruUriLowerPath)
                             .find())) {
            // The intent uses the original-case URL; the remaining parameters are not consulted.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            flag = true;
        }
        return flag;
    }

    /**
     * Returns false only for URLs starting with http, https or file (case-insensitive), telling
     * the caller to load them itself. Every other URL returns true as handled, even when no
     * activity could be started, since launch exceptions are swallowed.
     */
    public boolean shouldStartActivity(Context context, String url) {
        boolean dealed = true;
        String lowerUrl = url.toLowerCase();

        if (dealWithHttp(lowerUrl)) {
            dealed = false;
        } else if (!dealSpecialScheme(lowerUrl)) {
            try {
                if (!dealYkScheme(context, lowerUrl, url)) {
                    startGenerScheme(context, url);
                }
            } catch (Exception e) {
            }
        }

        return dealed;
    }

    /**
     * Exact match on the parsed host; a URL with no host gives false.
     */
    public boolean shouldOverrideUrlByGame(String url) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();

        return "video.tudou.com".equals(host)
               || "compaign.tudou.com".equals(host)
               || "test-host.example".equals(host)
               || "tudou.com".equals(host)
               || "new.tudou.com".equals(host)
               || "new.tudouui.com".equals(host)
               || "user.tudou.com".equals(host)
               || "user.tudouui.com".equals(host)
               || "203.0.113.50:6001".equals(host)
               || "203.0.113.50".equals(host)
               || "video.tudouui.com".equals(host);
    }

    private boolean dealWithHttp(String url) {
        boolean dealed = false;
        if (url.startsWith("http") || url.startsWith("https")
            || url.startsWith("file")) {
            dealed = true;
        }
        return dealed;
    }

    private boolean dealSpecialScheme(String url) {
        boolean dealed = false;
        if (url.startsWith(SCHEME_TENCENTVIDEO)
            || url.startsWith(SCHEME_IQIYI)) {
            dealed = true;
        }
        return dealed;
    }

    /**
     * The prefix test uses the lower-cased URL, but parsing uses the original so the vid keeps its
     * case. Every "youku:" URL counts as handled; only host "play" with a non-empty vid opens the
     * player.
     */
    private boolean dealYkScheme(Context context, String url,
                                 String originUrl) {
        boolean dealed = false;
        if (url.startsWith("youku:")) {
            Uri uri = Uri.parse(originUrl);
            String host = uri.getHost();

            if (!TextUtils.isEmpty(host)
                && host.equals("play")) {
                String vid = uri.getQueryParameter("vid");
                if (!TextUtils.isEmpty(vid)) {
                    NavUtils.goPlayerByVid(context, vid);
                }
            }
            dealed = true;
        }
        return dealed;
    }

    /**
     * Non-Activity contexts need FLAG_ACTIVITY_NEW_TASK. An ActivityNotFoundException for an
     * unhandled scheme propagates to the catch in shouldStartActivity.
     */
    private void startGenerScheme(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        }

        context.startActivity(intent);
    }
}
