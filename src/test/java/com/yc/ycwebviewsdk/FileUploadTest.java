/*
 * Checks the page's file-input path. The chooser shows a list dialog, and the chosen row starts
 * the camera or the gallery, asking for storage permission first when it is missing. The result
 * then returns to the page callback. Each test opens the chooser through the WebChromeClient and
 * picks a row in the latest dialog. answers records every value handed back, in order, so its size
 * counts finished requests. Denial, cancel and cancelling the dialog all answer null, and the
 * older openFileChooser form gets a bare Uri rather than an array.
 */
package com.yc.ycwebviewsdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.ValueCallback;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A page's file input. */
public class FileUploadTest extends WebViewTestBase {
    private final List<Uri[]> answers = new ArrayList<>();
    /**
     * Each call of the callback appends its value, null included.
     */
    private final ValueCallback<Uri[]> callback = answers::add;

    private void pick(int item) {
        // Even with null params the answers arrive as arrays, as the assertions below expect.
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, null);
        // Row 0 starts the camera, row 1 the gallery, and row 2 answers null, as the tests show.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(item);
    }

    @Test
    public void galleryPickWaitsForPermissionThenAnswersUriOrNullWhenDenied() {
        start("https://example.com/", null);
        pick(1);
        // Without storage permission the gallery row requests it first; Robolectric records that
        // request as an activity started for result with ACTION_REQUEST_PERMISSIONS.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        // When permission is denied, the page callback gets null.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(1, answers.size());
        assertNull(answers.get(0));

        // A second pick requests permission again; consuming that recorded request leaves the
        // gallery start as the next one.
        pick(1);
        shadowOf(activity).getNextStartedActivityForResult();

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The first request's code is reused here, which only works because the same code is asked
        // each time.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, gallery.intent.getAction());

        Uri photo = Uri.parse("content://media/external/images/media/5");
        // The picked content URI comes back as a one-element array.
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertArrayEquals(new Uri[]{photo}, answers.get(1));
    }

    @Test
    public void cameraShotAnswersUriAndCancelsAnswerNull() {
        // Granting the permission before start lets the camera row start the camera at once.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start("https://example.com/", null);
        pick(0);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        // The camera result carries no data; the answer is the file URI the camera intent was
        // given in its output extra.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(1, answers.get(0).length);
        assertEquals(camera.intent.getParcelableExtra("output"), answers.get(0)[0]);

        // A cancelled gallery, a tap on row 2, and cancelling the chooser dialog itself each
        // answer null, giving four answers in all.
        pick(1);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        pick(2);
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, null);
        ShadowAlertDialog.getLatestDialog().cancel();
        idle();
        assertEquals(4, answers.size());
        assertNull(answers.get(1));
        assertNull(answers.get(2));
        assertNull(answers.get(3));
    }

    @Test
    public void olderFileChooserFormGetsTheUriItself() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start("https://example.com/", null);
        final List<Uri> older = new ArrayList<>();
        // openFileChooser is looked up by reflection on the client's class, with a Uri callback
        // and an accept type.
        Method open = shadowOf(webView).getWebChromeClient().getClass().getMethod("openFileChooser", ValueCallback.class, String.class);
        open.setAccessible(true);
        open.invoke(shadowOf(webView).getWebChromeClient(), (ValueCallback<Uri>) older::add, "image/*");
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        Uri photo = Uri.parse("content://media/external/images/media/6");
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(photo));
        // This form receives the Uri itself, not wrapped in an array.
        assertEquals(photo, older.get(0));
    }
}
