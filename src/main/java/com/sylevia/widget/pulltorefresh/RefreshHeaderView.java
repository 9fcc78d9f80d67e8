/*
 * Inflates a layout with one text view and changes its text as PtrFrameLayout reports the pull.
 * The text goes from pull, to release, to refreshing, to the result, and back to pull on reset.
 * The result text and status must be set before the refresh completes, and each is used only once.
 */
package com.sylevia.widget.pulltorefresh;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sylevia.calendar.R;

/**
 * The pull-to-refresh header: tells to pull, to let go, that it refreshes, and then the result
 * (status 1: the complete text; 2: a failure).
 */
public class RefreshHeaderView extends FrameLayout {

    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAILED = 2;

    private final TextView textView;
    private String completeText;
    private int completeStatus = STATUS_SUCCESS;

    public RefreshHeaderView(Context context) {
        super(context);
        View.inflate(context, R.layout.view_ptr_header, this);
        textView = findViewById(R.id.tv_ptr_header);
        onReset();
    }

    public void setCompleteText(String text) {
        completeText = text;
    }

    public void setCompleteStatus(int status) {
        completeStatus = status;
    }

    /**
     * The constructor also calls this, so the text view has to be found before it.
     */
    void onReset() {
        textView.setText(R.string.ptr_pull_down);
    }

    void onPullStart() {
        onReset();
    }

    void onPullChanged(boolean canRelease) {
        // canRelease turns true once the pull reaches the header's height.
        textView.setText(canRelease ? R.string.ptr_release : R.string.ptr_pull_down);
    }

    void onRefreshBegin() {
        textView.setText(R.string.ptr_refreshing);
    }

    void onRefreshComplete() {
        // A failure always shows the failure string and ignores any custom text. A success shows
        // the custom text if one was set, and the done string otherwise.
        if (completeStatus == STATUS_FAILED || completeText == null) {
            textView.setText(completeStatus == STATUS_FAILED ? R.string.ptr_refresh_failed : R.string.ptr_refresh_done);
        } else {
            textView.setText(completeText);
        }
        // Both values are reset after use, so the next refresh counts as a success with no custom
        // text unless they are set again.
        completeText = null;
        completeStatus = STATUS_SUCCESS;
    }
}
