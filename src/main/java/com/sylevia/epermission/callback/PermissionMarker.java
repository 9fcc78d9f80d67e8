/*
 * Empty marker interface; PermissionCallback.interceptPermissions receives requests typed as it.
 */
package com.sylevia.epermission.callback;

public interface PermissionMarker {
}
