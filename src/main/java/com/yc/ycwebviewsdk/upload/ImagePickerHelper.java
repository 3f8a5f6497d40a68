/*
 * Gets an image Uri for a caller, either from a camera shot or from a system picker, after a
 * write-storage permission check. A public pick method stores the listener and either launches at
 * once or requests the permission. The host activity must forward onRequestPermissionsResult and
 * onActivityResult here: these resume the launch after a grant or deliver the result to the
 * listener. currentListener and cameraPictureUrl hold the state of one pick at a time, so a new
 * pick replaces the listener of one still pending. For camera shots, a MediaStore row is inserted
 * before capture and its Uri is handed to the camera as its output target.
 */
package com.yc.ycwebviewsdk.upload;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.garrimex.base.ui.YCToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static android.app.Activity.RESULT_CANCELED;

public class ImagePickerHelper {
    /**
     * Activity request codes; the listener always receives one of these, even when a permission
     * denial ends the pick.
     */
    public static final int REQUEST_CAMERA = 1;
    public static final int REQUEST_GALLERY = 3;

    /**
     * Permission request codes, kept apart from the activity codes so onRequestPermissionsResult
     * knows which pick to resume.
     */
    private static final int PERMISSION_REQUEST_CODE_CAMERA = 18;
    private static final int PERMISSION_REQUEST_CODE_GALLERY = 19;

    /**
     * Uri of the MediaStore row made for the latest camera shot; it is reported when the camera
     * returns no data Uri.
     */
    private Uri cameraPictureUrl;
    private Activity activity;
    /**
     * Listener of the latest pick, set before any permission request so that resumed or denied
     * picks can still report to it.
     */
    private PickerListener currentListener;

    public ImagePickerHelper(Activity activity) {
        this.activity = activity;
    }

    public void pickFromCamera(PickerListener listener) {
        try {
            this.currentListener = listener;
            // Without the permission, the request is sent and the launch waits for
            // onRequestPermissionsResult.
            if (checkPermission(PERMISSION_REQUEST_CODE_CAMERA)) {
                pickFromCamera();
            }
        } catch (Exception ex) {
            YCToast.show("抱歉，打开相机失败");
        }
    }

    public void pickFromGallery(PickerListener listener) {
        try {
            this.currentListener = listener;
            if (checkPermission(PERMISSION_REQUEST_CODE_GALLERY)) {
                pickFromGallery();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            YCToast.show("抱歉，打开相机失败");
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResult) {
        // an interrupted permission request delivers empty result arrays
        if (grantResult == null || grantResult.length == 0) return;
        // Only the first grant entry is read, which matches the single permission that
        // checkPermission requests.
        if (requestCode == PERMISSION_REQUEST_CODE_CAMERA && grantResult[0] == PackageManager.PERMISSION_GRANTED) {
            pickFromCamera();
        } else if (requestCode == PERMISSION_REQUEST_CODE_GALLERY && grantResult[0] == PackageManager.PERMISSION_GRANTED) {
            pickFromGallery();
        } else if ((requestCode == PERMISSION_REQUEST_CODE_CAMERA || requestCode == PERMISSION_REQUEST_CODE_GALLERY) && currentListener != null) {
            // a denied permission ends the pick with no Uri
            currentListener.onPickerResult(requestCode == PERMISSION_REQUEST_CODE_CAMERA ? REQUEST_CAMERA : REQUEST_GALLERY, RESULT_CANCELED, null);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (REQUEST_CAMERA == requestCode && currentListener != null) {
                // a cancelled shot leaves the row inserted before capture empty
                if (resultCode != Activity.RESULT_OK && cameraPictureUrl != null) {
                    activity.getContentResolver().delete(cameraPictureUrl, null, null);
                }
                // The data's Uri wins when present, else cameraPictureUrl; a camera that writes to
                // EXTRA_OUTPUT and returns null data yields the inserted row's Uri, and after a
                // cancel that deleted row's Uri is passed with the non-OK resultCode.
                currentListener.onPickerResult(requestCode, resultCode, data == null ? cameraPictureUrl : data.getData() == null ? cameraPictureUrl : data.getData());
            } else if (REQUEST_GALLERY == requestCode && currentListener != null)
                currentListener.onPickerResult(requestCode, resultCode, data.getData());
        } catch (Exception ex) {
            // Any failure, including a gallery result with a null data Intent, reaches the
            // listener as RESULT_CANCELED with a null Uri.
            if (currentListener != null)
                currentListener.onPickerResult(requestCode, RESULT_CANCELED, null);
            return;
        }
    }

    private void pickFromGallery() {
        // Build.MANUFACTURER is compared exactly and case-sensitively to a fixed maker string; a
        // match takes the ACTION_PICK route, and any other value uses the document picker.
        if (Build.MANUFACTURER.equals("vivo")) {
            takePhotoFromGalleryForVivo();
            return;
        } else {
            pickFromGalleryNormal();
        }
    }

    private void pickFromGalleryNormal() {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
        }
        // EXTRA_LOCAL_ONLY and the read grant apply to both the KitKat-and-later document intent
        // and the older GET_CONTENT intent.
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    private void takePhotoFromGalleryForVivo() {
        try {
            Intent intent;
            // From KitKat on, ACTION_PICK is used against external images, and older versions use
            // GET_CONTENT; a launch failure is only printed, so the listener gets no callback.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
            } else {
                intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            }
            activity.startActivityForResult(intent, REQUEST_GALLERY);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void pickFromCamera() {
        // The row must exist before launch, since its Uri is both the camera's EXTRA_OUTPUT target
        // and the fallback result in onActivityResult.
        cameraPictureUrl = createImageUri(activity);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraPictureUrl);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    private Uri createImageUri(Activity activity) {
        ContentResolver resolver = activity.getContentResolver();
        ContentValues values = new ContentValues();
        // The title is the local time in the yyyyMMdd_HHmmss pattern, so two shots within one
        // second get the same title.
        values.put(MediaStore.Images.Media.TITLE, new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()));
        return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    private boolean checkPermission(int requestCode) {
        //内存卡读写权限
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    requestCode);
            return false;
        } else {
            return true;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean checkPermission(Activity activity, String permission, int code) {
        boolean allow = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) { // 发现权限未允许
                activity.requestPermissions(new String[]{permission}, code);
                allow = false;
            }
        }
        return allow;
    }

    /**
     * Receives a REQUEST_* code, the activity result code and the image Uri, which is null on
     * denial or failure.
     */
    public interface PickerListener {
        void onPickerResult(int requestCode, int resultCode, Uri uri);
    }
}
