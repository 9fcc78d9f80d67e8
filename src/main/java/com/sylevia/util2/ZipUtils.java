/*
 * Both public methods open a stream and hand it to the private unzip, which walks the entries
 * once, creating folders and writing files under destDir. The file variant always overwrites,
 * while the asset variant lets the caller choose. try-with-resources closes the streams even when
 * an entry fails.
 */
package com.sylevia.util2;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks zip archives, from the assets or from a file, into a folder. Failures throw.
 */
public final class ZipUtils {

    private ZipUtils() {
    }

    /** Unpacks an asset archive into destDir; existing files are replaced only when overwrite. */
    public static void extractAsset(Context context, String assetName, String destDir, boolean overwrite) throws IOException {
        try (InputStream in = context.getAssets().open(assetName)) {
            unzip(in, new File(destDir), overwrite);
        }
    }

    public static void unzip(File zipFile, String destDir) throws IOException {
        try (InputStream in = new FileInputStream(zipFile)) {
            unzip(in, new File(destDir), true);
        }
    }

    private static void unzip(InputStream in, File destDir, boolean overwrite) throws IOException {
        if (!destDir.isDirectory() && !destDir.mkdirs()) {
            throw new IOException("cannot create " + destDir);
        }
        // The trailing separator stops a sibling such as "/data/out2" from passing the prefix
        // check for "/data/out".
        String root = destDir.getCanonicalPath() + File.separator;
        try (ZipInputStream zip = new ZipInputStream(in)) {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(destDir, entry.getName());
                // Canonical paths resolve ".." and links, so an entry like "../x" falls outside
                // root and stops the whole extraction with an exception; files already written
                // stay in place.
                if (!target.getCanonicalPath().startsWith(root)) {
                    throw new IOException("entry outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Without overwrite an existing file is skipped, and getNextEntry moves past this
                // entry's unread data.
                if (target.exists() && !overwrite) {
                    continue;
                }
                File parent = target.getParentFile();
                if (parent != null && !parent.isDirectory()) {
                    parent.mkdirs();
                }
                try (OutputStream out = new FileOutputStream(target)) {
                    int n;
                    while ((n = zip.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}
