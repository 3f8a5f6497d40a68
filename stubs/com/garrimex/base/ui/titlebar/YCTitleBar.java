// Stand-in for the host app's title bar: back, title, close (shown by showCloseBtn) and more
// (shown by setMenuVisible), each button calling the callback given to setCallBack.
package com.garrimex.base.ui.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class YCTitleBar extends LinearLayout implements View.OnClickListener {
    private final TextView back;
    private final TextView close;
    private final TextView title;
    private final TextView more;
    private TitlebarClickListener callBack;

    public YCTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        back = addText("返回", 0);
        close = addText("关闭", 0);
        title = addText("", 1);
        more = addText("更多", 0);
        close.setVisibility(GONE);
        more.setVisibility(GONE);
    }

    private TextView addText(String text, int weight) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setPadding(24, 24, 24, 24);
        view.setOnClickListener(this);
        addView(view, new LayoutParams(weight == 0 ? LayoutParams.WRAP_CONTENT : 0, LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    @Override
    public void onClick(View v) {
        if (callBack == null) {
            return;
        }
        if (v == back) {
            callBack.onTilteBarBackClick();
        } else if (v == close) {
            callBack.onTilteBarCloseClick();
        } else if (v == more) {
            callBack.onTilteBarMoreClick();
        }
    }

    public void setCallBack(TitlebarClickListener callBack) {
        this.callBack = callBack;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public String getTitle() {
        return title.getText().toString();
    }

    public void showCloseBtn(boolean show) {
        close.setVisibility(show ? VISIBLE : GONE);
    }

    public void setMenuVisible(boolean visible) {
        more.setVisibility(visible ? VISIBLE : GONE);
    }
}
