/*
 * Asks for permissions from a given Activity, then receives the permission names with their grant
 * results.
 */
package com.sylevia.epermission.callback;

import android.app.Activity;

public interface ActivityPermissionHandler {
    void requestPermissions(Activity activity);

    void onRequestPermissionsResult(String[] permissions, int[] grantResults);
}
