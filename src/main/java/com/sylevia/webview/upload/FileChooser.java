/*
 * Lets a web page pick one image. openFileChooser keeps the WebView's callback and starts a system
 * content picker for image types. handleActivityResult, which sees results only when the activity
 * forwards them, answers the callback and then forgets it. Files over the size limit are refused
 * with a toast and answered with null. Any result that is not a successful pick for this request
 * code, other request codes included, also answers null.
 */
package com.sylevia.webview.upload;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

import com.sylevia.calendar.R;
import com.sylevia.feedback.ToastUtils;
import com.sylevia.feedback.UriUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FileChooser {
    private final int REQUEST_CODE_CHOOSE_FILE = 888;
    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes; a file of exactly that size is still accepted.
     */
    private static final long MAX_FILE_BYTES = 5L * 1024 * 1024;

    private ValueCallback<Uri[]> pendingCallback;

    static {
        new FileChooserTag(null);
    }

    public final void openFileChooser(Activity activity, ValueCallback<Uri[]> filePathCallback) {
        if (activity == null || filePathCallback == null) {
            return;
        }
        pendingCallback = filePathCallback;

        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");

        activity.startActivityForResult(i, REQUEST_CODE_CHOOSE_FILE);
    }

    public final void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_CHOOSE_FILE && resultCode == Activity.RESULT_OK && data != null) {
            ValueCallback<Uri[]> callback = pendingCallback;
            if (callback == null) {
                return;
            }

            Uri uri = data.getData();
            if (uri != null) {
                long fileSize = UriUtils.getFileSize(uri);
                if (fileSize > MAX_FILE_BYTES) {
                    ToastUtils.INSTANCE.showResource(R.string.h5_image_upload_size_limit);
                    callback.onReceiveValue(null);
                } else {
                    Uri[] results = new Uri[]{uri};
                    callback.onReceiveValue(results);
                }
            } else {
                callback.onReceiveValue(null);
            }
            // Cleared after answering, so a later result cannot reach the same callback again.
            pendingCallback = null;
            return;
        }

        clearPendingCallback();
    }

    private void clearPendingCallback() {
        // Does nothing when no callback is pending; otherwise sends null so the page's pending
        // file request ends.
        ValueCallback<Uri[]> callback = pendingCallback;
        if (callback == null) {
            return;
        }

        if (callback != null) {
            callback.onReceiveValue(null);
        }

        pendingCallback = null;
    }

    public static final class FileChooserTag {
        private FileChooserTag() {
        }

        public FileChooserTag(DefaultConstructorMarker marker) {
            this();
        }
    }
}
