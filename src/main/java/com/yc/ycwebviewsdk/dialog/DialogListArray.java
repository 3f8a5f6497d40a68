/*
 * Collects label and color pairs in insertion order through chained add calls and turns them into
 * the array DialogList.show takes, so row order equals call order.
 */
package com.yc.ycwebviewsdk.dialog;

import java.util.ArrayList;
import java.util.List;

public class DialogListArray {
    private List<DialogListData> mList = new ArrayList<>();

    public DialogListArray add(String data, int textColor) {
        mList.add(new DialogListData(data, textColor));
        return this;
    }

    public DialogListData[] changeListToArray() {
        return mList.toArray(new DialogListData[mList.size()]);
    }
}
