package com.sylevia.q.click;

import android.view.View;

/**
 * Single-method click target wrapped by DebouncedClickListener.
 */
public interface ViewClickCallback {
    void onClick(View v);
}
