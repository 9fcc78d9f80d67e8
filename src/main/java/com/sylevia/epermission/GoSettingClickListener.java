/*
 * Handles the buttons of the settings dialog shown after a step-0 denial. The positive button logs
 * a "#go_setting" click for each denied permission and passes the group held by the
 * PlainRequestCallback to PermissionRequester.showSettingDialog at step 0. The negative button
 * does nothing.
 */
package com.sylevia.epermission;

import android.view.View;

import com.sylevia.q.click.DialogClickListener;
import com.sylevia.permission.util.StatisticsReporter;

import java.util.List;

class GoSettingClickListener implements DialogClickListener {
    final PlainRequestCallback requestCallback;
    final List deniedPermissions;

    GoSettingClickListener(PlainRequestCallback requestCallback, List deniedPermissions) {
        this.requestCallback = requestCallback;
        this.deniedPermissions = deniedPermissions;
    }

    @Override
    public void onPositiveClick(View view) {
        // There is no null check because PlainRequestCallback only builds this listener when
        // goSettingDialog is true, and that requires a non-null denied list.
        for (String p : (List<String>) deniedPermissions) {
            StatisticsReporter.reportClick(this.requestCallback.activity, p, "setting_dialog", "#go_setting", 0, this.requestCallback.contentGroup.title);
        }
        PermissionRequester.showSettingDialog(this.requestCallback.activity, 0, this.requestCallback.contentGroup, this.requestCallback.requests, this.requestCallback.callback);
    }

    @Override
    public void onNegativeClick(View view) {
    }
}
