/*
 * Static facade that keeps the Application in one shared static field and hands permission
 * requests, privacy-dialog display and request building off to PermissionRequester and
 * PermissionRequest.
 */
package com.sylevia.epermission;

import android.app.Application;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.sylevia.epermission.request.PermissionRequest;
import com.sylevia.q.callback.PrivacyCallback;
import com.sylevia.q.callback.PermissionCallback;
import com.sylevia.q.model.DialogContent;
import com.sylevia.q.model.DualConfig;
import com.sylevia.permission.util.PreferenceHelper;

public class EPermissions {

    /**
     * Shared by every caller; stays null until setApplication runs, so getApplication returns null
     * before that.
     */
    private static Application application;

    public static PermissionRequest requestBuilder(Context context, String... permission) {
        return new PermissionRequest(context, permission);
    }

    public static void setApplication(Application application) {
        EPermissions.application = application;
        // Runs after the field is assigned, and again on every call to setApplication.
        PreferenceHelper.migrateLegacyPrefs();
    }

    public static Application getApplication() {
        return application;
    }


    /**
     * The two overloads differ by their second argument: a PrivacyCallback with dialog contents,
     * or a PermissionCallback with raw permission strings.
     */
    public static void requestPermissions(FragmentActivity activity, PrivacyCallback callback, DialogContent... dialogContents) {
        PermissionRequester.requestPermissions(activity, callback, dialogContents);
    }

    public static void requestPermissions(Context context, PermissionCallback permissionCallback, String... permissions) {
        PermissionRequester.requestAndNotify(context, permissionCallback, permissions);
    }


    public static void showPrivacyDialog(FragmentActivity activity, DualConfig config, com.sylevia.permission.listener.PrivacyAgreementListener callback) {
        PermissionRequester.showPrivacyAgreement(activity, config, callback);
    }

}
