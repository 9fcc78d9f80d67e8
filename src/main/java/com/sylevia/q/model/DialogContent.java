/*
 * Plain data for one dialog: title, body text, two button configs, and cancel and divider flags.
 */
package com.sylevia.q.model;

import android.text.TextUtils;

import com.sylevia.permission.dialog.model.DialogConfig;

public class DialogContent {

    public String title;

    public String content;
    public String[] contentLines;
    public DialogConfig positiveButton;
    public DialogConfig negativeButton;

    public boolean canceledOnTouchOutside;
    public boolean cancelable;
    public boolean showDivider;

    /**
     * Prefers a non-empty contentLines array, else wraps a non-empty content string in a
     * one-element array, else returns null.
     */
    public String[] getContentLines() {
        if (contentLines != null && contentLines.length > 0) {
            return contentLines;
        }

        if (!TextUtils.isEmpty(content)) {
            return new String[]{content};
        }

        return null;
    }

}
