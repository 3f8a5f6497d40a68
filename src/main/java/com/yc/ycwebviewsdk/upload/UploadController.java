/*
 * Holds the activity, request code and title of one upload request, each fixed when the object is
 * built.
 */
package com.yc.ycwebviewsdk.upload;

import android.app.Activity;

/**
 * 上传请求的信息；选图由 ImagePickerHelper 完成
 */
public class UploadController {
    private Activity mActivity;
    private int mRequestCode;
    private String mTitle;

    public UploadController(Activity activity, int requestCode, String title) {
        mActivity = activity;
        mRequestCode = requestCode;
        mTitle = title;
    }

    public void reset() {
    }
}
