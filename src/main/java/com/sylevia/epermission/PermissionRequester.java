/*
 * Runs a sequential permission-request flow over groups of permissions described by DialogContent,
 * and also holds helpers for the privacy agreement and one-shot requests. requestPermissions sorts
 * the groups into held, to-ask and skipped. requestNext then takes the head of the working list
 * each time and asks for it through EPermissions, with a PlainRequestCallback at step 0 or a
 * SettingRequestCallback at step 1. Those callbacks and their dialog listeners remove the group,
 * record it in grantedRequests or deniedRequests and call requestNext again. When the list is
 * empty, finishRequest hands both accumulated lists to the PrivacyCallback. The two lists are
 * static, so flows running at once would share them.
 */
package com.sylevia.epermission;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.support.v4.app.FragmentActivity;

import com.sylevia.epermission.callback.PermissionCallback;
import com.sylevia.q.callback.PrivacyCallback;
import com.sylevia.permission.listener.PrivacyAgreementListener;
import com.sylevia.q.model.DialogContent;
import com.sylevia.q.model.DualConfig;
import com.sylevia.permission.util.AppEnvironment;
import com.sylevia.permission.util.PreferenceHelper;
import com.sylevia.permission.util.StatisticsReporter;

import java.util.ArrayList;
import java.util.List;

class PermissionRequester {
    /**
     * Groups that ended granted in the current flow. requestPermissions seeds it with groups that
     * already hold their permissions, and the callbacks append to it before removing a group from
     * the working list.
     */
    static List<DialogContent> grantedRequests = new ArrayList<>();
    /**
     * Groups that ended denied or were abandoned. requestPermissions clears it at the start of
     * each flow.
     */
    static List<DialogContent> deniedRequests = new ArrayList<>();

    /**
     * @param step 0为第一次询问，1为询问到前往设置
     */
    static void requestNext(FragmentActivity activity, String source,
                            PrivacyCallback callback,
                            List<DialogContent> requests,
                            int step) {
        // A null list ends the flow as unfinished with no results.
        if (requests == null) {
            finishRequest(activity, callback, null, null, false, step);
        } else if (requests.size() > 0) {
            // A non-empty list always continues with its head group, and step decides which
            // callback type will handle the answer.
            if (step == 0) {
                requestNextWithRationale(activity, source, callback, requests);
            } else {
                requestNextGroup(activity, source, callback, requests);
            }
        } else {
            // An empty list means every group has been handled, so the flow ends as finished with
            // the accumulated results. If copying them fails, the callback still fires with null
            // arrays.
            try {
                DialogContent[] grantedDialogContents = grantedRequests.toArray(new DialogContent[0]);
                DialogContent[] deniedDialogContents = deniedRequests.toArray(new DialogContent[0]);
                finishRequest(activity, callback, grantedDialogContents, deniedDialogContents, true, step);
            } catch (Exception e) {
                e.printStackTrace();
                finishRequest(activity, callback, null, null, true, step);
            }
        }
    }

