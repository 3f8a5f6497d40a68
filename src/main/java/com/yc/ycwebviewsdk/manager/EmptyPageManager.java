/*
 * Drives an error and loading overlay for a web page. It has two error states, each showing an
 * icon, a hint and a retry button, plus a bare loading state and a hidden state. mIsInFalse
 * records whether an error state is showing, and retry clicks go to the EmptyListener.
 */
package com.yc.ycwebviewsdk.manager;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yc.ycwebviewsdk.R;

public class EmptyPageManager {

    private LinearLayout mErrPage;
    private ImageView mErrIcon;
    private TextView mErrHint;
    private FrameLayout mErrBtn;
    private View mProgressHolder;

    private boolean mIsInFalse = false;
    public EmptyListener mListener;

    public EmptyPageManager(LinearLayout errPage, EmptyListener listener) {
        mErrPage = errPage;
        mListener = listener;
        initErrPage();
    }

    private void initErrPage() {
        // The given layout is replaced by the wb_error_page view found in it (or by itself if it
        // carries that id); the child lookups below depend on that.
        mErrPage = mErrPage.findViewById(R.id.wb_error_page);
        mErrIcon = mErrPage.findViewById(R.id.wb_error_image);
        mErrHint = mErrPage.findViewById(R.id.wb_error_text);
        mErrBtn = mErrPage.findViewById(R.id.wb_error_btn);
        mProgressHolder = mErrPage.findViewById(R.id.wb_progress_holder);

        mErrBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Reports -1 for every retry, whichever error is showing.
                    mListener.onRetryClick(-1);
                }
            }
        });
    }

    /**
     * The network and load error states differ only in icon and hint text; both set the error flag
     * and make every part visible.
     */
    public void showNetError() {
        mIsInFalse = true;
        mErrBtn.setVisibility(View.VISIBLE);
        mErrIcon.setVisibility(View.VISIBLE);
        mErrHint.setVisibility(View.VISIBLE);
        mProgressHolder.setVisibility(View.VISIBLE);
        mErrIcon.setBackgroundResource(R.drawable.t7_wb_error_no_network);
        mErrHint.setText(R.string.wb_error_net_str);
        mErrPage.setVisibility(View.VISIBLE);
    }

    public void showLoadError() {
        mIsInFalse = true;
        mErrBtn.setVisibility(View.VISIBLE);
        mErrIcon.setVisibility(View.VISIBLE);
        mErrHint.setVisibility(View.VISIBLE);
        mProgressHolder.setVisibility(View.VISIBLE);
        mErrIcon.setBackgroundResource(R.drawable.t7_rip2_error_empty);
        mErrHint.setText(R.string.wb_error_load_str);
        mErrPage.setVisibility(View.VISIBLE);
    }

    public void hideError() {
        mIsInFalse = false;
        mErrPage.setVisibility(View.GONE);
    }

    /**
     * Shows the overlay with all error parts GONE. The progress holder is INVISIBLE, so it keeps
     * its layout space. Clears the error flag.
     */
    public void showEmptyLoading() {
        mIsInFalse = false;
        mErrBtn.setVisibility(View.GONE);
        mErrIcon.setVisibility(View.GONE);
        mErrHint.setVisibility(View.GONE);
        mProgressHolder.setVisibility(View.INVISIBLE);
        mErrPage.setVisibility(View.VISIBLE);
    }

    /**
     * True after showNetError or showLoadError, until hideError or showEmptyLoading runs.
     */
    public boolean isInFalse() {
        return mIsInFalse;
    }

    public interface EmptyListener {
        void onRetryClick(int whichError);
    }
}
