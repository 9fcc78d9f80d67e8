/*
 * Keeps the Context given to its constructor and returns it from getContext.
 */
package com.sylevia.epermission.base;

import android.content.Context;

public abstract class ContextHolder<T> {

    protected Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
