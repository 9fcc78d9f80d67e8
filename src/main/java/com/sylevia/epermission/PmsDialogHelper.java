/*
 * Shows and dismisses four dialog fragments, each under a fixed tag: a permission warning dialog,
 * a go-to-settings dialog, a privacy dialog and a follow-up privacy warning dialog. Each show
 * method dismisses an existing instance under its tag, uses a caller-supplied custom dialog or
 * builds a default one, attaches a listener, commits with state loss allowed and reports a show
 * event. Warning and setting texts come from buildWarningInfo and buildSettingInfo, which map the
 * first permission string and the mode to string and drawable resources. In the privacy flow,
 * declining the privacy dialog either ends with onDisagree or opens the privacy warning dialog on
 * top. The tag strings are the only link between the show methods and dismissDialog, so they must
 * match exactly.
 */
package com.sylevia.epermission;

import android.Manifest;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.sylevia.calendar.R;
import com.sylevia.epermission.util.PermLog;
import com.sylevia.q.callback.DialogActionListener;
import com.sylevia.q.click.DialogClickListener;
import com.sylevia.permission.listener.PrivacyAgreementListener;
import com.sylevia.permission.dialog.BaseDialogFragment;
import com.sylevia.permission.dialog.GoSettingDialog;
import com.sylevia.permission.dialog.PrivacyDialogFragment;
import com.sylevia.permission.dialog.WarningDialog;
import com.sylevia.permission.dialog.WarningDialogFragment;
import com.sylevia.permission.dialog.model.DialogConfig;
import com.sylevia.permission.dialog.model.PrivacyTextConfig;
import com.sylevia.q.model.DialogContent;
import com.sylevia.q.model.DualConfig;
import com.sylevia.permission.util.ActivityChecker;
import com.sylevia.permission.util.PreferenceHelper;
import com.sylevia.permission.util.PrivacyTextHelper;
import com.sylevia.permission.util.StatisticsReporter;

/**
 * Stateless package-private helper; every method is static and gets the FragmentManager from the
 * activity passed in.
 */
class PmsDialogHelper {

