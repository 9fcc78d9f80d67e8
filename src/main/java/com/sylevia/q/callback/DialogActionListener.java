/*
 * Adds argument-free positive and negative callbacks, which ActionClickableSpan calls for actions
 * 0 and 1.
 */
package com.sylevia.q.callback;

import com.sylevia.q.click.DialogClickListener;

public interface DialogActionListener extends DialogClickListener {

    /**
     * 确定按钮
     */
    void onPositive();

    /**
     * 取消按钮
     */
    void onNegative();
}
