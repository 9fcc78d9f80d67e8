/*
 * Lets UpgradeDialogActivity hand layout binding, back presses and clicks to one dialog variant.
 */
package com.sylevia.upgrade.view;

import android.view.View;

public interface UpgradeDialogDelegate {
    void bind(UpgradeDialogActivity activity);
    void onBackPressed(UpgradeDialogActivity activity);
    void onClick(UpgradeDialogActivity activity, View v);
}
