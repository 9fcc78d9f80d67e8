/*
 * Turns a file into a Uri that other apps can open. From Nougat on, it builds a content Uri
 * through this provider; on earlier versions it returns a plain file Uri. A null context or file
 * yields null.
 */
package com.sylevia.app;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.sylevia.crypto.SdkVersion;

import java.io.File;

public class CalendarFileProvider extends FileProvider {
    public static Uri getUri(Context context, File file) {
        if (context == null || file == null) {
            return null;
        }
        // From Nougat on, handing a file Uri to another app throws FileUriExposedException.
        if (SdkVersion.atLeastNougat) {
            return getFileProviderUri(context, file);
        } else {
            return Uri.fromFile(file);
        }
    }

    private static Uri getFileProviderUri(Context context, File file) {
        if (context == null || file == null) {
            return null;
        }
        // This authority must match the provider declared in the manifest, or getUriForFile
        // throws.
        String templateAuthority = context.getPackageName() + ".calendarFileProvider";
        return FileProvider.getUriForFile(context, templateAuthority, file);
    }
}
