/*
 * Receives the system's answer to a step-0 request for one group, and carries the flow state that
 * KnownClickListener and GoSettingClickListener read back. A grant records the group and advances
 * to the next one. A denial either offers a dialog, for cancelable groups, or drops the group.
 */
package com.sylevia.epermission;

import android.support.v4.app.FragmentActivity;

import com.sylevia.epermission.callback.PermissionCallback;
import com.sylevia.q.callback.PrivacyCallback;
import com.sylevia.q.model.DialogContent;
import com.sylevia.permission.util.StatisticsReporter;

import java.util.List;

final class PlainRequestCallback extends PermissionCallback {
    final FragmentActivity activity;
    final String source;
    final DialogContent contentGroup;
    final List<DialogContent> requests;
    final PrivacyCallback callback;

    PlainRequestCallback(FragmentActivity mActivity, String mSource, DialogContent mContentGroup, List<DialogContent> mRequests, PrivacyCallback mCallback) {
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
                StatisticsReporter.reportGranted(activity, source, p, 0, null);
            }
        }
        // The group moves from the working list into grantedRequests, and requestNext then handles
        // the new head at step 0.
        PermissionRequester.grantedRequests.add(contentGroup);
        requests.remove(contentGroup);
        PermissionRequester.requestNext(activity, "", callback, requests, 0);
    }

    @Override
    public void onDenied(List<String> denied, List<String> granted) {
        boolean goSettingDialog = false;
        try {
            if (denied != null) {
                // A denied permission that no longer shows a rationale offers the settings dialog
                // instead of the warning dialog.
                goSettingDialog = PermissionRequester.isAnyDeniedForever(activity, denied.toArray(new String[0]));
                // Each denied permission is logged as forever-denied or plain-denied according to
                // the single answer for the whole list, not per permission.
                for (String p : denied) {
                    if (goSettingDialog) {
                        StatisticsReporter.reportForeverDenied(activity, source, p, 0, null);
                    } else {
                        StatisticsReporter.reportDenied(activity, source, p, 0, null);
                    }
                }
            }

            // A cancelable group stays in requests while a dialog is shown, and the dialog's
            // listener decides how the flow continues. goSettingDialog can only be true when
            // denied is non-null.
            if (contentGroup.cancelable) {
                if (goSettingDialog) {
                    PmsDialogHelper.showSettingDialog(activity, 0, contentGroup,
                            new GoSettingClickListener(this, denied));
                } else {
                    PmsDialogHelper.showWarningDialog(activity, 0, contentGroup,
                            new KnownClickListener(this, denied));
                }
            } else {
                // A non-cancelable group gets no dialog and is recorded as denied at once.
                PermissionRequester.deniedRequests.add(contentGroup);
                requests.remove(contentGroup);
                PermissionRequester.requestNext(activity, "", callback, requests, 0);
            }
        } catch (Exception e) {
            // Any failure while reporting or showing a dialog is treated as a denial, so the flow
            // still advances.
            e.printStackTrace();
            PermissionRequester.deniedRequests.add(contentGroup);
            requests.remove(contentGroup);
            PermissionRequester.requestNext(activity, "", callback, requests, 0);
        }
    }
}
