/*
 * Drives the main upgrade prompt, dialog type 1, shown by UpgradeDialogActivity. bind fills the
 * views from the UpgradeInfo carried in the activity's intent and records two flags, forced and
 * fileReady, which onBackPressed and onClick consult later. Confirm either installs an already
 * downloaded file, opens the mobile-data dialog for a Wi-Fi-only version when the device is not on
 * Wi-Fi, or starts the download. Ignore stores the version code as skipped. Each click path reads
 * the UpgradeInfo from the intent again instead of keeping it.
 */
package com.sylevia.upgrade.view;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylevia.calendar.R;
import com.sylevia.holder.BooleanHolder;
import com.sylevia.http.entity.UpgradeInfo;
import com.sylevia.feedback.NetworkUtils;
import com.sylevia.log.Logger;
import com.sylevia.prefs.AppRecordPrefs;
import com.sylevia.update.download.UpgradeDownloader;
import com.sylevia.util2.SystemUtils;
import com.sylevia.util2.click.ClickListenerWrapper;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;

public final class UpgradeDelegate implements UpgradeDialogDelegate {
    /**
     * True when the upgrade type is 2. It hides the close icon and the ignore link and makes back
     * do nothing. It stays false if the intent carries no UpgradeInfo.
     */
    private boolean forced;
    /**
     * Computed once in bind, and confirm relies on this value without checking the file again.
     */
    private boolean fileReady;

    @Override
    public void bind(UpgradeDialogActivity activity) {
        activity.setContentView(R.layout.dialog_upgrade);
        ImageView closeIcon = activity.findViewById(R.id.iv_close);
        closeIcon.setOnClickListener(new ClickListenerWrapper(activity));
        TextView versionText = activity.findViewById(R.id.tv_new_version);
        TextView logText = activity.findViewById(R.id.tv_version_log);
        TextView confirmText = activity.findViewById(R.id.tv_upgrade_confirm);
        confirmText.setOnClickListener(new ClickListenerWrapper(activity));
        TextView finishText = activity.findViewById(R.id.tv_download_finish);
        TextView ignoreText = activity.findViewById(R.id.tv_ignore_this_version);
        ignoreText.setOnClickListener(new ClickListenerWrapper(activity));
        Intent intent = activity.getIntent();
        if (intent != null) {
            Serializable serializable = intent.getSerializableExtra("key_extra_upgrade_info");
            UpgradeInfo upgradeInfo = serializable instanceof UpgradeInfo ? (UpgradeInfo) serializable : null;
            if (upgradeInfo != null) {
                forced = upgradeInfo.getType() == 2;
                closeIcon.setVisibility(forced ? View.GONE : View.VISIBLE);
                versionText.setText(activity.getString(R.string.upgrade_versionName, upgradeInfo.getVersionName()));
                String versionLog = upgradeInfo.getVersionLog();
                // Literal backslash-n sequences in the log become real line breaks, and a null log
                // clears the text.
                logText.setText(versionLog != null ? versionLog.replace("\\n", "\n") : null);
                fileReady = UpgradeDownloader.isDownloadReady(upgradeInfo.getFilename(), upgradeInfo.getMd5());
                if (fileReady) {
                    // A file that is already downloaded and verified needs no data, so the button
                    // offers a zero-traffic upgrade and the finished note is shown.
                    confirmText.setText(activity.getString(R.string.zero_traffic_upgrade));
                    finishText.setVisibility(View.VISIBLE);
                } else {
                    confirmText.setText(activity.getString(R.string.upgrade_now));
                    finishText.setVisibility(View.GONE);
                }
                // The ignore link is hidden for forced upgrades and when the check was started
                // manually. The manual flag defaults to false when absent.
                ignoreText.setVisibility(forced || intent.getBooleanExtra("key_extra_is_manual", false) ? View.GONE : View.VISIBLE);
            }
        }
        Logger.log("upgrade_dialog_show");
    }

    @Override
    public void onBackPressed(UpgradeDialogActivity activity) {
        // The close icon also routes here, so a forced upgrade cannot be dismissed either way.
        if (forced) {
            return;
        }
        activity.finish();
        Logger.log("upgrade_dialog_close");
    }

    @Override
    public void onClick(UpgradeDialogActivity activity, View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                onBackPressed(activity);
                break;
            case R.id.tv_upgrade_confirm:
                Serializable serializable = null;
                Intent intent = activity.getIntent();
                if (intent != null) {
                    serializable = intent.getSerializableExtra("key_extra_upgrade_info");
                }
                UpgradeInfo upgradeInfo = serializable instanceof UpgradeInfo ? (UpgradeInfo) serializable : null;
                if (upgradeInfo != null) {
                    if (fileReady) {
                        // Install failures are swallowed, and the activity finishes either way.
                        try {
                            String filePath = UpgradeDownloader.getDownloadedFile(upgradeInfo.getFilename());
                            SystemUtils.installApk(new java.io.File(filePath));
                        } catch (Exception exception) {
                            // do nothing
                        }
                        activity.finish();
                    } else {
                        // For a Wi-Fi-only version off Wi-Fi, the type 2 dialog is started with
                        // isManual set to true, and this activity is not finished here.
                        if (upgradeInfo.getOnlyWifi() == 1 && !NetworkUtils.isWifiNetwork()) {
                            //弹出流量
                            UpgradeDialogActivity.companion.start(2, true, upgradeInfo);
                        } else {
                            UpgradeDownloader.download(true, upgradeInfo);
                            activity.finish();
                        }
                    }
                }
                Logger.log("upgrade_dialog_confirm");
                break;
            case R.id.tv_ignore_this_version:
                Serializable serializable2 = null;
                Intent intent2 = activity.getIntent();
                if (intent2 != null) {
                    serializable2 = intent2.getSerializableExtra("key_extra_upgrade_info");
                }
                UpgradeInfo upgradeInfo2 = serializable2 instanceof UpgradeInfo ? (UpgradeInfo) serializable2 : null;
                if (upgradeInfo2 != null) {
                    // Remembers the skipped version code, clears the upgraded flag and posts
                    // BooleanHolder(false) on the default EventBus. The activity finishes even
                    // when no UpgradeInfo is present.
                    AppRecordPrefs.INSTANCE.setIgnoreVersion(upgradeInfo2.getVersionCode());
                    AppRecordPrefs.INSTANCE.setHasUpgraded(false);
                    EventBus.getDefault().post(new BooleanHolder(false));
                }
                activity.finish();
                Logger.log("upgrade_dialog_ignore");
                break;
        }
    }

}