    private static boolean isLowerThanM() {
        // M is API level 23, where runtime permissions start. Below it, permissions are treated as
        // already granted.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    /**
     * Callers use this result to choose between the settings dialog and the warning dialog.
     */
    static boolean isAnyDeniedForever(Context activity, String... permissions) {
        return EPermissions.requestBuilder(activity, permissions).isAnyDeniedForever();
    }

    static boolean hasPermissions(Context activity, String... permissions) {
        // Below M this returns true even for a null context, because the version check runs before
        // the null check.
        if (isLowerThanM()) {
            return true;
        }
        return activity != null && EPermissions.requestBuilder(activity, permissions).isAllPermissionsGranted();
    }

    static void requestPermissions(FragmentActivity activity, PrivacyCallback callback,
                                   DialogContent... requests) {
        StatisticsReporter.loadFirstLaunchFlag();
        StatisticsReporter.reportCallAuthor(activity);

        // Below M every group is returned as granted and none as denied.
        if (isLowerThanM()) {
            finishRequest(activity, callback, requests, null, true, 0);
            return;
        }

        if (activity == null) {
            // Without an activity nothing can be requested, so every group is reported denied and
            // the flow is marked unfinished.
            finishRequest(activity, callback, null, requests, false, 0);
            return;
        }

        // Null or empty input counts as a finished flow with nothing denied, and the input itself
        // is passed on as the granted array.
        if (requests == null || requests.length == 0) {
            finishRequest(activity, callback, requests, null, true, 0);
            return;
        }

        // 过滤掉 requests 中已经有权限的组
        List<DialogContent> withoutPermissionRequests = new ArrayList<>();
        List<DialogContent> withPermissionRequests = new ArrayList<>();
        List<DialogContent> allRequests = new ArrayList<>();
        for (DialogContent request : requests) {
            // Null entries are dropped and appear in no result array.
            if (request == null) {
                continue;
            }
            // A group lacking permission is asked if it is cancelable, or if it is not cancelable
            // but shouldShowRationale still allows it. Every such group also goes into
            // allRequests, which is used as the denied result only when nothing ends up being
            // asked. Example: a non-cancelable group whose keys are all marked false is skipped
            // and reported denied without any prompt.
            if (!hasPermissions(activity, request.getContentLines())) {
                if (request.cancelable) {
                    withoutPermissionRequests.add(request);
                } else if (shouldShowRationale(request.getContentLines())) {
                    withoutPermissionRequests.add(request);
                }
                allRequests.add(request);
            } else {
                withPermissionRequests.add(request);
            }
        }

        // 若sp中的SDK版本号低于20002，则更新至20002
        if (PreferenceHelper.getInt("sp_sdk_version_key", 0) < 20002) {
            PreferenceHelper.putInt("sp_sdk_version_key", 20002);
        }

        // 如果没有需要询问的组，直接回调
        if (withoutPermissionRequests.size() == 0) {
            // Nothing needs asking, so the callback receives the held groups as granted and the
            // lacking-but-skipped groups as denied, with finished set to true.
            try {
                DialogContent[] withPermissionArray = withPermissionRequests.toArray(new DialogContent[0]);
                DialogContent[] allRequestsArray = allRequests.toArray(new DialogContent[0]);
                finishRequest(activity, callback, withPermissionArray, allRequestsArray, true, 0);
            } catch (Throwable t) {
                t.printStackTrace();
                finishRequest(activity, callback, null, null, true, 0);
            }
            return;
        }

        // 当前还有组没有权限，需要询问用户
        grantedRequests.clear();
        grantedRequests.addAll(withPermissionRequests);
        deniedRequests.clear();
        requestNextWithRationale(activity, "", callback, withoutPermissionRequests);
    }

    private static void requestNextGroup(final FragmentActivity activity, String source,
                                         PrivacyCallback callback,
                                         final List<DialogContent> requests) {
        // Both early exits end the flow as unfinished at step 1, which skips the guide-flag write
        // in finishRequest.
        if (activity == null) {
            finishRequest(activity, callback, null, null, false, 1);
            return;
        }
        if (requests == null || requests.size() == 0) {
            finishRequest(activity, callback, null, null, false, 1);
            return;
        }
        final DialogContent contentGroup = requests.get(0);
        // Unlike the step-0 path, a group that already holds its permissions is not asked again;
        // it is recorded as granted instead.
        if (contentGroup != null && contentGroup.getContentLines() != null
                && contentGroup.getContentLines().length != 0 && !hasPermissions(activity, contentGroup.getContentLines())) {
            for (String p : contentGroup.getContentLines()) {
                StatisticsReporter.reportRequest(activity, source, p, 1, contentGroup.title);
            }
            // This returns without waiting. SettingRequestCallback later removes the group or
            // shows a dialog whose listener continues the flow.
            requestWithCallback(activity, new SettingRequestCallback(activity, source, contentGroup, requests, callback), contentGroup.getContentLines());
        } else {
            grantedRequests.add(contentGroup);
            requests.remove(contentGroup);
            requestNext(activity, "", callback, requests, 1);
        }
    }

    /**
     * 关闭设置弹窗并再次请求该组权限
     */
    static void showSettingDialog(final FragmentActivity activity, final int step,
                                  final DialogContent contentGroup,
                                  final List<DialogContent> requests,
                                  final PrivacyCallback callback) {
        // Without an activity or permission lines no settings task can be created, so the group
        // counts as denied and the flow moves on.
        if (activity != null && contentGroup != null && contentGroup.getContentLines() != null) {
            PmsDialogHelper.dismissDialog(activity, "PmsSettingDialog");
            // The settings task reports back through this callback, and both branches continue
            // with the same step that opened the dialog.
            EPermissions.requestBuilder(activity, contentGroup.getContentLines()).createSettingsTask(new PermissionCallback() {
                @Override
                public void onGranted(List<String> granted) {
                    if (granted != null) {
                        for (String p : granted) {
                            StatisticsReporter.reportGoSettingGranted(activity, p, step, contentGroup.title);
                        }
                    }
                    // Coming back from settings with the group granted records it and advances.
                    grantedRequests.add(contentGroup);
                    requests.remove(contentGroup);
                    requestNext(activity, "", callback, requests, step);
                }

                @Override
                public void onDenied(List<String> denied, List<String> granted) {
                    if (denied != null) {
                        for (String p : denied) {
                            StatisticsReporter.reportGoSettingDenied(activity, p, step, contentGroup.title);
                        }
                    }
                    // On denial the group stays at the head of requests, so requestNext asks for
                    // it again. At step 0 that goes through requestNextWithRationale, and at step
                    // 1 through requestNextGroup.
                    try {
                        requestNext(activity, "", callback, requests, step);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            return;
        }
        if (contentGroup != null) {
            deniedRequests.add(contentGroup);
            requests.remove(contentGroup);
        }
        requestNext(activity, "", callback, requests, step);
    }

    private static void requestNextWithRationale(final FragmentActivity activity, String source,
                                                 PrivacyCallback callback,
                                                 final List<DialogContent> requests) {
        if (activity == null) {
            finishRequest(activity, callback, null, null, false, 0);
            return;
        }
        if (requests == null || requests.size() == 0) {
            finishRequest(activity, callback, null, null, false, 0);
            return;
        }
        final DialogContent contentGroup = requests.get(0);
        // A group with no permission lines is treated as granted, and at this step there is no
        // hasPermissions check.
        if (contentGroup != null && contentGroup.getContentLines() != null && contentGroup.getContentLines().length != 0) {
            for (String p : contentGroup.getContentLines()) {
                // 不可取消的组记录为已询问
                if (!contentGroup.cancelable) {
                    // Once all of a non-cancelable group's keys are marked false,
                    // shouldShowRationale returns false for it, so later requestPermissions calls
                    // skip the group.
                    PreferenceHelper.putBoolean(p, false);
                }
                StatisticsReporter.reportRequest(activity, source, p, 0, null);
            }
            // PlainRequestCallback owns the group until the user answers.
            requestWithCallback(activity, new PlainRequestCallback(activity, source, contentGroup, requests, callback), contentGroup.getContentLines());
        } else {
            grantedRequests.add(contentGroup);
            requests.remove(contentGroup);
            requestNext(activity, "", callback, requests, 0);
        }
    }

    /**
     * 是否应该显示权限申请原因
     */
    private static boolean shouldShowRationale(String[] keys) {
        boolean shouldShowRationale = false;
        // Null or empty keys give false.
        if (keys != null && keys.length != 0) {
            // A stored version of 20000 or more means the per-key flags are in use, and the result
            // is true as soon as any key is still unmarked, since the default is true. Example:
            // key A stored false and key B never stored gives true, because B reads as true.
            if (PreferenceHelper.getInt("sp_sdk_version_key", 0) >= 20000) {
                for (String key : keys) {
                    shouldShowRationale = PreferenceHelper.getBoolean(key, true);
                    if (shouldShowRationale) {
                        break;
                    }
                }
            } else {
                // Older stored versions fall back to the single global guide flag. When that flag
                // is false, every key is marked false so the per-key check agrees once the version
                // is raised.
                shouldShowRationale = PreferenceHelper.getBoolean("show_permission_guide_key", true);
                if (!shouldShowRationale) {
                    for (String key : keys) {
                        PreferenceHelper.putBoolean(key, false);
                    }
                }
            }
        }
        return shouldShowRationale;
    }

    private static void finishRequest(Context context, PrivacyCallback callback, DialogContent[] grantedDialogContents,
                                      DialogContent[] deniedDialogContents, boolean finished, int step) {
        // Only a finished step-0 flow clears the global guide flag and reports success. Unfinished
        // flows and step-1 endings leave the flag as it is.
        if (finished && step == 0) {
            PreferenceHelper.putBoolean("show_permission_guide_key", false);
            StatisticsReporter.reportAuthorSuccess(context);
        }
        if (callback != null) {
            callback.onChoice(grantedDialogContents, deniedDialogContents, finished);
        }
    }

    /**
     * 发起权限请求
     */
    private static void requestWithCallback(Context context, PermissionCallback callback, String... keys) {
        // The request runs as an activity task, and the result arrives later through the callback.
        EPermissions.requestBuilder(context, keys).createActivityTask(callback);
    }

    static void showPrivacyAgreement(FragmentActivity activity, final DualConfig config, final PrivacyAgreementListener callback) {

        // In a special environment, or with no config, the method returns without calling the
        // listener.
        if (AppEnvironment.isSpecialEnvironment(activity)) {
            return;
        }
        if (config == null) {
            return;
        }
        boolean updated = false;
        try {
            // An app updated after install has lastUpdateTime greater than firstInstallTime, while
            // a fresh install has the two equal. If the lookup throws, updated stays false and the
            // app is treated as freshly installed.
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            long firstInstallTime = packageInfo.firstInstallTime;
            long lastUpdateTime = packageInfo.lastUpdateTime;
            updated = lastUpdateTime > firstInstallTime;
        } catch (final Throwable t) {
            t.printStackTrace();
        }
        // The dialog is shown only while the stored flag is still true (default true) and either
        // the app was not updated or the config asks for a warning. Example: an updated app with
        // showWarning false skips the dialog and gets onAlreadyAccepted.
        boolean needLoadPrivacyAgreement = PreferenceHelper.getBoolean("show_privacy_agreement_key", true) && (!updated || config.showWarning);
        if (needLoadPrivacyAgreement) {
            PmsDialogHelper.showPrivacyDialog(activity, config, callback);
        } else if (callback != null) {
            callback.onAlreadyAccepted();
        }
    }

    /**
     * 请求权限并通过回调返回结果
     */
    static void requestAndNotify(final Context activity, final com.sylevia.q.callback.PermissionCallback callback, String... keys) {
        /*
         *  低于 Android 6.0 时直接视为已授权
         */
        if (isLowerThanM()) {
            // Below M every key is reported granted.
            if (callback != null) {
                callback.onResult(keys, null);
            }
            return;
        }
        if (activity == null) {
            // With no context every key is reported denied.
            if (callback != null) {
                callback.onResult(null, keys);
            }
            return;
        }
        if (keys == null || keys.length == 0) {
            if (callback != null) {
                // Null or empty keys are passed back as the granted array.
                callback.onResult(keys, null);
            }
            return;
        }
        EPermissions.requestBuilder(activity, keys).createActivityTask(new PermissionCallback() {
            @Override
            public void onGranted(List<String> granted) {
                // The result lists are converted to arrays for the callback, and any exception is
                // printed and swallowed.
                try {
                    if (callback != null) {
                        callback.onResult(granted.toArray(new String[0]), null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDenied(List<String> denied, List<String> granted) {
                try {
                    if (callback != null) {
                        callback.onResult(granted.toArray(new String[0]), denied.toArray(new String[0]));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
