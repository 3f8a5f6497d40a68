/*
 * Callbacks for each entry of a "more" menu dialog and for the dialog being dismissed.
 */
package com.yc.ycwebviewsdk.listener;

public interface DialogClickListener {

    void onMoreShareClick();

    void onMoreCopyClick();

    void onMoreRefreshClick();

    void onMoreChroumClick();

    void onMoreCloseClick();

    void onMoreDismiss();
}
