/*
 * Requests permissions by sending the user to the app's settings screen and rechecking afterwards.
 * requestIfNeeded skips any pre-check and, unless the callback intercepts, calls
 * startPermissionActivity. requestPermissions logs start events and has the holder open settings
 * with request code 1. onRequestPermissionsResult then reruns the holder's full requestPermissions
 * check, logs request successes and failures, and forwards the result.
 */
package com.sylevia.epermission.request;

import android.app.Activity;

import com.sylevia.epermission.base.PermissionRequestBuilder;
import com.sylevia.epermission.callback.PermissionCallback;
import com.sylevia.epermission.util.PermEvents;

import java.util.Arrays;
import java.util.List;

public class SettingsPermissionTask extends PermissionRequestBuilder<PermissionRequest> {
    public SettingsPermissionTask(PermissionRequest holder) {
        super(holder);
    }

    @Override
    public void requestPermissions(Activity activity) {
        PermEvents.requestRuntimeStarts(context, Arrays.asList(permissions));
        holder.openAppSettings(activity, 1);
    }

    @Override
    public void requestIfNeeded() {
        if (context != null && permissions != null) {
            // Unlike the activity task, it asks nothing first. Every permission in the array,
            // granted or not, is offered to interceptPermissions.
            if (callback == null || !callback.interceptPermissions(context, Arrays.asList(permissions), this)) {
                startPermissionActivity();
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        holder.requestPermissions(new PermissionCallback() {
            @Override
            public void onGranted(List<String> grantedList) {
                PermEvents.requestRuntimeSuccesses(context, grantedList);
                if (callback != null) {
                    callback.onGranted(grantedList);
                }

            }

            @Override
            public void onDenied(List<String> deniedList, List<String> grantedList) {
                PermEvents.requestRuntimeSuccesses(context, grantedList);
                PermEvents.requestRuntimeFailures(context, deniedList);
                if (callback != null) {
                    callback.onDenied(deniedList, grantedList);
                }

            }
        });
    }
}
