/*
 * Groups the storage read and write permissions into one array to request together.
 */
package com.sylevia.epermission;

import android.Manifest;

/**
 * Permission groups the app asks for together.
 */
public final class PermissionNames {

    public static final String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private PermissionNames() {
    }
}
