/*
 * Adds chained setters to BasePermissionRequest. The constructor takes its Context from
 * holder.getContext(), so holder must not be null. setPermissions and setCallback store their
 * arguments and return this, so the calls can be chained before requestIfNeeded runs.
 */
package com.sylevia.epermission.base;

import com.sylevia.epermission.callback.PermissionCallback;

public abstract class PermissionRequestBuilder<T extends ContextHolder> extends BasePermissionRequest {

    protected PermissionCallback callback;
    protected String[] permissions;
    protected T holder;

    public PermissionRequestBuilder(T holder) {
        super(holder.getContext());
        this.holder = holder;
    }

    public PermissionRequestBuilder setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionRequestBuilder setCallback(PermissionCallback callback) {
        this.callback = callback;
        return this;
    }
}
