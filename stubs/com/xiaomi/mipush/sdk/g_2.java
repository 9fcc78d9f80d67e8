/*
 * Stand-in for the Xiaomi push SDK, which no registry serves (a push service of its maker). It keeps
 * the app's aliases in memory and reports each command to the app's PushMessageReceiver by a
 * broadcast to its own package, as the SDK does; nothing reaches a server. The SDK's shortened
 * names are the ones the app calls. Called members only.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

/** The SDK's per-process set-up hook; the stand-in has nothing to set up. */
public final class g_2 {
    private g_2() {
    }

    public static void a(Context context) {
    }
}
