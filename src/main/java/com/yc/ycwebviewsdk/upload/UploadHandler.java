/*
 * Delivers a picked image back to a web page's file chooser callback in the shape that callback
 * expects. FileChooserParams records which chooser form opened the picker, and onResult reads it
 * to pass either a one-element Uri array or a bare Uri.
 */
package com.yc.ycwebviewsdk.upload;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/**
 * 把选中的图片交回网页的文件选择回调
 */
public class UploadHandler {

    public static class FileChooserParams {
        /** onShowFileChooser 的回调要 Uri[]，旧的 openFileChooser 回调要 Uri */
        boolean uriArray;

        public FileChooserParams(WebChromeClient.FileChooserParams params) {
            // The newer onShowFileChooser form always wants an array, so the flag is set here.
            uriArray = true;
        }

        /**
         * The older form leaves uriArray at its default false, so results go out as a single Uri.
         */
        public FileChooserParams(String acceptType, String capture) {
        }
    }

    public static void onResult(int requestCode, Uri uri, ValueCallback callback, FileChooserParams params) {
        if (params.uriArray) {
            // A null uri is passed on as null rather than as an array holding null; a picked
            // content URI becomes a one-element array.
            callback.onReceiveValue(uri == null ? null : new Uri[]{uri});
        } else {
            callback.onReceiveValue(uri);
        }
    }
}
