/*
 * Stand-in for the Pangle (bytedance) ad SDK, which no registry serves: an ad service, so it loads
 * no ads. Called members only.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    /**
     * Ignores its arguments; Pangle's init applies them.
     */
    public static TTAdManager init(Context context, TTAdConfig config) {
        return MANAGER;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
