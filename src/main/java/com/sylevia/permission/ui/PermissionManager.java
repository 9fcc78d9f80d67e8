/*
 * Single entry point that wraps EPermissions calls for permission requests, the privacy dialog and
 * the permanently-denied PermissionDialog. The request and show methods wrap their work in a catch
 * of Throwable, so failures end silently instead of reaching the caller. The two builders assemble
 * dialog texts from app resources for the storage and phone requests, and requestWithPrompts
 * passes both to EPermissions. One static PermissionDialog is shared across calls:
 * showPermissionDialog creates or reuses it, dismissDialog hides it and releaseDialog drops it.
 */
package com.sylevia.permission.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.sylevia.base.BaseApplication;
import com.sylevia.calendar.R;
import com.sylevia.epermission.EPermissions;
import com.sylevia.epermission.PermissionNames;
import com.sylevia.q.callback.PrivacyCallback;
import com.sylevia.q.callback.PermissionCallback;
import com.sylevia.permission.dialog.model.DialogConfig;
import com.sylevia.permission.dialog.model.PrivacyTextConfig;
import com.sylevia.permission.listener.PrivacyAgreementListener;
import com.sylevia.q.model.DialogContent;
import com.sylevia.q.model.DualConfig;
import com.sylevia.util.ActivityUtils;

import java.util.Arrays;

public final class PermissionManager {

    /**
     * Eager singleton; the private constructor keeps it the only instance.
     */
    public static final PermissionManager INSTANCE = new PermissionManager();

    private PermissionManager() {
    }

    /**
     * Static, so the last shown dialog, and with it its owner activity, stays referenced until
     * releaseDialog clears it.
     */
    private static PermissionDialog dialog;

    /**
     * Hands the application to EPermissions; a Throwable there is swallowed, so failure is silent.
     */
    public void init(Application application) {
        try {
            EPermissions.setApplication(application);
        } catch (Throwable e) {
        }
    }

    /**
     * Returns null if any resource lookup or assignment throws, and requestWithPrompts passes that
     * null on unchanged.
     */
    private DialogContent buildPhoneRequest() {
        DialogContent data = null;

        try {
            DialogConfig config = new DialogConfig();
            config.icon = ContextCompat.getDrawable(BaseApplication.getAppContext(), R.drawable.ic_permission_phone);
            config.detailTitle = BaseApplication.getAppContext().getString(R.string.permission_forbid_title_phone);
            config.detailContent = BaseApplication.getAppContext().getString(R.string.permission_forbid_desc_phone);
            config.positiveBgColor = ContextCompat.getColor(BaseApplication.getAppContext(), R.color.bg_red_light);

            DialogConfig forbidConfig = new DialogConfig();
            forbidConfig.title = BaseApplication.getAppContext().getString(R.string.permission_permanent_forbid_title);
            forbidConfig.detailTitle = BaseApplication.getAppContext().getString(R.string.permission_permanent_forbid_desc_phone);
            // The guide title and description are joined with no separator.
            forbidConfig.detailContent = BaseApplication.getAppContext().getString(R.string.permission_permanent_forbid_guide_title_phone) + BaseApplication.getAppContext().getString(R.string.permission_permanent_forbid_guide_desc_phone);
            forbidConfig.positiveBgColor = ContextCompat.getColor(BaseApplication.getAppContext(), R.color.bg_red_light);

            // The request explanation goes into positiveButton and the permanently-denied texts
            // into negativeButton.
            data = new DialogContent();
            data.content = Manifest.permission.READ_PHONE_STATE;
            data.cancelable = true;
            data.positiveButton = config;
            data.negativeButton = forbidConfig;
        } catch (Throwable e) {
            data = null;
        }

        return data;
    }

    private DialogContent buildStorageRequest() {
        DialogContent data = null;

        try {
            DialogConfig config = new DialogConfig();
            config.icon = ContextCompat.getDrawable(BaseApplication.getAppContext(), R.drawable.ic_permission_storage);
            config.detailTitle = BaseApplication.getAppContext().getString(R.string.permission_forbid_title_storage);
            config.detailContent = BaseApplication.getAppContext().getString(R.string.permission_forbid_desc_storage);
            config.positiveBgColor = ContextCompat.getColor(BaseApplication.getAppContext(), R.color.bg_red_light);

            DialogConfig forbidConfig = new DialogConfig();
            forbidConfig.title = BaseApplication.getAppContext().getString(R.string.permission_permanent_forbid_title);
            forbidConfig.detailTitle = BaseApplication.getAppContext().getString(R.string.permission_permanent_forbid_desc_storage);
            forbidConfig.detailContent = BaseApplication.getAppContext().getString(R.string.permission_permanent_forbid_guide_title_storage) + BaseApplication.getAppContext().getString(R.string.permission_permanent_forbid_guide_desc_storage);
            forbidConfig.positiveBgColor = ContextCompat.getColor(BaseApplication.getAppContext(), R.color.bg_red_light);

            data = new DialogContent();
            // The storage variant fills contentLines from PermissionNames.storagePermissions
            // rather than content; otherwise it mirrors buildPhoneRequest field for field.
            data.contentLines = PermissionNames.storagePermissions;
            data.cancelable = true;
            data.positiveButton = config;
            data.negativeButton = forbidConfig;
        } catch (Throwable e) {
            data = null;
        }

        return data;
    }

