/*
 * Sends the user to this app's page in the system settings and waits for the return.
 */
package com.sylevia.epermission.request;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the app's details page in the system settings, for a result.
 */
final class AppSettingsLauncher {

    private AppSettingsLauncher() {
    }

    static void launch(Activity activity, int requestCode) {
        // The "package:" URI picks this app's page; the return arrives in the caller's
        // onActivityResult under the given request code.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, requestCode);
    }
}
