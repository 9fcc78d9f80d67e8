/*
 * Lets the user toggle a resident notification and choose whether weeks start on Sunday or Monday,
 * saving each choice to SettingPrefs and logging it. Turning the resident notification on shows it
 * directly, while turning it off schedules other notifications instead. A broadcast receiver,
 * registered in onCreate and unregistered in onDestroy, keeps the switch in step when the
 * notification is turned on or off from outside this screen. It uses switchListenerEnabled so that
 * this sync does not rerun the side effects.
 */
package com.sylevia.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.sylevia.base.BaseApplication;
import com.sylevia.base.activity.BaseActivity;
import com.sylevia.calendar.R;
import com.sylevia.holder.IntHolder;
import com.sylevia.log.Logger;
import com.sylevia.notification.NotificationScheduler;
import com.sylevia.notification.NotificationSender;
import com.sylevia.notification.resident.AlarmScheduler;
import com.sylevia.prefs.SettingPrefs;
import com.kyleduo.switchbutton.SwitchButton;
import com.sylevia.widget.timepicker.TabSelectorView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置界面
 */
public final class SettingsActivity extends BaseActivity {
    /**
     * Both labels are read from the application context when the activity is constructed. They
     * serve as tab titles and fill the week-start description.
     */
    private final String sundayLabel = BaseApplication.getAppContext().getString(R.string.sunday);
    private final String mondayLabel = BaseApplication.getAppContext().getString(R.string.monday);
    /**
     * Mirrors the switch state and is written by both the switch listener and residentReceiver.
     */
    private boolean residentEnabled = true;
    /**
     * Week-start code kept by this screen: 1 means Sunday and 2 means Monday, matching tab
     * positions 0 and 1.
     */
    private int weekStart = 1;
    /**
     * One-shot guard: when false, the next switch change is treated as coming from code and only
     * resets the guard.
     */
    private boolean switchListenerEnabled = true;
    private HashMap _$_findViewCache;

