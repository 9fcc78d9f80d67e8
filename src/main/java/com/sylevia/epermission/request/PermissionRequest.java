/*
 * Checks and requests a fixed array of permissions for a context and reports the outcome through
 * PermissionCallback. requestPermissions first tries VendorPermissionChecker. When that gives no
 * answer, it falls back to hasPermissions plus checkStrictly, and on one ROM family it runs a
 * RuntimePermissionRequest for denied permissions that the platform's checkPermission still
 * grants. createActivityTask and createSettingsTask build tasks that call back into
 * requestPermissions or handleRequestResult, so this class both starts a request and judges its
 * result. isAllPermissionsGranted, isAnyDeniedForever and shouldShowRationale answer without
 * prompting.
 */
package com.sylevia.epermission.request;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.sylevia.epermission.base.ContextHolder;
import com.sylevia.epermission.callback.PermissionCallback;
import com.sylevia.epermission.util.MainHandler;
import com.sylevia.epermission.util.PermEvents;
import com.sylevia.epermission.util.PermLog;
import com.sylevia.epermission.util.PermStats;
import com.sylevia.epermission.util.RomDetector;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PermissionRequest extends ContextHolder<ActivityPermissionTask> {
    /**
     * Order matters: handleRequestResult and the vendor checker both pair results with this array
     * by index.
     */
    protected String[] permissions;

    public PermissionRequest(Context context, String[] permissions) {
        super(context);
        this.permissions = permissions;
    }

    /**
     * Returns false only when the vendor checker has no answer, which tells the caller to run the
     * normal checks. Otherwise it returns true: either the vendor result has been sent to the
     * callback, or an argument was null and nothing happened.
     */
    private boolean resolveCachedPermissions(PermissionCallback callback) {
        if (context != null && permissions != null && callback != null) {
            boolean[] r = VendorPermissionChecker.checkVendorPermissions(context, permissions);
            if (r == null) {
                return false;
            } else {
                List<String> granted = new ArrayList();
                List<String> denied = new ArrayList();
                // r[i] decides permissions[i]. Example: [A, B] with r = [true, false] gives
                // onDenied([B], [A]).
                for (int i = 0; i < r.length; ++i) {
                    if (r[i]) {
                        granted.add(permissions[i]);
                    } else {
                        denied.add(permissions[i]);
                    }
                }

                if (denied.isEmpty()) {
                    callback.onGranted(granted);
                } else {
                    callback.onDenied(denied, granted);
                }
            }
        }

        return true;
    }

    /**
     * First pass uses hasPermissions. The strict recheck, or a runtime request on the special
     * Nougat path, runs only for permissions that passed it. Callbacks are posted to the main
     * thread except on the runtime-request path.
     */
    private void requestUncachedPermissions(PermissionCallback callback) {
        if (context != null && permissions != null && callback != null) {
            List<String> granted = new ArrayList();
            List<String> denied = new ArrayList();
            // First pass: hasPermissions splits the input into granted and denied, and each
            // permission logs a check-start event.
            for (String permission : permissions) {
                PermEvents.checkRuntimeStart(context, permission);
                if (PermissionChecker.hasPermissions(context, permission)) {
                    granted.add(permission);
                } else {
                    denied.add(permission);
                }
            }

            // Nothing passed the first pass, so there is nothing to recheck, and the result is
            // posted unchanged.
            if (granted.isEmpty()) {
                MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDenied(denied, granted);
                    }
                });
            } else if (!SdkPermissionPolicy.needsNougatSpecialCheck(permissions)) {
                // Each permission that passed is rechecked with checkStrictly, and failures join
                // the shared denied list. Example: for [A, B, C], with B failing hasPermissions
                // and C failing checkStrictly, the result is onDenied([B, C], [A]).
                MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        List<String> grantedList = new ArrayList();
                        for (String permission : granted) {
                            if (!TextUtils.isEmpty(permission)) {
                                if (!PermissionChecker.checkStrictly(PermissionRequest.this.context, permission)) {
                                    denied.add(permission);
                                } else {
                                    grantedList.add(permission);
                                }
                            }
                        }

                        if (denied.isEmpty()) {
                            callback.onGranted(grantedList);
                        } else {
                            callback.onDenied(denied, grantedList);
                        }

                    }
                });
            } else {
                // On the special path, the permissions that passed are actually requested at
                // runtime. Permissions denied in the first pass are merged into whatever that
                // request reports.
                RuntimePermissionRequest request = new RuntimePermissionRequest(this);
                request.setPermissions((String[]) granted.toArray(new String[0]));
                request.setCallback(new PermissionCallback() {
                    @Override
                    public void onGranted(List<String> grantedPermissions) {
                        if (denied.isEmpty()) {
                            callback.onGranted(grantedPermissions);
                        } else {
                            callback.onDenied(denied, grantedPermissions);
                        }

                    }

                    @Override
                    public void onDenied(List<String> deniedList, List<String> grantedList) {
                        // The first-pass denials are kept and the request's denials are appended,
                        // so the caller sees both.
                        denied.addAll(deniedList);
                        callback.onDenied(denied, grantedList);
                    }
                });
                request.requestIfNeeded();
            }

        }
    }

    /**
     * When the vendor checker answers, its result goes straight to the callback. Otherwise the
     * uncached check runs through a wrapper that post-processes denials before calling back.
     */
    public void requestPermissions(PermissionCallback callback) {
        if (context != null && permissions != null && callback != null) {
            if (resolveCachedPermissions(callback)) {
                return;
            }

            requestUncachedPermissions(new PermissionCallback() {
                @Override
                public void onGranted(List<String> permissions) {
                    PermEvents.checkRuntimeStarts(PermissionRequest.this.context, permissions);
                    if (callback != null) {
                        callback.onGranted(permissions);
                    }

                }

                @Override
                public void onDenied(List<String> deniedList, List<String> grantedList) {
                    List<String> deniedByOS = new ArrayList();
                    // On API 23+ for one ROM family, a denied permission that the platform's
                    // checkPermission reports as PERMISSION_GRANTED is collected in deniedByOS so
                    // it can be requested at runtime.
                    if (Build.VERSION.SDK_INT >= 23 && RomDetector.isXiaomi()) {
                        for (String permission : deniedList) {
                            if (!TextUtils.isEmpty(permission)) {
                                if (PermissionRequest.this.context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
                                    deniedByOS.add(permission);
                                }
                            }
                        }
                    }

                    if (!deniedByOS.isEmpty()) {
                        // The two outcomes differ. onGranted moves every deniedByOS entry to
                        // granted. onDenied moves only the permissions the request granted, which
                        // is its second argument.
                        RuntimePermissionRequest request = new RuntimePermissionRequest(PermissionRequest.this);
                        request.setPermissions((String[]) deniedByOS.toArray(new String[0]));
                        request.setCallback(new PermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions) {
                                // Example: deniedList [A, B], deniedByOS [B], request granted.
                                // grantedList gains B, deniedList becomes [A], and the callback
                                // gets onDenied([A], grantedList).
                                grantedList.addAll(deniedByOS);
                                deniedList.removeAll(deniedByOS);
                                PermEvents.checkRuntimeFailures(PermissionRequest.this.context, deniedList);
                                PermEvents.checkRuntimeStarts(PermissionRequest.this.context, grantedList);
                                if (deniedList.isEmpty()) {
                                    callback.onGranted(grantedList);
                                } else {
                                    callback.onDenied(deniedList, grantedList);
                                }

                            }

                            @Override
                            public void onDenied(List<String> permissions, List<String> deniedOnce) {
                                grantedList.addAll(deniedOnce);
                                deniedList.removeAll(deniedOnce);
                                PermEvents.checkRuntimeFailures(PermissionRequest.this.context, deniedList);
                                PermEvents.checkRuntimeStarts(PermissionRequest.this.context, grantedList);
                                if (deniedList.isEmpty()) {
                                    callback.onGranted(grantedList);
                                } else {
                                    callback.onDenied(deniedList, grantedList);
                                }

                            }
                        });
                        request.requestIfNeeded();
                    } else {
                        // When no permission qualifies, the result is logged and passed through
                        // unchanged.
                        PermEvents.checkRuntimeFailures(PermissionRequest.this.context, deniedList);
                        PermEvents.checkRuntimeStarts(PermissionRequest.this.context, grantedList);
                        if (callback != null) {
                            callback.onDenied(deniedList, grantedList);
                        }

                    }
                }
            });
        }
    }

    /**
     * Starts the task immediately. The task's requestIfNeeded runs requestPermissions first, so
     * the dialog appears only when something is denied.
     */
    public ActivityPermissionTask createActivityTask(PermissionCallback callback) {
        ActivityPermissionTask task = new ActivityPermissionTask(this);
        task.setCallback(callback);
        task.setPermissions(permissions);
        task.requestIfNeeded();
        return task;
    }

    /**
     * Starts the task immediately. Unlike the activity task, its requestIfNeeded goes straight to
     * the settings flow without checking first.
     */
    public SettingsPermissionTask createSettingsTask(PermissionCallback callback) {
        SettingsPermissionTask task = new SettingsPermissionTask(this);
        task.setPermissions(permissions);
        task.setCallback(callback);
        task.requestIfNeeded();
        return task;
    }

    /**
     * grantResults must line up index-for-index with permissions. If the lengths differ, every
     * permission is reported as denied.
     */
    public void handleRequestResult(int[] grantResults, PermissionCallback callback) {
        if (context != null && permissions != null && callback != null) {
            List<String> granted = new ArrayList();
            List<String> denied = new ArrayList();

            // A permission counts as granted only if four things hold: hasPermissions passes, the
            // result array has the same length, its result is not PERMISSION_DENIED, and
            // checkStrictly passes. Example: [A, B] with results [0, -1], both passing
            // hasPermissions and A passing checkStrictly, gives onDenied([B], [A]).
            for (int i = 0; i < permissions.length; ++i) {
                String permission = permissions[i];
                PermEvents.checkRuntimeStart(context, permission);
                if (PermissionChecker.hasPermissions(context, permission)
                        && grantResults != null && permissions.length == grantResults.length) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        PermEvents.checkRuntimeFailed(context, permission);
                        PermStats.checkPermissionResult(context);
                        PermLog.warn("onPermissionResultFailed:" + permission);
                        denied.add(permission);
                    } else if (!PermissionChecker.checkStrictly(context, permission)) {
                        PermEvents.checkRuntimeFailed(context, permission);
                        denied.add(permission);
                    } else {
                        PermEvents.checkRuntimeSuccess(context, permission);
                        granted.add(permission);
                    }
                } else {
                    PermEvents.checkRuntimeFailed(context, permission);
                    denied.add(permission);
                }
            }

            if (denied.isEmpty()) {
                callback.onGranted(granted);
            } else {
                callback.onDenied(denied, granted);
            }
        }
    }

    /**
     * Answers synchronously without prompting. When the vendor checker answers, every entry must
     * be true.
     */
    public boolean isAllPermissionsGranted() {
        if (context != null && permissions != null) {
            boolean[] result = VendorPermissionChecker.checkVendorPermissions(context, permissions);
            if (result != null) {
                for (boolean b : result) {
                    if (!b) {
                        return false;
                    }
                }

                return true;
            } else {
                List<String> granted = new ArrayList();
                List<String> denied = new ArrayList();

                for (String permission : permissions) {
                    PermEvents.checkRuntimeStart(context, permission);
                    if (PermissionChecker.hasPermissions(context, permission)) {
                        PermEvents.checkRuntimeSuccess(context, permission);
                        granted.add(permission);
                    } else {
                        PermEvents.checkRuntimeFailed(context, permission);
                        denied.add(permission);
                    }
                }

                // Only the denied list affects the return value. Each permission failing
                // checkStrictly is added to it.
                if (!granted.isEmpty()) {
                    if (!SdkPermissionPolicy.needsNougatSpecialCheck(permissions)) {
                        List<String> grantedRemove = new ArrayList();

                        for (String permission : granted) {
                            if (!PermissionChecker.checkStrictly(context, permission)) {
                                denied.add(permission);
                            } else {
                                grantedRemove.add(permission);
                            }
                        }

                        if (grantedRemove.size() > 0) {
                            granted.removeAll(grantedRemove);
                        }
                    }
                }

                if (!denied.isEmpty()) {
                    List<String> deniedRemove = new ArrayList();
                    // On API 23+ for one ROM family, any permission the platform's checkPermission
                    // reports as PERMISSION_GRANTED is removed from denied, overriding the
                    // stricter checks. Example: denied [A], and checkPermission grants A, so the
                    // method returns true.
                    if (Build.VERSION.SDK_INT >= 23 && RomDetector.isHuawei()) {
                        for (String permission : permissions) {
                            if (!TextUtils.isEmpty(permission)) {
                                if (context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
                                    deniedRemove.add(permission);
                                }
                            }
                        }
                    }

                    if (!deniedRemove.isEmpty()) {
                        denied.removeAll(deniedRemove);
                        granted.addAll(deniedRemove);
                    }
                }

                return denied.isEmpty();
            }
        } else {
            return false;
        }
    }

    /**
     * Returns true as soon as one permission has shouldShowRationale false. That method also
     * returns false when it cannot get an answer. Below API 23, or with null permissions, this
     * returns true.
     */
    public boolean isAnyDeniedForever() {
        if (permissions != null && Build.VERSION.SDK_INT >= 23) {
            for (String permission : permissions) {
                if (!shouldShowRationale(context, permission)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * For an Activity this uses the public API. Otherwise it looks up a method of that name on the
     * PackageManager's runtime class by reflection, returning false if the lookup or the call
     * throws. Below API 23 or with a null argument it returns false.
     */
    public static boolean shouldShowRationale(Context context, String permission) {
        if (Build.VERSION.SDK_INT >= 23 && context != null && permission != null) {
            if (context instanceof Activity) {
                return ((Activity) context).shouldShowRequestPermissionRationale(permission);
            } else {
                try {
                    PackageManager packageManager = context.getPackageManager();
                    Method method = packageManager.getClass().getMethod("shouldShowRequestPermissionRationale", String.class);
                    if (!method.isAccessible()) {
                        method.setAccessible(true);
                    }

                    return (Boolean) method.invoke(packageManager, permission);
                } catch (Exception e) {
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    /**
     * The request code is passed through, so the caller can recognise the return from settings.
     */
    public void openAppSettings(Activity activity, int requestCode) {
        AppSettingsLauncher.launch(activity, requestCode);
    }
}
