/*
 * Base for permission requests: it keeps the Context it was built with and passes that context,
 * plus itself, to PermissionActivity.start, while subclasses implement requestIfNeeded and the
 * ActivityPermissionHandler methods.
 */
package com.sylevia.epermission.base;

import android.content.Context;

import com.sylevia.epermission.PermissionActivity;
import com.sylevia.epermission.callback.ActivityPermissionHandler;
import com.sylevia.epermission.callback.PermissionMarker;

public abstract class BasePermissionRequest implements ActivityPermissionHandler,PermissionMarker {

    protected Context context;

    public BasePermissionRequest(Context context) {
        this.context = context;
    }

    public void startPermissionActivity() {
        PermissionActivity.start(context, this);
    }

    public abstract void requestIfNeeded();

}
