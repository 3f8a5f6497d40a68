/*
 * Answers a web page's file-chooser request by showing a camera / gallery / cancel dialog and
 * passing the chosen image back to the page. Both the legacy openFileChooser overloads and
 * onShowFileChooser store the pending callback and its parameters, then show the dialog. The
 * caller's dialog listener is expected to pass the chosen row to onDialoListItemClicked. The host
 * activity must forward onActivityResult and onRequestPermissionsResult here so the image picker
 * can finish and reach the picker listener, which hands the result to UploadHandler and clears the
 * pending state. Only one request is held at a time; a new one replaces the stored callback.
 */
package com.yc.ycwebviewsdk.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.yc.ycwebviewsdk.R;
import com.yc.ycwebviewsdk.dialog.DialogList;
import com.yc.ycwebviewsdk.dialog.DialogListArray;
import com.yc.ycwebviewsdk.dialog.DialogListData;
import com.yc.ycwebviewsdk.upload.ImagePickerHelper;
import com.yc.ycwebviewsdk.upload.UploadController;
import com.yc.ycwebviewsdk.upload.UploadHandler;

public class ChooseManager {

    private Activity mActivity;

    /**
     * Pending page callback, either ValueCallback<Uri> or ValueCallback<Uri[]>, kept raw so both
     * chooser paths share it; null while no request is pending.
     */
    public ValueCallback mUploadMessage;
    /**
     * Accept type and capture options of the pending request; set and cleared together with
     * mUploadMessage.
     */
    public UploadHandler.FileChooserParams mParams;
    protected DialogList mPickerDialog;
    protected DialogList.OnDialoListItemClickListener mPickerDialogListener;
    /**
     * Dialog rows, built on the first show and reused for every later request.
     */
    protected DialogListData[] mPickerDialogArray;
    private ImagePickerHelper mPicker;
    private ImagePickerHelper.PickerListener mPickerListener;
    private UploadController mUploadController;
    protected int mType;

    public static final int UPLOAD_FILE_REQUEST_CODE = 0x2015;

    /**
     * The listener receives dialog row clicks; it should call onDialoListItemClicked so the choice
     * is acted on.
     */
    public ChooseManager(Activity activity, int type, DialogList.OnDialoListItemClickListener onDialoListItemClickListener) {
        mActivity = activity;
        mType = type;
        mPickerDialogListener = onDialoListItemClickListener;
        initUploader();
    }

    /**
     * Runs from the constructor, so on a new instance only the creation branch is taken.
     */
    private void initUploader() {
        if (mUploadController == null) {
            mUploadController = new UploadController(mActivity, UPLOAD_FILE_REQUEST_CODE, "上传文件");
        } else {
            mUploadController.reset();
        }
    }

    private void initPickerDialog() {
        if (mPickerDialog == null) {
            mPickerDialog = new DialogList();
        }
        if (mPickerDialogArray == null) {
            int textColorNormal = mActivity.getResources().getColor(R.color.wb_topic_dialog_text_normal);
            int textColorCancel = mActivity.getResources().getColor(R.color.wb_topic_dialog_text_cancel);
            DialogListArray dataArray = new DialogListArray()
                    .add("拍照", textColorNormal)
                    .add("相册", textColorNormal)
                    .add("取消", textColorCancel);
            mPickerDialogArray = dataArray.changeListToArray();
        }
    }

    /**
     * Legacy chooser entry without a capture hint; capture is passed on as null.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        openFileChooser(uploadMsg, acceptType, null);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        showPickerDialog(uploadMsg, new UploadHandler.FileChooserParams(acceptType, capture));
    }

    /**
     * Wraps the platform parameters so both chooser paths hand UploadHandler the same parameter
     * type; the webView argument is not used.
     */
    public void onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        showPickerDialog(filePathCallback, new UploadHandler.FileChooserParams(fileChooserParams));
    }

    /**
     * Overwrites any earlier pending callback before the dialog appears, so only the latest
     * request gets an answer.
     */
    private void showPickerDialog(ValueCallback uploadMsg, UploadHandler.FileChooserParams params) {
        mUploadMessage = uploadMsg;
        mParams = params;
        initPickerDialog();
        mPickerDialog.show(mActivity, mPickerDialogArray, mPickerDialogListener);
    }

    /**
     * Forwarded only once a picker exists, that is after camera or gallery was chosen.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (mPicker != null) {
            mPicker.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void cameraPic() {
        initImagePicker();
        mPicker.pickFromCamera(mPickerListener);
    }

    private void galleryPic() {
        initImagePicker();
        mPicker.pickFromGallery(mPickerListener);
    }

    /**
     * Answers the pending callback with a null uri so the page is not left waiting; clearing the
     * fields makes a repeated cancel do nothing.
     */
    public void cancelUploadPic() {
        if (mUploadMessage != null && mParams != null) {
            UploadHandler.onResult(1, null, mUploadMessage, mParams);
            mUploadMessage = null;
            mParams = null;
        }
    }

    /**
     * Picker and listener are created lazily on the first camera or gallery choice and reused
     * afterwards.
     */
    private void initImagePicker() {
        if (mPicker == null) {
            mPicker = new ImagePickerHelper(mActivity);
        }
        if (mPickerListener == null) {
            mPickerListener = new ImagePickerHelper.PickerListener() {

                @Override
                public void onPickerResult(int requestCode, int resultCode, Uri uri) {
                    // keep the uri only for a successful camera shot or a gallery pick
                    if ((requestCode != ImagePickerHelper.REQUEST_CAMERA || resultCode != Activity.RESULT_OK)
                            && requestCode != ImagePickerHelper.REQUEST_GALLERY) {
                        uri = null;
                    }

                    // For gallery picks the uri passes through whatever the result code was. The
                    // null check drops a result that arrives after the request was already
                    // answered or cancelled.
                    if (mUploadMessage != null && mParams != null) {
                        UploadHandler.onResult(requestCode, uri, mUploadMessage, mParams);
                        mUploadMessage = null;
                        mParams = null;
                    }
                }
            };
        }
    }


    /**
     * Only the picker consumes activity results; the web view parameter is ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent, WebView paramWebView) {
        if (mPicker != null) {
            mPicker.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Compares the row text with the labels added in initPickerDialog, so a label change there
     * must be mirrored here; any other row, including cancel, answers the page with no file.
     */
    public void onDialoListItemClicked(DialogListData bean) {
        if (bean.data.equals("拍照")) {
            cameraPic();
        } else if (bean.data.equals("相册")) {
            galleryPic();
        } else {
            cancelUploadPic();
        }
    }
}
