/*
 * Static helpers that take a WebView through its lifecycle: clearing stored data, resuming and
 * pausing it along with timers and audio, and destroying it directly or through a WebViewWrapper.
 * A null view is skipped by an explicit check, or in resetWebView by the caught exception.
 */
package com.yc.ycwebviewsdk.manager;

import android.content.Context;
import android.media.AudioManager;
import android.webkit.WebView;

import com.yc.ycwebviewsdk.web.WebViewWrapper;

public class WebViewUtils {
    private static final  String TAG = "WebViewUtils";
    public static void resetWebView(WebView webView) {
        try {
            webView.clearFormData();
            webView.clearHistory();
            webView.clearCache(true);
        } catch (Exception e) {
        }
    }

    public static void resumeWebView(WebView webView) {
        if (webView != null) {
            webView.onResume();
            // resumeTimers applies to every WebView in the process, not only this one.
            webView.resumeTimers();
        }
    }

    public static void pauseWebView(WebView webView) {
        if (webView != null) {
            webView.onPause();
            AudioManager mAm = (AudioManager) webView.getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            // Briefly taking and then releasing audio focus on the music stream sends a focus loss
            // to whichever player held it, which is how playback is stopped here.
            mAm.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            mAm.abandonAudioFocus(null); // 停止音乐
        }
    }

    public static void destroyWebView(WebViewWrapper webView) {
        if (webView != null) {
            // Child views are detached from the wrapper before the inner WebView is stopped and
            // destroyed.
            webView.removeAllViews();
            WebViewUtils.destroyWebView(webView.getWebView());
        }
    }

    public static void destroyWebView(WebView webView) {
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
    }
}
