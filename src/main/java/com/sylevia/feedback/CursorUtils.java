/*
 * Closes any number of Closeables in one call, skipping nulls and ignoring every failure.
 */
package com.sylevia.feedback;

import java.io.Closeable;

/**
 * Closes cursors, streams and channels, skipping nulls and swallowing failures.
 */
public final class CursorUtils {
    private CursorUtils() {
    }

    public static void closeQuietly(Closeable... closeables) {
        // A null varargs array, not just null elements, is accepted.
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable == null) {
                continue;
            }
            // Each close is tried on its own, so one failing resource does not stop the rest;
            // Throwable also swallows errors.
            try {
                closeable.close();
            } catch (Throwable ignored) {
            }
        }
    }
}