    /**
     * A null context returns before the try; a null or empty array returns inside it.
     */
    public void requestPermissions(Context context, String[] permissions) {
        if (context == null) return;

        try {
            if (permissions == null || permissions.length == 0) return;

            // Arrays.copyOf hands the builder its own copy, so later changes to the caller's array
            // do not reach it.
            EPermissions.requestBuilder(context, Arrays.copyOf(permissions, permissions.length)).createActivityTask(null);
        } catch (Throwable e) {
        }
    }

    public void requestStoragePhone(Context context, PermissionCallback callback) {
        try {
            // Requests both storage permissions and phone state together through one callback.
            EPermissions.requestPermissions(
                    context,
                    callback,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE);
        } catch (Throwable e) {
        }
    }

    public void requestPrivacyPolicy(FragmentActivity activity, PrivacyAgreementListener callback) {
        try {
            DualConfig dualConfig = new DualConfig();

            // Both configs use the same placeholder token, link texts and colors; they differ in
            // content string, and only this one sets highlight explicitly.
            PrivacyTextConfig config = new PrivacyTextConfig();
            config.content = BaseApplication.getAppContext().getString(R.string.privacy_policy_desc);
            config.placeholder = "#HOLDER#";
            config.privacyPolicyText = BaseApplication.getAppContext().getString(R.string.privacy_policy_title);
            config.userAgreementText = BaseApplication.getAppContext().getString(R.string.user_agreement_title);
            config.linkColor = ContextCompat.getColor(BaseApplication.getAppContext(), R.color.bg_red_light);
            config.highlight = false;
            config.positiveBgColor = ContextCompat.getColor(BaseApplication.getAppContext(), R.color.bg_red_light);

            PrivacyTextConfig forbidConfig = new PrivacyTextConfig();
            forbidConfig.content = BaseApplication.getAppContext().getString(R.string.privacy_policy_hint);
            forbidConfig.placeholder = "#HOLDER#";
            forbidConfig.privacyPolicyText = BaseApplication.getAppContext().getString(R.string.privacy_policy_title);
            forbidConfig.userAgreementText = BaseApplication.getAppContext().getString(R.string.user_agreement_title);
            forbidConfig.linkColor = ContextCompat.getColor(BaseApplication.getAppContext(), R.color.bg_red_light);
            forbidConfig.positiveBgColor = ContextCompat.getColor(BaseApplication.getAppContext(), R.color.bg_red_light);


            dualConfig.showWarning = false;
            dualConfig.primaryConfig = config;
            dualConfig.secondaryConfig = forbidConfig;

            EPermissions.showPrivacyDialog(activity, dualConfig, callback);
        } catch (Throwable e) {
        }
    }

    public void requestWithPrompts(FragmentActivity activity, PrivacyCallback callback) {
        try {
            // The storage prompt comes before phone in the argument order; either may be null if
            // its builder failed.
            EPermissions.requestPermissions(
                    activity,
                    callback,
                    buildStorageRequest(),
                    buildPhoneRequest());
        } catch (Throwable e) {
        }
    }

    /**
     * Does nothing for a dead activity or an empty list. An existing dialog is reused only for the
     * activity it was made for; only its permission list is replaced.
     */
    public void showPermissionDialog(Activity activity, String[] permissions, PermissionDialog.Callback callback) {
        try {
            if (!ActivityUtils.isAlive(activity)) return;
            if (permissions == null || permissions.length == 0) return;

            // The shared dialog is reused only when its owner is this same activity object; one
            // made for another activity is left aside and replaced below.
            PermissionDialog tmpDialog = dialog != null && dialog.getOwnerActivity() == activity ? dialog : null;

            if (tmpDialog == null) {
                tmpDialog = new PermissionDialog(activity, permissions);
                tmpDialog.setCallback(callback);
            }

            // Set even on a fresh dialog; show then reruns updateTips so the tips reflect this
            // list.
            tmpDialog.setPermissions(permissions);
            tmpDialog.show();

            dialog = tmpDialog;
        } catch (Throwable e) {
        }
    }

    /**
     * Hides the dialog only while it is showing and keeps the static reference, so the next
     * showPermissionDialog for the same activity reuses it.
     */
    public void dismissDialog() {
        if (dialog != null) {
            // The inner null check repeats the outer one; only the isShowing test decides.
            PermissionDialog tmpDialog = dialog != null ? (dialog.isShowing() ? dialog : null) : null;
            if (tmpDialog != null) {
                tmpDialog.dismiss();
            }
        }
    }

    /**
     * Drops the shared reference, so the next showPermissionDialog builds a new dialog even for
     * the same activity, and the old one's activity is no longer held here.
     */
    public void releaseDialog() {
        dialog = null;
    }

}
