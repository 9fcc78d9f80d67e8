/*
 * Runtime permission request built on a PermissionRequest holder. requestIfNeeded does nothing
 * when permissions or callback is null, or below API 23; otherwise it starts PermissionActivity.
 * requestPermissions asks the given Activity with request code 1.
 */
package com.sylevia.epermission.request;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.sylevia.epermission.base.PermissionRequestBuilder;
import com.sylevia.epermission.util.MainHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RuntimePermissionRequest extends PermissionRequestBuilder<PermissionRequest> {

    public RuntimePermissionRequest(PermissionRequest holder) {
        super(holder);
    }

    @TargetApi(23)
    @Override
    public void requestPermissions(Activity activity) {
        if (activity != null) {
            activity.requestPermissions(permissions, 1);
        }
    }

    @Override
    public void requestIfNeeded() {
        if (permissions == null || callback == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            startPermissionActivity();
        }
    }

    /**
     * Runs on the main thread through MainHandler. Null arrays count as full success for the
     * requested permissions. Each result pairs with the name at the same index, so grantResults
     * must be at least as long as permissions. An empty array puts every requested permission in
     * denied. RuntimePermissionRequest.this.permissions names the field, which the parameter
     * shadows.
     */
    @Override
    public void onRequestPermissionsResult(final String[] permissions, final int[] grantResults) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (permissions == null || grantResults == null) {
                    callback.onGranted(Arrays.asList(RuntimePermissionRequest.this.permissions));
                    return;
                }
                List<String> granted = new ArrayList<>();
                List<String> denied = new ArrayList<>();
                for (int i = 0; i < permissions.length; i++) {
                    String per = permissions[i];
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        granted.add(per);
                    } else {
                        denied.add(per);
                    }
                }
                if (permissions.length == 0) {
                    denied.addAll(Arrays.asList(RuntimePermissionRequest.this.permissions));
                }
                if (denied.isEmpty()) {
                    callback.onGranted(granted);
                } else {
                    callback.onDenied(denied, granted);
                }

            }
        });
    }
}
