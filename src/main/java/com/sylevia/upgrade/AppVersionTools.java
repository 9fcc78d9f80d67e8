/*
 * checkUpgrade fetches the upgrade info asynchronously and passes it to onUpgradeInfo, or passes
 * null for an unsuccessful response. onUpgradeInfo records whether a newer version exists, posts
 * that answer on EventBus as a BooleanHolder, and routes the offer: a manual check starts the
 * dialog directly, while an automatic one goes through ForegroundTracker.
 */
package com.sylevia.upgrade;

import com.sylevia.base.AppInfo;
import com.sylevia.calendar.R;
import com.sylevia.feedback.ToastUtils;
import com.sylevia.holder.BooleanHolder;
import com.sylevia.http.Call;
import com.sylevia.http.HttpClientProvider;
import com.sylevia.http.ResponseCallback;
import com.sylevia.http.api.ApiClient;
import com.sylevia.http.bean.Response;
import com.sylevia.http.entity.UpgradeInfo;
import com.sylevia.prefs.AppRecordPrefs;
import com.sylevia.upgrade.view.UpgradeDialogActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks the server for the newest version. A newer one is recorded (the About page's badge) and
 * offered in the upgrade dialog: always when the user asked, otherwise unless the user ignored that
 * version, and only while Home is in the foreground (or once it returns).
 */
public final class AppVersionTools {

    public static final AppVersionTools INSTANCE = new AppVersionTools();

    private AppVersionTools() {
    }

    public void checkUpgrade(final boolean manual) {
        ApiClient.HttpClientHolder.getInstance().getUpgradeInfo().enqueue(new ResponseCallback<Response<UpgradeInfo>>() {
            @Override
            public void onSuccess(Call<Response<UpgradeInfo>> call, Response<UpgradeInfo> response) {
                // An unsuccessful response is treated like missing info, so it counts as up to
                // date.
                UpgradeInfo info = HttpClientProvider.isSuccessful(response) ? response.getData() : null;
                onUpgradeInfo(info, manual);
            }

            @Override
            public void onFailure(Call<Response<UpgradeInfo>> call, Throwable t) {
                // A network failure shows an error only on a manual check; automatic checks fail
                // silently and leave the recorded flag unchanged.
                if (manual) {
                    ToastUtils.INSTANCE.showNetworkError();
                }
            }
        });
    }

    void onUpgradeInfo(UpgradeInfo info, boolean manual) {
        // Newer means a strictly larger version code; for example, 120 from the server against 119
        // installed is newer, while 119 against 119 is not.
        boolean newer = info != null && info.getVersionCode() > AppInfo.getVersionCode();
        // Written on every answer, so a flag set earlier is cleared once the server reports
        // nothing newer.
        AppRecordPrefs.INSTANCE.setHasUpgraded(newer);
        EventBus.getDefault().post(new BooleanHolder(newer));
        if (!newer) {
            if (manual) {
                ToastUtils.INSTANCE.showResource(R.string.upgrade_latest);
            }
            return;
        }
        if (manual) {
            UpgradeDialogActivity.companion.start(1, true, info);
        } else if (!AppRecordPrefs.INSTANCE.isIgnoredVersion(info.getVersionCode())) {
            ForegroundTracker.offer(info);
        }
    }

    /** Holds an automatic upgrade offer until Home is in the foreground. */
    public static final class ForegroundTracker {
        /**
         * Both fields are static and guarded by the class lock. pending holds at most one offer,
         * so a later offer replaces an earlier one that was not yet shown.
         */
        private static boolean foreground;
        private static UpgradeInfo pending;

        private ForegroundTracker() {
        }

        public static synchronized void setForeground(boolean isForeground) {
            foreground = isForeground;
        }

        /** Shows a held offer now that Home is in the foreground. */
        public static synchronized void refresh() {
            if (foreground && pending != null) {
                UpgradeInfo info = pending;
                // Cleared before the dialog starts, so a second refresh cannot show the same offer
                // again.
                pending = null;
                UpgradeDialogActivity.companion.start(1, false, info);
            }
        }

        static synchronized void offer(UpgradeInfo info) {
            pending = info;
            refresh();
        }
    }
}
