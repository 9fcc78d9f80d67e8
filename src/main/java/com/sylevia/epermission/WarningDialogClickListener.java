/*
 * Handles the positive button of the warning dialog in the step-1 flow. It logs a "#known" click
 * for each denied permission, closes the dialog and resumes at step 1. The negative button does
 * nothing.
 */
package com.sylevia.epermission;

import android.view.View;

import com.sylevia.q.click.DialogClickListener;
import com.sylevia.permission.util.StatisticsReporter;

import java.util.List;

class WarningDialogClickListener implements DialogClickListener {
    final SettingRequestCallback requestCallback;
    final List deniedPermissions;

    WarningDialogClickListener(SettingRequestCallback requestCallback, List deniedPermissions) {
        this.requestCallback = requestCallback;
        this.deniedPermissions = deniedPermissions;
    }

    @Override
    public void onPositiveClick(View view) {
        if (deniedPermissions != null) {
            for (String p : (List<String>) deniedPermissions) {
                StatisticsReporter.reportClick(this.requestCallback.activity, p, "warning_dialog", "#known", 1, this.requestCallback.contentGroup.title);
            }
        }
        PmsDialogHelper.dismissDialog(this.requestCallback.activity, "PmsWarningDialog");
        // The group was left in requests, so requestNextGroup asks for it again. If that request
        // is also denied, SettingRequestCallback finds showDivider set and drops the group.
        PermissionRequester.requestNext(this.requestCallback.activity, "#warning_dialog", this.requestCallback.callback, this.requestCallback.requests, 1);
    }

    @Override
    public void onNegativeClick(View view) {
    }
}