    /**
     * Shows the warning dialog for a permission; a null listener is logged and nothing is shown.
     */
    static void showWarningDialog(final FragmentActivity activity, int mode, DialogContent dialogContent, DialogClickListener listener) {
        if (listener == null) {
            PermLog.error("method:showWarningDialog, listener == null");
            return;
        }
        // An unavailable activity or null content returns silently, without the log written for a
        // null listener.
        if (ActivityChecker.isUnavailable(activity) || dialogContent == null) {
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        if (fm == null) {
            return;
        }
        try {
            // Only an instance whose view already exists is dismissed before the new one is added;
            // a fragment under this tag that is not a BaseDialogFragment makes the cast throw,
            // which the catch below absorbs.
            BaseDialogFragment df = (BaseDialogFragment) fm.findFragmentByTag("PmsWarningDialog");
            if (df != null && df.isViewCreated()) {
                df.dismissAllowingStateLoss();
            }

            // Never null here, because the guards above already ruled out a null activity and null
            // content.
            DialogConfig config = buildWarningInfo(activity, dialogContent, mode);

            // The generated config is written back into the caller's DialogContent when its
            // positiveButton is empty, so the object is changed and a later call keeps that first
            // config in the slot.
            if (dialogContent.positiveButton == null) {
                dialogContent.positiveButton = config;
            }

            // A customDialog on positiveButton replaces the default WarningDialog; setMode and
            // setConfig are applied only to the default dialog.
            df = dialogContent.positiveButton != null ? dialogContent.positiveButton.customDialog : null;
            if (df == null) {
                df = new WarningDialog();
                ((WarningDialog) df).setMode(mode);
                ((WarningDialog) df).setConfig(dialogContent.positiveButton);
            }

            // Custom and default dialogs both get the listener and the freshly built config, even
            // when positiveButton was supplied by the caller.
            df.externalClickListener = listener;
            df.config = config;

            FragmentTransaction ft = fm.beginTransaction();
            ft.add(df, "PmsWarningDialog");
            // commitAllowingStateLoss lets the add go through after the activity has saved its
            // state instead of throwing, at the cost of the dialog being lost if that state is
            // restored.
            ft.commitAllowingStateLoss();

            // One show event is reported per content line, each with the dialog kind, mode and
            // title; for example two lines report two events, while the text only reflects the
            // first line.
            if (dialogContent.getContentLines() != null && dialogContent.getContentLines().length > 0) {
                for (String key : dialogContent.getContentLines()) {
                    StatisticsReporter.reportShow(activity, key, "warning_dialog", mode, dialogContent.title);
                }
            }

        } catch (Throwable throwable) {
            // Any failure, including the cast above, is printed and swallowed; the listener is not
            // told.
            throwable.printStackTrace();
        }
    }

    /**
     * Second-stage dialog opened from the privacy dialog's negative click; it is shown on top
     * while the privacy dialog stays open beneath it.
     */
    private static void showPrivacyWarningDialog(final FragmentActivity activity, final DualConfig dualConfig, final PrivacyAgreementListener callback) {
        if (ActivityChecker.isUnavailable(activity)) {
            PermLog.error("method: showPrivacyWarningDialog, activity == null");
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        if (fm == null) {
            PermLog.error("method: showPrivacyWarningDialog, FragmentManager == null");
            return;
        }

        // onPositive and onNegative report link taps and leave the dialog open; onPositiveClick
        // and onNegativeClick close it.
        final DialogActionListener actionListener = new DialogActionListener() {

            @Override
            public void onPositive() {
                StatisticsReporter.reportClickSimple(activity, "privacy_warning_dialog", "#privacy");
                if (callback != null) {
                    callback.onPrivacyClick();
                }
            }

            @Override
            public void onNegative() {
                StatisticsReporter.reportClickSimple(activity, "privacy_warning_dialog", "#protocol");
                if (callback != null) {
                    callback.onProtocolClick();
                }
            }

            @Override
            public void onPositiveClick(View v) {
                StatisticsReporter.reportClickSimple(activity, "privacy_warning_dialog", "#agree");
                StatisticsReporter.reportPrivacyAgree(activity);
                // Agreeing clears the flag under "show_privacy_agreement_key" before any dialog is
                // closed or callback run.
                PreferenceHelper.putBoolean("show_privacy_agreement_key", false);
                // The privacy dialog is still open underneath, so both tags are dismissed.
                dismissDialog(activity, "PmsPrivacyDialog");
                dismissDialog(activity, "PmsPrivacyWarningDialog");
                // onAgree always runs before onDismissed.
                if (callback != null) {
                    callback.onAgree();
                }
                if (callback != null) {
                    callback.onDismissed();
                }
            }

            @Override
            public void onNegativeClick(View v) {
                // Disagreeing closes both dialogs but leaves the preference untouched and does not
                // call onDismissed.
                StatisticsReporter.reportClickSimple(activity, "privacy_warning_dialog", "#disagree");
                dismissDialog(activity, "PmsPrivacyDialog");
                dismissDialog(activity, "PmsPrivacyWarningDialog");
                if (callback != null) {
                    callback.onDisagree();
                }
            }
        };

        try {
            BaseDialogFragment df = (BaseDialogFragment) fm.findFragmentByTag("PmsPrivacyWarningDialog");
            if (df != null && df.isViewCreated()) {
                df.dismissAllowingStateLoss();
            }

            // A customDialog on secondaryConfig replaces the default WarningDialogFragment; the
            // default gets secondaryConfig only when dualConfig is non-null.
            df = dualConfig != null && dualConfig.secondaryConfig != null ? dualConfig.secondaryConfig.customDialog : null;

            if (df == null) {
                df = new WarningDialogFragment();
                if (dualConfig != null) {
                    ((WarningDialogFragment) df).setConfig(dualConfig.secondaryConfig);
                }
            }

            // Unlike the warning and setting dialogs, no DialogConfig is assigned to df.config
            // here.
            df.externalClickListener = actionListener;

            FragmentTransaction ft = fm.beginTransaction();
            ft.add(df, "PmsPrivacyWarningDialog");
            ft.commitAllowingStateLoss();
            StatisticsReporter.reportShowSimple(activity, "privacy_warning_dialog");

        } catch (Throwable throwable) {
            throwable.printStackTrace();
            // A failure while showing is reported to the caller through onError, unlike in
            // showWarningDialog.
            if (callback != null) {
                callback.onError();
            }
        }
    }

    /**
     * Same steps as showWarningDialog, but with the setting texts, the GoSettingDialog default and
     * the negativeButton slot of DialogContent.
     */
    static void showSettingDialog(final FragmentActivity activity, int mode, DialogContent dialogContent, DialogClickListener listener) {
        if (listener == null) {
            PermLog.error("method:showSettingDialog, listener == null");
            return;
        }
        if (ActivityChecker.isUnavailable(activity) || dialogContent == null) {
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        if (fm == null) {
            return;
        }
        try {
            BaseDialogFragment df = (BaseDialogFragment) fm.findFragmentByTag("PmsSettingDialog");
            if (df != null && df.isViewCreated()) {
                df.dismissAllowingStateLoss();
            }

            DialogConfig config = buildSettingInfo(activity, dialogContent, mode);

            // Uses negativeButton, not positiveButton, so one DialogContent used for both dialogs
            // keeps a separate config in each slot.
            if (dialogContent.negativeButton == null) {
                dialogContent.negativeButton = config;
            }

            // A customDialog on negativeButton replaces the default GoSettingDialog; mode and
            // config are applied only to the default.
            df = dialogContent.negativeButton != null ? dialogContent.negativeButton.customDialog : null;
            if (df == null) {
                df = new GoSettingDialog();
                ((GoSettingDialog) df).setMode(mode);
                ((GoSettingDialog) df).setConfig(dialogContent.negativeButton);
            }

            // The listener and the built config are attached whether or not the dialog is custom.
            df.externalClickListener = listener;
            df.config = config;

            FragmentTransaction ft = fm.beginTransaction();
            ft.add(df, "PmsSettingDialog");
            ft.commitAllowingStateLoss();
            // Reports one "setting_dialog" show event per content line, after the commit.
            if (dialogContent.getContentLines() != null && dialogContent.getContentLines().length > 0) {
                for (String key : dialogContent.getContentLines()) {
                    StatisticsReporter.reportShow(activity, key, "setting_dialog", mode, dialogContent.title);
                }
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * First step of the privacy flow; dualConfig and callback may both be null, and every callback
     * use checks for null.
     */
    static void showPrivacyDialog(final FragmentActivity activity, final DualConfig dualConfig, final PrivacyAgreementListener callback) {
        if (ActivityChecker.isUnavailable(activity)) {
            PermLog.error("method: showPrivacyDialog, activity == null");
            return;
        }

        FragmentManager fm = activity.getSupportFragmentManager();
        if (fm == null) {
            PermLog.error("method: showPrivacyDialog, FragmentManager == null");
            return;
        }

        final DialogActionListener actionListener = new DialogActionListener() {
            @Override
            public void onPositive() {
                StatisticsReporter.reportClickSimple(activity, "privacy_dialog", "#privacy");
                if (callback != null) {
                    callback.onPrivacyClick();
                }
            }

            @Override
            public void onNegative() {
                StatisticsReporter.reportClickSimple(activity, "privacy_dialog", "#protocol");
                if (callback != null) {
                    callback.onProtocolClick();
                }
            }

            @Override
            public void onPositiveClick(View v) {
                // Accepting is reported as "#known", clears the same preference flag as the
                // warning dialog and closes only this dialog, since the warning dialog is not open
                // yet.
                StatisticsReporter.reportClickSimple(activity, "privacy_dialog", "#known");
                StatisticsReporter.reportPrivacyAgree(activity);
                PreferenceHelper.putBoolean("show_privacy_agreement_key", false);
                dismissDialog(activity, "PmsPrivacyDialog");
                if (callback != null) {
                    callback.onAgree();
                }
                if (callback != null) {
                    callback.onDismissed();
                }
            }

            @Override
            public void onNegativeClick(View v) {
                // The negative click branches on primaryConfig.highlight: when true, the user has
                // declined for good, so this dialog closes and onDisagree runs at once; when
                // dualConfig or primaryConfig is null or highlight is false, it reports "#close"
                // and opens the privacy warning dialog on top, leaving this one open.
                if (dualConfig != null) {
                    PrivacyTextConfig primaryConfig = dualConfig.primaryConfig;
                    if (primaryConfig != null && primaryConfig.highlight) {
                        StatisticsReporter.reportClickSimple(activity, "privacy_dialog", "#disagree");
                        dismissDialog(activity, "PmsPrivacyDialog");
                        if (callback != null) {
                            callback.onDisagree();
                        }
                        return;
                    }
                }
                StatisticsReporter.reportClickSimple(activity, "privacy_dialog", "#close");
                showPrivacyWarningDialog(activity, dualConfig, callback);
            }
        };

        try {
            BaseDialogFragment df = (BaseDialogFragment) fm.findFragmentByTag("PmsPrivacyDialog");
            if (df != null && df.isViewCreated()) {
                df.dismissAllowingStateLoss();
            }

            // A customDialog on primaryConfig replaces the default PrivacyDialogFragment, which
            // receives the whole dualConfig, possibly null.
            df = dualConfig != null && dualConfig.primaryConfig != null ? dualConfig.primaryConfig.customDialog : null;

            if (df == null) {
                df = new PrivacyDialogFragment();
                ((PrivacyDialogFragment) df).setConfig(dualConfig);
            }
            // The custom dialog also gets this listener, so agree and decline behave the same for
            // it.
            df.externalClickListener = actionListener;

            FragmentTransaction ft = fm.beginTransaction();
            ft.add(df, "PmsPrivacyDialog");
            ft.commitAllowingStateLoss();
            StatisticsReporter.reportShowSimple(activity, "privacy_dialog");

        } catch (Throwable throwable) {
            throwable.printStackTrace();
            // As in the warning step, a failure while showing ends with onError.
            if (callback != null) {
                callback.onError();
            }
        }
    }


    /**
     * No-op for an unavailable activity, an empty tag, no fragment under the tag, or one whose
     * view is not yet created; errors are printed and swallowed.
     */
    static void dismissDialog(FragmentActivity activity, String tag) {
        if (ActivityChecker.isUnavailable(activity) || TextUtils.isEmpty(tag)) {
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        if (fm == null) {
            return;
        }
        try {
            BaseDialogFragment df = (BaseDialogFragment) fm.findFragmentByTag(tag);
            if (df != null && df.isViewCreated()) {
                df.dismissAllowingStateLoss();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Picks a title and description for the setting dialog from the first permission string: mode
     * 1 selects the "1" resource variants, any other mode the "2" variants. For example,
     * contentLines {CAMERA, RECORD_AUDIO} with mode 1 yields the camera title1 and desc1, and
     * RECORD_AUDIO does not affect the text.
     */
    private static DialogConfig buildSettingInfo(Context context, DialogContent dialogContent, int mode) {
        if (dialogContent == null || context == null) {
            return null;
        }

        DialogConfig dialogConfig;
        boolean isShowDenyAndNotShow = mode == 1;

        String[] contentLines = dialogContent.contentLines;
        String content;
        // contentLines takes priority over content; a null first element or null content becomes
        // "", so the switch below never sees null, which would throw, and falls to the default
        // case instead.
        if (contentLines != null && contentLines.length > 0) {
            content = contentLines[0] != null ? contentLines[0] : "";
        } else {
            content = dialogContent.content != null ? dialogContent.content : "";
        }

        Resources resources = context.getResources();
        String appName = PrivacyTextHelper.getAppName(context);
        String title;
        String desc;

        // Permissions in the same group share texts, such as both storage permissions or both
        // location permissions; any string not listed gets the default texts.
        switch (content) {
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                title = isShowDenyAndNotShow ? resources.getString(R.string.ep_storage_pms_setting_title1)
                        : resources.getString(R.string.ep_storage_pms_setting_title2);
                desc = isShowDenyAndNotShow ? resources.getString(R.string.ep_storage_pms_setting_decs1)
                        : resources.getString(R.string.ep_storage_pms_setting_decs2);
                break;
            case Manifest.permission.CAMERA:
                title = isShowDenyAndNotShow ? resources.getString(R.string.ep_camera_pms_setting_title1)
                        : resources.getString(R.string.ep_camera_pms_setting_title2);
                desc = isShowDenyAndNotShow ? resources.getString(R.string.ep_camera_pms_setting_desc1)
                        : resources.getString(R.string.ep_camera_pms_setting_desc2);
                break;
            case Manifest.permission.READ_PHONE_STATE:
            case Manifest.permission.CALL_PHONE:
            case Manifest.permission.READ_CALL_LOG:
            case Manifest.permission.WRITE_CALL_LOG:
            case "com.android.voicemail.permission.ADD_VOICEMAIL":
            case Manifest.permission.USE_SIP:
            case Manifest.permission.PROCESS_OUTGOING_CALLS:
                title = isShowDenyAndNotShow ? resources.getString(R.string.ep_device_pms_setting_title1)
                        : resources.getString(R.string.ep_device_pms_setting_title2);
                desc = isShowDenyAndNotShow ? resources.getString(R.string.ep_device_pms_setting_desc1)
                        : resources.getString(R.string.ep_device_pms_setting_desc2);
                break;
            case Manifest.permission.ACCESS_COARSE_LOCATION:
            case Manifest.permission.ACCESS_FINE_LOCATION:
                title = isShowDenyAndNotShow ? resources.getString(R.string.ep_loctation_pms_setting_title1)
                        : resources.getString(R.string.ep_loctation_pms_setting_title2);
                desc = isShowDenyAndNotShow ? resources.getString(R.string.ep_loctation_pms_setting_desc1)
                        : resources.getString(R.string.ep_loctation_pms_setting_desc2);
                break;
            case Manifest.permission.RECORD_AUDIO:
                title = isShowDenyAndNotShow ? resources.getString(R.string.ep_audio_pms_setting_title1)
                        : resources.getString(R.string.ep_audio_pms_setting_title2);
                desc = isShowDenyAndNotShow ? resources.getString(R.string.ep_audio_pms_setting_desc1)
                        : resources.getString(R.string.ep_audio_pms_setting_desc2);
                break;
            default:
                title = isShowDenyAndNotShow ? resources.getString(R.string.ep_default_pms_setting_title1)
                        : resources.getString(R.string.ep_default_pms_setting_title2);
                desc = isShowDenyAndNotShow ? resources.getString(R.string.ep_default_pms_setting_desc1)
                        : resources.getString(R.string.ep_default_pms_setting_desc2);
                break;
        }

        dialogConfig = new DialogConfig();
        // The top title is always the generic one; only detailTitle and detailContent vary by
        // permission and mode, with #APPNAME# replaced by the app name.
        dialogConfig.title = resources.getString(R.string.ep_pms_desc_title);
        dialogConfig.detailTitle = title.replaceAll("#APPNAME#", appName);
        dialogConfig.detailContent = desc.replaceAll("#APPNAME#", appName);

        return dialogConfig;
    }

    /**
     * Builds the warning dialog config from the first permission string and the mode: a permission
     * name, a name for the detail line, a description and, for known groups, an icon and a
     * background drawable.
     */
    private static DialogConfig buildWarningInfo(Context context, DialogContent dialogContent, int mode) {
        if (dialogContent == null || context == null) {
            return null;
        }
        DialogConfig dialogConfig;
        boolean isShowDenyAndNotShow = mode == 1;

        String[] contentLines = dialogContent.contentLines;
        String content;
        // Same choice of key as buildSettingInfo: the first content line if present, else content,
        // and "" in place of null.
        if (contentLines != null && contentLines.length > 0) {
            content = contentLines[0] != null ? contentLines[0] : "";
        } else {
            content = dialogContent.content != null ? dialogContent.content : "";
        }

        Resources resources = context.getResources();
        String appName = PrivacyTextHelper.getAppName(context);
        String title;
        String titleName;
        String desc;
        Drawable iconDrawable;
        Drawable bgDrawable;

        switch (content) {
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                title = resources.getString(R.string.ep_storage_pms_name);
                titleName = resources.getString(R.string.ep_storage_pms_desc_name);
                desc = isShowDenyAndNotShow ? resources.getString(R.string.ep_storage_pms_warning_desc1)
                        : resources.getString(R.string.ep_storage_pms_warning_desc2);
                iconDrawable = resources.getDrawable(R.drawable.pms_icon_storage);
                bgDrawable = resources.getDrawable(R.drawable.pms_bg_stroage);
                break;
            case Manifest.permission.CAMERA:
                title = resources.getString(R.string.ep_camera_pms_name);
                titleName = resources.getString(R.string.ep_camera_pms_desc_name);
                desc = isShowDenyAndNotShow ? resources.getString(R.string.ep_camera_pms_warning_desc1)
                        : resources.getString(R.string.ep_camera_pms_warning_desc2);
                iconDrawable = resources.getDrawable(R.drawable.pms_icon_camera);
                bgDrawable = resources.getDrawable(R.drawable.pms_bg_camera);
                break;
            case Manifest.permission.READ_PHONE_STATE:
            case Manifest.permission.CALL_PHONE:
            case Manifest.permission.READ_CALL_LOG:
            case Manifest.permission.WRITE_CALL_LOG:
            case "com.android.voicemail.permission.ADD_VOICEMAIL":
            case Manifest.permission.USE_SIP:
            case Manifest.permission.PROCESS_OUTGOING_CALLS:
                title = resources.getString(R.string.ep_device_pms_name);
                titleName = resources.getString(R.string.ep_device_pms_desc_name);
                desc = isShowDenyAndNotShow ? resources.getString(R.string.ep_device_pms_warning_desc1)
                        : resources.getString(R.string.ep_device_pms_warning_desc2);
                iconDrawable = resources.getDrawable(R.drawable.pms_icon_phone);
                bgDrawable = resources.getDrawable(R.drawable.pms_bg_phone);
                break;
            case Manifest.permission.ACCESS_COARSE_LOCATION:
            case Manifest.permission.ACCESS_FINE_LOCATION:
                title = resources.getString(R.string.ep_location_pm_name);
                titleName = resources.getString(R.string.ep_location_pm_desc_name);
                desc = isShowDenyAndNotShow ? resources.getString(R.string.ep_location_pm_warning_desc1)
                        : resources.getString(R.string.ep_location_pm_warning_desc2);
                iconDrawable = resources.getDrawable(R.drawable.pms_icon_location);
                bgDrawable = resources.getDrawable(R.drawable.pms_bg_location);
                break;
            case Manifest.permission.RECORD_AUDIO:
                title = resources.getString(R.string.ep_audio_pms_name);
                titleName = resources.getString(R.string.ep_audio_pms_desc_name);
                desc = isShowDenyAndNotShow ? resources.getString(R.string.ep_audio_pms_warning_desc1)
                        : resources.getString(R.string.ep_audio_pms_warning_desc2);
                iconDrawable = resources.getDrawable(R.drawable.pms_icon_audio);
                bgDrawable = resources.getDrawable(R.drawable.pms_bg_audio);
                break;
            default:
                title = resources.getString(R.string.ep_default_pms_name);
                titleName = resources.getString(R.string.ep_default_pms_desc_name);
                // For an unlisted permission the description is empty unless mode is 1, and no
                // icon or background is set.
                desc = isShowDenyAndNotShow ? resources.getString(R.string.ep_default_pms_warning_desc1) : "";
                iconDrawable = null;
                bgDrawable = null;
                break;
        }
        dialogConfig = new DialogConfig();
        // Mode 1 shows the permission's own name as the title; any other mode uses the generic
        // title, as the setting dialog does.
        dialogConfig.title = isShowDenyAndNotShow ? title : resources.getString(R.string.ep_pms_desc_title);
        // Only detailTitle gets #APPNAME# replaced; detailContent is used as loaded from
        // resources.
        dialogConfig.detailTitle = titleName.replaceAll("#APPNAME#", appName);
        dialogConfig.detailContent = desc;
        dialogConfig.icon = iconDrawable;
        dialogConfig.background = bgDrawable;

        return dialogConfig;

    }

}
