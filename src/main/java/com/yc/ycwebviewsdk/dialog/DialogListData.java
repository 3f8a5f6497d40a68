/*
 * One row of the list dialog: its label text and the color value applied to that label.
 */
package com.yc.ycwebviewsdk.dialog;

/**
 * 列表弹窗的一项：文字及其颜色
 */
public class DialogListData {
    public String data;
    public int textColor;

    public DialogListData(String data, int textColor) {
        this.data = data;
        this.textColor = textColor;
    }
}
