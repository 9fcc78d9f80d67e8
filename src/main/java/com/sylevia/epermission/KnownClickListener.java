/*
 * Handles the positive button of the warning dialog shown after a step-0 denial. It logs a
 * "#known" click for each denied permission, closes the warning dialog and resumes the step-0
 * flow. The negative button does nothing.
 */
package com.sylevia.epermission;

import android.view.View;

import com.sylevia.q.click.DialogClickListener;
import com.sylevia.permission.util.StatisticsReporter;

import java.util.List;

class KnownClickListener implements DialogClickListener {
    final PlainRequestCallback requestCallback;
    final List deniedPermissions;

    KnownClickListener(PlainRequestCallback requestCallback, List deniedPermissions) {
        this.requestCallback = requestCallback;
        this.deniedPermissions = deniedPermissions;
    }

    @Override
    public void onPositiveClick(View view) {
        // The list can be null here, because PlainRequestCallback builds this listener even when
        // the denied list was null.
        if (deniedPermissions != null) {
            for (String p : (List<String>) deniedPermissions) {
                StatisticsReporter.reportClick(this.requestCallback.activity, p, "warning_dialog", "#known", 0, this.requestCallback.contentGroup.title);
            }
        }
        PmsDialogHelper.dismissDialog(this.requestCallback.activity, "PmsWarningDialog");
        // The group was never removed from requests, so it is still at the head, and
        // requestNextWithRationale asks for it again under the "#warning_dialog" source.
        PermissionRequester.requestNext(this.requestCallback.activity, "#warning_dialog", this.requestCallback.callback, this.requestCallback.requests, 0);
    }

    @Override
    public void onNegativeClick(View view) {
    }
}
