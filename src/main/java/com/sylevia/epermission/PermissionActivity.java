/*
 * Runs one permission request through an invisible activity: start parks the request, onCreate
 * claims it and lets it act on this activity, and the first result from either the permission
 * prompt or the settings page goes back to it before the activity closes. The request survives a
 * configuration change through the retained non-configuration instance, so it is not run twice.
 */
package com.sylevia.epermission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sylevia.epermission.callback.ActivityPermissionHandler;

/**
 * The window-less host of one permission request: it asks the system (or opens the settings, request
 * code 1), hands the result to the request and finishes. The request waits in a static field,
 * since it cannot travel in an Intent.
 */
public class PermissionActivity extends Activity {

    private static final int REQUEST_CODE = 1;
    /**
     * Holds at most one request between start and onCreate; a second start before the first
     * onCreate replaces it, and the replaced request is never run.
     */
    private static ActivityPermissionHandler pendingHandler;
    /**
     * The request this instance owns, cleared on delivery so it hears at most one result.
     */
    private ActivityPermissionHandler handler;

    public static void start(Context context, ActivityPermissionHandler handler) {
        pendingHandler = handler;
        Intent intent = new Intent(context, PermissionActivity.class);
        if (!(context instanceof Activity)) {
            // A non-Activity context such as the application has no task to join, and Android
            // requires NEW_TASK to start an activity from it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated instance takes the request carried over by onRetainNonConfigurationInstance
        // and does not request again, since the first prompt is still pending; after a process
        // restart nothing is carried over, so it just closes.
        if (savedInstanceState != null) {
            handler = (ActivityPermissionHandler) getLastNonConfigurationInstance();
            if (handler == null) {
                finish();
            }
            return;
        }
        handler = pendingHandler;
        // Cleared at once so a later launch cannot pick up the same request again.
        pendingHandler = null;
        if (handler == null) {
            finish();
            return;
        }
        handler.requestPermissions(this);
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        return handler;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        deliver(permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            // The settings page returns no grant arrays, so this path hands nulls to the request;
            // other request codes are ignored.
            deliver(null, null);
        }
    }

    private void deliver(String[] permissions, int[] grantResults) {
        ActivityPermissionHandler current = handler;
        // Cleared before the callback, so a second result arriving later finds no handler and only
        // finishes.
        handler = null;
        if (current != null) {
            current.onRequestPermissionsResult(permissions, grantResults);
        }
        finish();
    }
}
