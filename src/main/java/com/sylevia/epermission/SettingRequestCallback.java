/*
 * Receives the system's answer to a step-1 request for one group, and holds the state that
 * SettingDialogClickListener and WarningDialogClickListener use. A grant records the group and
 * moves on, and a forever denial offers the settings dialog. Other denials drop the group, except
 * that when canceledOnTouchOutside is set the warning dialog is shown once before the group is
 * dropped.
 */
package com.sylevia.epermission;

import android.support.v4.app.FragmentActivity;

import com.sylevia.epermission.callback.PermissionCallback;
import com.sylevia.q.callback.PrivacyCallback;
import com.sylevia.q.model.DialogContent;
import com.sylevia.permission.util.StatisticsReporter;

import java.util.List;

final class SettingRequestCallback extends PermissionCallback {
    final FragmentActivity activity;
    final String source;
    final DialogContent contentGroup;
    final List<DialogContent> requests;
    final PrivacyCallback callback;

    SettingRequestCallback(FragmentActivity mActivity, String mSource, DialogContent mContentGroup, List<DialogContent> mRequests, PrivacyCallback mCallback) {
        this.activity = mActivity;
        this.source = mSource;
        this.contentGroup = mContentGroup;
        this.requests = mRequests;
        this.callback = mCallback;
    }

    @Override
    public void onGranted(List<String> granted) {
        if (granted != null) {
            for (String p : granted) {
                StatisticsReporter.reportGranted(activity, source, p, 1, contentGroup.title);
            }
        }
        // The group moves into grantedRequests, and the flow continues at step 1 with the new
        // head.
        PermissionRequester.grantedRequests.add(contentGroup);
        requests.remove(contentGroup);
        PermissionRequester.requestNext(activity, "", callback, requests, 1);
    }

    @Override
    public void onDenied(List<String> denied, List<String> granted) {
        boolean goSettingDialog = false;
        if (denied != null) {
            goSettingDialog = PermissionRequester.isAnyDeniedForever(activity, denied.toArray(new String[0]));
            // As in the step-0 callback, one forever-denied answer for the whole list sets the
            // label for every permission.
            for (String p : denied) {
                if (goSettingDialog) {
                    StatisticsReporter.reportForeverDenied(activity, source, p, 1, contentGroup.title);
                } else {
                    StatisticsReporter.reportDenied(activity, source, p, 1, contentGroup.title);
                }
            }
        }
        // The settings dialog leaves the group in requests, and its listener either opens settings
        // or abandons the group.
        if (goSettingDialog) {
            PmsDialogHelper.showSettingDialog(activity, 1, contentGroup,
                    new SettingDialogClickListener(this, denied));
        } else {
            // A group with canceledOnTouchOutside false gets no warning and is dropped
            // immediately.
            if (!contentGroup.canceledOnTouchOutside) {
                PermissionRequester.deniedRequests.add(contentGroup);
                requests.remove(contentGroup);
                PermissionRequester.requestNext(activity, "", callback, requests, 1);
            } else {
                // 警告弹窗只显示一次，再次被拒绝则放弃该组
                if (contentGroup.showDivider) {
                    contentGroup.showDivider = false;
                    PermissionRequester.deniedRequests.add(contentGroup);
                    requests.remove(contentGroup);
                    PermissionRequester.requestNext(activity, "", callback, requests, 1);
                } else {
                    contentGroup.showDivider = true;
                    PmsDialogHelper.showWarningDialog(activity, 1, contentGroup,
                            new WarningDialogClickListener(this, denied));
                }
            }
        }
    }
}