    private final void setupViews() {
        findViewById(R.id.iv_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SettingsActivity.this.finish();
            }
        });

        // The description and switch are set from the stored value without firing the listener, so
        // opening the screen does not rerun any scheduling.
        residentEnabled = SettingPrefs.INSTANCE.isResidentNotificationEnabled();
        TextView textView = (TextView) _$_findCachedViewById(R.id.tv_resident_notification_desc);
        textView.setText(residentEnabled ? R.string.has_enabled : R.string.resident_notification_desc);
        ((SwitchButton) _$_findCachedViewById(R.id.btn_resident_notification)).setCheckedImmediatelyNoEvent(residentEnabled);
        ((SwitchButton) _$_findCachedViewById(R.id.btn_resident_notification)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (switchListenerEnabled) {
                    residentEnabled = checked;
                    SettingPrefs.INSTANCE.setResidentNotificationEnabled(residentEnabled);
                    TextView tvDesc = (TextView) _$_findCachedViewById(R.id.tv_resident_notification_desc);
                    tvDesc.setText(residentEnabled ? R.string.has_enabled : R.string.resident_notification_desc);
                    // Enabling clears the schedule and shows the resident notification. Disabling
                    // schedules the default notifications and an alert, then cancels the resident
                    // one.
                    if (residentEnabled) {
                        NotificationScheduler.clearSchedule();
                        NotificationSender.showResident(SettingsActivity.this, false);
                    } else {
                        NotificationScheduler.scheduleDefault();
                        AlarmScheduler.scheduleAlert(SettingsActivity.this);
                        NotificationSender.cancelResident(SettingsActivity.this);
                    }
                    Logger.log(residentEnabled ? "setting_residentnotification_enable" : "setting_residentnotification_disable");
                } else {
                    // A skipped change re-arms the guard, so the next user toggle is handled
                    // normally.
                    switchListenerEnabled = true;
                }
            }
        });
        // Any stored value other than 2 is shown as Sunday, both in the description and by
        // selecting tab 0.
        weekStart = SettingPrefs.INSTANCE.getWeekStartDay();
        TextView textView2 = (TextView) _$_findCachedViewById(R.id.tv_week_start_desc);
        textView2.setText(getString(R.string.week_start_desc, weekStart == 2 ? mondayLabel : sundayLabel));
        ((TabSelectorView) _$_findCachedViewById(R.id.btn_week_start)).setTabArray(kotlin.collections.CollectionsKt.listOf(new String[]{sundayLabel, mondayLabel}));
        ((TabSelectorView) _$_findCachedViewById(R.id.btn_week_start)).setCurrentPosition(weekStart == 2 ? 1 : 0);
        ((TabSelectorView) _$_findCachedViewById(R.id.btn_week_start)).setOnTabSelectedListener(new TabSelectorView.OnTabSelectedListener() {
            @Override
            public final void onTabSelected(int i) {
                // Tab 1 maps to Monday (2) and any other position to Sunday (1). The value is
                // saved, the description is refreshed, and IntHolder(1) is posted on EventBus for
                // its subscribers.
                if (i == 1) {
                    weekStart = 2;
                    Logger.log("setting_weekstart_monday");
                } else {
                    weekStart = 1;
                    Logger.log("setting_weekstart_sunday");
                }
                SettingPrefs.INSTANCE.setWeekStartDay(weekStart);
                TextView tvWeekStartDesc = (TextView) _$_findCachedViewById(R.id.tv_week_start_desc);
                tvWeekStartDesc.setText(getString(R.string.week_start_desc, weekStart == 2 ? mondayLabel : sundayLabel));
                EventBus.getDefault().post(new IntHolder(1));
            }
        });
    }

    private BroadcastReceiver residentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An action other than the two handled ones leaves residentEnabled unchanged but still
            // resyncs the switch to it.
            if (context != null && intent != null) {
                String action = intent.getAction();
                if (action != null) {
                    switch (action) {
                        case "action_open_resident_notification_roy92_calendar":
                            residentEnabled = true;
                            break;
                        case "action_cancel_resident_notification_roy92_calendar":
                            residentEnabled = false;
                            break;
                        default:
                            break;
                    }
                    // The guard must be cleared before setChecked, only when the state will change,
                    // so that the resulting callback takes the skip branch.
                    SwitchButton btnResidentNotification = (SwitchButton) _$_findCachedViewById(R.id.btn_resident_notification);
                    if (btnResidentNotification != null) {
                        boolean checked = residentEnabled;
                        // Example: the switch is on and a cancel broadcast arrives, so
                        // residentEnabled is false and differs from isChecked(). The guard becomes
                        // false, and the listener fired by setChecked(false) skips saving and
                        // scheduling, then sets the guard back to true.
                        switchListenerEnabled = btnResidentNotification.isChecked() == checked;
                        btnResidentNotification.setChecked(checked);
                    }
                }
            }
        }
    };

    /**
     * Listens for the open and cancel actions. Any exception from registration is swallowed, which
     * leaves the screen without the sync.
     */
    private final void registerResidentReceiver() {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("action_cancel_resident_notification_roy92_calendar");
            intentFilter.addAction("action_open_resident_notification_roy92_calendar");
            registerReceiver(residentReceiver, intentFilter);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_settings);
        initStatusBar();
        setClipPaddingView(findViewById(R.id.layout_title_bar));
        setupViews();
        registerResidentReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the field after a successful unregister makes a later call skip it. If
        // unregister throws, the field keeps its receiver.
        if (residentReceiver != null) {
            try {
                unregisterReceiver(this.residentReceiver);
                residentReceiver = null;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Lazily built map from view id to view, keyed by the boxed id. A null result is stored and
     * looked up again on the next call.
     */
    public View _$_findCachedViewById(int i) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            _$_findViewCache.put(i, view);
        }
        return view;
    }
}
