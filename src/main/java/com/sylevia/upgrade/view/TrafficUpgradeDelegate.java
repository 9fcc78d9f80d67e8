/*
 * Drives the mobile-data confirmation dialog, dialog type 2, inside UpgradeDialogActivity. bind
 * sets the layout and wraps the activity as the click listener for both buttons, so clicks come
 * back through the activity into onClick. Cancel acts like back and closes the dialog, while
 * confirm reads the UpgradeInfo from the activity's intent and starts the download.
 */
package com.sylevia.upgrade.view;

import android.content.Intent;
import android.view.View;

import com.sylevia.calendar.R;
import com.sylevia.http.entity.UpgradeInfo;
import com.sylevia.log.Logger;
import com.sylevia.update.download.UpgradeDownloader;
import com.sylevia.util2.click.ClickListenerWrapper;

import java.io.Serializable;

public final class TrafficUpgradeDelegate implements UpgradeDialogDelegate {

    @Override
    public void bind(UpgradeDialogActivity activity) {
        activity.setContentView(R.layout.dialog_traffic_confirm);
        activity.findViewById(R.id.tv_cancel_download).setOnClickListener(new ClickListenerWrapper(activity));
        activity.findViewById(R.id.tv_confirm_download).setOnClickListener(new ClickListenerWrapper(activity));
        Logger.log("upgrade_dialog_traffic_show");
    }

    @Override
    public void onBackPressed(UpgradeDialogActivity activity) {
        // Back always closes this dialog, even for a forced upgrade.
        activity.finish();
        Logger.log("upgrade_dialog_traffic_close");
    }

    @Override
    public void onClick(UpgradeDialogActivity activity, View view) {
        switch (view.getId()) {
            case R.id.tv_cancel_download:
                onBackPressed(activity);
                break;
            case R.id.tv_confirm_download:
                Serializable serializable = null;
                Intent intent = activity.getIntent();
                if (intent != null) {
                    serializable = intent.getSerializableExtra("key_extra_upgrade_info");
                }
                // If the extra is missing or of another type, no download starts and the dialog
                // stays open, but the confirm event is still logged.
                UpgradeInfo upgradeInfo = serializable instanceof UpgradeInfo ? (UpgradeInfo) serializable : null;
                if (upgradeInfo != null) {
                    UpgradeDownloader.download(true, upgradeInfo);
                    activity.finish();
                }
                Logger.log("upgrade_dialog_traffic_confirm");
                break;
        }

    }


}
