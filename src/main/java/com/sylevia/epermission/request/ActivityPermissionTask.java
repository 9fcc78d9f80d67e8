/*
 * Runs a runtime permission request through a permission activity on behalf of a PermissionRequest
 * holder. requestIfNeeded first has the holder check the permissions. If any are denied, it stores
 * them as pending and, unless the callback intercepts, calls startPermissionActivity. On API 23+
 * that defers to the superclass; below it reports a null result at once. requestPermissions asks
 * the activity for the pending set. onRequestPermissionsResult maps the system's answer back onto
 * this task's permission order, lets the holder judge it, logs request events for pending
 * permissions and forwards the outcome to the callback.
 */
package com.sylevia.epermission.request;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;

import com.sylevia.epermission.base.PermissionRequestBuilder;
import com.sylevia.epermission.callback.PermissionCallback;
import com.sylevia.epermission.util.MainHandler;
import com.sylevia.epermission.util.PermEvents;

import java.util.List;

public class ActivityPermissionTask extends PermissionRequestBuilder<PermissionRequest> {
    /**
     * Denied permissions from the holder's check. Null until that check reports a denial, and
     * requestPermissions does nothing while it is null. It also limits which results
     * onRequestPermissionsResult logs as request events.
     */
    protected List<String> pendingPermissions;
    protected List<String> grantedPermissions;

    public ActivityPermissionTask(PermissionRequest holder) {
        super(holder);
    }

    @Override
    public void startPermissionActivity() {
        if (Build.VERSION.SDK_INT >= 23) {
            super.startPermissionActivity();
        } else {
            // Without a runtime dialog there are no system results. onRequestPermissionsResult
            // then builds an array of zeros, which equals PackageManager.PERMISSION_GRANTED, so
            // handleRequestResult's own hasPermissions and checkStrictly calls decide the outcome.
            this.onRequestPermissionsResult((String[]) null, (int[]) null);
        }

    }

    @Override
    public void requestIfNeeded() {
        // With no permissions or no holder nothing is checked, and the callback gets onGranted
        // with a null list.
        if (permissions != null && permissions.length != 0 && holder != null) {
            // The holder runs its full vendor, standard and strict check first, so the dialog is
            // reached only when something is still denied.
            holder.requestPermissions(new PermissionCallback() {
                @Override
                public void onGranted(List<String> permissions) {
                    if (callback != null) {
                        callback.onGranted(permissions);
                    }

                }

                @Override
                public void onDenied(List<String> deniedPermissions, List<String> grantedPermissions) {
                    // The pending list holds the denied permissions; it is what gets requested.
                    pendingPermissions = deniedPermissions;
                    ActivityPermissionTask.this.grantedPermissions = grantedPermissions;
                    // A callback that returns true from interceptPermissions takes over, for
                    // example to explain first. It receives this task so it can start the request
                    // itself later.
                    if (callback == null || !callback.interceptPermissions(context, deniedPermissions, ActivityPermissionTask.this)) {
                        startPermissionActivity();
                    }

                }
            });
        } else if (callback != null) {
            callback.onGranted((List) null);
        }
    }

    @Override
    @TargetApi(23)
    public void requestPermissions(Activity activity) {
        try {
            if (activity != null && pendingPermissions != null) {
                PermEvents.requestRuntimeStarts(context, pendingPermissions);
                // The request code is fixed at 1. Any exception here is printed and swallowed.
                activity.requestPermissions(pendingPermissions.toArray(new String[0]), 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRequestPermissionsResult(final String[] permissions, final int[] grantResults) {
        // Posted so that handleRequestResult and every callback run on the main thread whatever
        // thread delivered the result.
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Sized to this task's permissions so indices match what handleRequestResult
                // expects. Entries the system did not return stay 0.
                int[] realResult = new int[ActivityPermissionTask.this.permissions.length];
                if (permissions != null && grantResults != null) {
                    // Example: the task asked for [A, B] and the system returns [B] with [-1].
                    // realResult becomes [0, -1].
                    for (int i = 0; i < ActivityPermissionTask.this.permissions.length; ++i) {
                        String request = ActivityPermissionTask.this.permissions[i];

                        for (int j = 0; j < permissions.length; ++j) {
                            if (request.equals(permissions[j])) {
                                realResult[i] = grantResults[j];
                                break;
                            }
                        }
                    }
                }

                ((PermissionRequest) holder).handleRequestResult(realResult, new PermissionCallback() {
                    @Override
                    public void onGranted(List<String> grantPermissions) {
                        if (pendingPermissions != null) {
                            PermEvents.requestRuntimeSuccesses(context, pendingPermissions);
                        }

                        if (callback != null) {
                            callback.onGranted(grantPermissions);
                        }

                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions, List<String> grantPermissions) {
                        // Only permissions that were part of the pending request get request-level
                        // events. Ones already granted before the dialog are skipped.
                        if (pendingPermissions != null) {
                            for (String permission : deniedPermissions) {
                                if (pendingPermissions.contains(permission)) {
                                    PermEvents.requestRuntimeFailed(context, permission);
                                }
                            }

                            for (String permission : grantPermissions) {
                                if (pendingPermissions.contains(permission)) {
                                    PermEvents.requestRuntimeSuccess(context, permission);
                                }
                            }
                        }

                        if (callback != null) {
                            callback.onDenied(deniedPermissions, grantPermissions);
                        }

                    }
                });
            }
        });
    }
}
