/*
 * Builds the web page's "more" menu of five labels and shows it through its own DialogList, acting
 * as that list's listener. A tapped row is matched by its label text, not its position, and
 * forwarded to the matching method of the callback set through setMoreCallBack. Without a
 * callback, taps are ignored. Closing the dialog in any way forwards onMoreDismiss.
 * setMoreCallBack has to be called before showMoreDialog for taps to reach anyone.
 */
package com.yc.ycwebviewsdk.dialog;

import android.app.Activity;

import com.yc.ycwebviewsdk.R;
import com.yc.ycwebviewsdk.listener.DialogClickListener;

/**
 * 网页"更多"弹窗：分享、刷新、复制链接、浏览器打开、关闭
 */
public class DialogMoreUtils implements DialogList.OnDialoListItemClickListener {
    private DialogClickListener mMoreCallBack;
    private DialogList mDialogList = new DialogList();

    public void setMoreCallBack(DialogClickListener callBack) {
        mMoreCallBack = callBack;
    }

    public void showMoreDialog(Activity activity) {
        int textColorNormal = activity.getResources().getColor(R.color.wb_topic_dialog_text_normal);
        int textColorCancel = activity.getResources().getColor(R.color.wb_topic_dialog_text_cancel);
        // The last label gets the cancel color. These labels must match the strings compared in
        // onDialoListItemClicked, since dispatch is by text.
        DialogListData[] dataArray = new DialogListArray()
                .add("分享", textColorNormal)
                .add("刷新", textColorNormal)
                .add("复制链接", textColorNormal)
                .add("在浏览器中打开", textColorNormal)
                .add("关闭", textColorCancel)
                .changeListToArray();
        mDialogList.show(activity, dataArray, this);
    }

    public void hideDialog() {
        mDialogList.dismiss();
    }

    @Override
    public void onDialoListItemClicked(DialogListData dialogListData) {
        // With no callback the tap is dropped, though the dialog still closes.
        if (mMoreCallBack == null) {
            return;
        }
        if (dialogListData.data.equals("分享")) {
            mMoreCallBack.onMoreShareClick();
        } else if (dialogListData.data.equals("刷新")) {
            mMoreCallBack.onMoreRefreshClick();
        } else if (dialogListData.data.equals("复制链接")) {
            mMoreCallBack.onMoreCopyClick();
        } else if (dialogListData.data.equals("在浏览器中打开")) {
            mMoreCallBack.onMoreChroumClick();
        } else {
            mMoreCallBack.onMoreCloseClick();
        }
    }

    @Override
    public void onDialoListDismiss() {
        if (mMoreCallBack != null) {
            mMoreCallBack.onMoreDismiss();
        }
    }

    /**
     * A back press needs nothing here, because the dismiss callback that follows it already calls
     * onMoreDismiss.
     */
    @Override
    public void onDialoListBackPressed() {
    }
}
