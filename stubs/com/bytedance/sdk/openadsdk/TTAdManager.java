/*
 * Stand-in for the Pangle (bytedance) ad SDK, which no registry serves: an ad service, so it loads
 * no ads. Called members only.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
