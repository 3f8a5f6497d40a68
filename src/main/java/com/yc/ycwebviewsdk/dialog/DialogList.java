/*
 * Shows a list dialog with one row per item, each row's text tinted with that item's own color,
 * and reports back through one listener. show builds one colored text per item in array order, so
 * a tapped row index picks the same item back out of the array. A row tap reaches the item
 * callback. A cancel, such as the back key, reaches the back-press callback. Every close, whether
 * by tap or by cancel, then reaches the dismiss callback. Only the most recently shown dialog is
 * kept, and dismiss acts on that one.
 */
package com.yc.ycwebviewsdk.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

/**
 * 列表弹窗：每项按其颜色显示，选中一项后关闭
 */
public class DialogList {
    /**
     * Reference to the last dialog built by show; a second show overwrites it, so dismiss can no
     * longer reach the earlier dialog.
     */
    private AlertDialog mDialog;

    /**
     * listener is called without a null check, so it must not be null; an empty items array still
     * shows a dialog, just with no rows.
     */
    public void show(Activity activity, final DialogListData[] items, final OnDialoListItemClickListener listener) {
        CharSequence[] texts = new CharSequence[items.length];
        for (int i = 0; i < items.length; i++) {
            SpannableString text = new SpannableString(items[i].data);
            // The span runs from 0 to the text's length, so the whole row takes the item's color.
            text.setSpan(new ForegroundColorSpan(items[i].textColor), 0, text.length(), 0);
            texts[i] = text;
        }
        mDialog = new AlertDialog.Builder(activity)
                .setItems(texts, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the row position, equal to the item's array index because texts
                        // was filled in the same order.
                        listener.onDialoListItemClicked(items[which]);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Only a cancel lands here; the dismiss callback still follows it.
                        listener.onDialoListBackPressed();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        listener.onDialoListDismiss();
                    }
                })
                .show();
    }

    public void dismiss() {
        // Does nothing before the first show or once the dialog has already closed.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public interface OnDialoListItemClickListener {
        void onDialoListItemClicked(DialogListData dialogListData);

        void onDialoListDismiss();

        void onDialoListBackPressed();
    }
}
