/*
 * Receives only the clicks that pass the wrapper's 800 ms check.
 */
package com.sylevia.util2.click;

import android.view.View;

/**
 * Single-method click target wrapped by ClickListenerWrapper.
 */
public interface ClickCallback {
    void onClick(View v);
}
