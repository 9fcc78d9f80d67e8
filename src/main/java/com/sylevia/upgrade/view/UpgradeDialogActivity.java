/*
 * Hosts both upgrade dialogs. It picks a delegate from the intent's dialog type, 1 for
 * UpgradeDelegate and 2 for TrafficUpgradeDelegate, and forwards back presses and view clicks to
 * it. Companion.start validates an UpgradeInfo and launches the activity from the application
 * context, passing the type, the manual flag and the info as extras that the delegates later read
 * back through getIntent.
 */
package com.sylevia.upgrade.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sylevia.base.BaseApplication;
import com.sylevia.http.entity.UpgradeInfo;
import com.sylevia.util2.click.ClickCallback;

public final class UpgradeDialogActivity extends Activity implements ClickCallback {
    public static final Companion companion = new Companion();
    /**
     * Stays null until setupDialog finds a known type, and while it is null, back presses and
     * clicks do nothing.
     */
    private UpgradeDialogDelegate delegate;

    private final void setupDialog() {
        Intent intent = getIntent();
        // A missing type extra defaults to 1. A null intent gives a null type, which leads to
        // finish.
        Integer type = intent != null ? intent.getIntExtra("key_extra_dialog_type", 1) : null;
        UpgradeDialogDelegate upgradeDialogDelegate = type != null && type == 1 ? new UpgradeDelegate() :
                (type != null && type == 2) ? new TrafficUpgradeDelegate() :
                        null;
        // Any type other than 1 or 2 closes the activity at once.
        if (upgradeDialogDelegate == null) {
            finish();
        } else {
            delegate = upgradeDialogDelegate;
            upgradeDialogDelegate.bind(this);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the delegate alone decides whether back closes
        // the activity.
        UpgradeDialogDelegate upgradeDialogDelegate = delegate;
        if (upgradeDialogDelegate != null) {
            upgradeDialogDelegate.onBackPressed(this);
        }
    }

    @Override
    public void onClick(View v) {
        UpgradeDialogDelegate upgradeDialogDelegate = delegate;
        if (upgradeDialogDelegate != null) {
            upgradeDialogDelegate.onClick(this, v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupDialog();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent must be set before setupDialog, because the new delegate reads its extras
        // from getIntent when it binds.
        setIntent(intent);
        setupDialog();
    }

    public static final class Companion {

        private Companion() {

        }

        /**
         * Returns without launching if the type is outside 1 to 2, if the version code is not
         * positive, or if the version name, log, filename, md5 or download URL is null or blank.
         * upgradeInfo itself must not be null.
         */
        public final void start(int dialogType, boolean isManual, UpgradeInfo upgradeInfo) {
            if (!(dialogType >= 1 && dialogType <= 2)) {
                return;
            }
            String versionName = upgradeInfo.getVersionName();
            if (versionName == null || kotlin.text.StringsKt.isBlank(versionName) ? true : false) {
                return;
            }
            if (!(upgradeInfo.getVersionCode() > 0)) {
                return;
            }
            String versionLog = upgradeInfo.getVersionLog();
            if (versionLog == null || kotlin.text.StringsKt.isBlank(versionLog) ? true : false) {
                return;
            }
            String filename = upgradeInfo.getFilename();
            if (filename == null || kotlin.text.StringsKt.isBlank(filename) ? true : false) {
                return;
            }
            String md5 = upgradeInfo.getMd5();
            if (md5 == null || kotlin.text.StringsKt.isBlank(md5) ? true : false) {
                return;
            }
            String downloadUrl = upgradeInfo.getDownloadUrl();
            if (downloadUrl == null || kotlin.text.StringsKt.isBlank(downloadUrl) ? true : false) {
                return;
            }
            // FLAG_ACTIVITY_NEW_TASK is needed because the launch comes from the application
            // context, not from an activity.
            Intent intent = new Intent(BaseApplication.getAppContext(), UpgradeDialogActivity.class).putExtra("key_extra_dialog_type", dialogType)
                    .putExtra("key_extra_is_manual", isManual)
                    .putExtra("key_extra_upgrade_info", upgradeInfo).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            BaseApplication.getAppContext().startActivity(intent);
        }

    }
}
