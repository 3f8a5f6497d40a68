/*
 * Comment-entry screen: the text box shows a live count out of 300 as the user types. Submitting
 * returns the text in the "comment" extra with result code
 * SchemeJsComment.WEBCOMMENTACTIVITYRESULTID. Closing finishes without setting a result.
 * WebViewActivity.onActivityResult matches that result code and passes the text to the page.
 */
package com.yc.ycwebviewsdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.yc.ycwebviewsdk.R;
import com.yc.ycwebviewsdk.schemejs.SchemeJsComment;
import com.garrimex.base.ui.swipeback.SwipeBackActivity;

/**
 *    发表评论视图
 */

public class WebSendCommentActivity extends SwipeBackActivity {
    private View btnClose;
    private View btnSubmit;
    public EditText etComment;
    private TextView tvLimit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t7_wb_comment_activity);
        btnClose = findViewById(R.id.btn_close);
        etComment = findViewById(R.id.edit_reply);
        tvLimit = findViewById(R.id.tv_limit);
        btnSubmit = findViewById(R.id.btn_submit);
        etComment.addTextChangedListener(textWatcher);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("comment",etComment.getText().toString());
                // The custom result code, rather than RESULT_OK, is what the web screen switches
                // on, so this is the only way a comment gets delivered.
                setResult(SchemeJsComment.WEBCOMMENTACTIVITYRESULTID,intent);
                finish();
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No setResult here, so the caller receives RESULT_CANCELED and sends no comment.
                finish();
            }
        });
    }


    private TextWatcher textWatcher = new TextWatcher() {

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // This runs after every edit, paste included, so the counter always reflects the full
        // current length.
        public void afterTextChanged(Editable editable) {
            int len = editable.length();
            updateLimit(len);

        }
    };
    /**
     * Returns false for a length over 300 and leaves the counter untouched, so it keeps showing
     * the last value at or below 300. For example, 120 characters renders "120/300字" with the
     * number highlighted by the font tag.
     */
    public boolean updateLimit(int len) {
        boolean resultable = true;
        if (len > 300) {
            resultable = false;
        } else {
            String html = "<font color=\"#FFC817\">" + len + "</font>/300字";
            tvLimit.setText(Html.fromHtml(html));
        }
        return  resultable;
    }

}
