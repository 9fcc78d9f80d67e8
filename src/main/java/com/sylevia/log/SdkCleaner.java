/*
 * Provides one shared instance whose clean method returns without doing anything.
 */
package com.sylevia.log;

public final class SdkCleaner {
    public static final SdkCleaner INSTANCE = new SdkCleaner();

    private SdkCleaner() {
    }

    public final void clean() {
    }
}
