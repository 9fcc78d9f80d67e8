package com.sylevia.epermission.callback;

import android.content.Context;

import java.util.List;

/**
 * Receives the outcome of a request. onDenied is used whenever at least one permission was
 * refused.
 */
public abstract class PermissionCallback {

    /**
     * @param context     上下文
     * @param permissions 权限列表
     * @param marker      PermissionRequest.
     *
     * @return 默认不拦截
     */
    public boolean interceptPermissions(Context context, List<String> permissions, PermissionMarker marker) {
        // Returning true is meant to let the caller take over the request; the default never does.
        return false;
    }

    public abstract void onGranted(List<String> granted);

    public abstract void onDenied(List<String> denied, List<String> granted);

}
