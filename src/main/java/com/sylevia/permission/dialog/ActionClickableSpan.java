/*
 * A clickable text span that forwards a tap to a DialogActionListener: action 0 calls onPositive,
 * action 1 calls onNegative, and any other action does nothing.
 */
package com.sylevia.permission.dialog;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.sylevia.q.callback.DialogActionListener;

public class ActionClickableSpan extends ClickableSpan {

    private int action;
    private int color;
    private long lastClickTime = 0;
    private DialogActionListener listener;

    public ActionClickableSpan(int action, int color, DialogActionListener listener) {
        this.action = action;
        this.color = color;
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        long now = System.currentTimeMillis();
        // Taps within 800 ms of the last accepted tap are dropped. For example, taps at 1000 and
        // 1500 ms fire once. lastClickTime moves only when a tap is accepted.
        if (now - lastClickTime < 800) {
            return;
        }
        lastClickTime = now;
        switch (action) {
            case 0:
                if (listener != null) {
                    listener.onPositive();
                }
                break;
            case 1:
                if (listener != null) {
                    listener.onNegative();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Super is not called, so the span gets only this color and no underline.
        ds.setColor(color);
    }
}
