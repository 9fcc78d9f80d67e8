/*
 * Handles both buttons of the settings dialog in the step-1 flow, reading the group, list,
 * activity and callback from its SettingRequestCallback. The positive button logs "#go_setting"
 * and opens the settings task at step 1. The negative button logs "#not_setting", closes the
 * dialog, records the group as denied and continues with the next group.
 */
package com.sylevia.epermission;

import android.view.View;

import com.sylevia.q.click.DialogClickListener;
import com.sylevia.permission.util.StatisticsReporter;

import java.util.List;

class SettingDialogClickListener implements DialogClickListener {
    final SettingRequestCallback requestCallback;
    final List deniedPermissions;

    SettingDialogClickListener(SettingRequestCallback requestCallback, List deniedPermissions) {
        this.requestCallback = requestCallback;
        this.deniedPermissions = deniedPermissions;
    }

    @Override
    public void onPositiveClick(View view) {
        // denied is non-null here, because SettingRequestCallback only builds this listener when
        // goSettingDialog is true, and that needs a non-null denied list.
        for (String p : (List<String>) deniedPermissions) {
            StatisticsReporter.reportClick(this.requestCallback.activity, p, "setting_dialog", "#go_setting", 1, this.requestCallback.contentGroup.title);
        }
        PermissionRequester.showSettingDialog(this.requestCallback.activity, 1, this.requestCallback.contentGroup, this.requestCallback.requests, this.requestCallback.callback);
    }

    @Override
    public void onNegativeClick(View view) {
        for (String p : (List<String>) deniedPermissions) {
            StatisticsReporter.reportClick(this.requestCallback.activity, p, "setting_dialog", "#not_setting", 1, this.requestCallback.contentGroup.title);
        }
        PmsDialogHelper.dismissDialog(this.requestCallback.activity, "PmsSettingDialog");
        // Declining settings abandons the group, so it has to leave requests before requestNext;
        // otherwise requestNextGroup would take it as the head again.
        PermissionRequester.deniedRequests.add(this.requestCallback.contentGroup);
        this.requestCallback.requests.remove(this.requestCallback.contentGroup);
        PermissionRequester.requestNext(this.requestCallback.activity, "", this.requestCallback.callback, this.requestCallback.requests, 1);
    }
}
