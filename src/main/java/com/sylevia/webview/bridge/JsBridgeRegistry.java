/*
 * Keeps live bridges in one static map so visibility changes can be sent to all of them. register
 * always stores under key 1, so a later registration replaces the earlier bridge. hideAll and
 * showAll skip null entries, and clear drops them all.
 */
package com.sylevia.webview.bridge;

import android.util.SparseArray;
import android.webkit.WebView;

import com.sylevia.h5.view.WebViewActivity;

public final class JsBridgeRegistry {

    public static final JsBridgeRegistry instance = new JsBridgeRegistry();
    private static SparseArray<JsBridge> bridges = new SparseArray<>();

    private JsBridgeRegistry() {
    }

    public final void register(WebViewActivity activity, WebView webView) {
        if (activity != null && webView != null) {
            // createBridge returns a CommonJsBridge for type 1 and null otherwise, so only type 1
            // yields a usable entry.
            bridges.put(1, this.createBridge(activity, webView, 1));
        }
    }

    public final void hideAll() {
        int size = bridges.size();
        for (int i = 0; i < size; i++) {
            JsBridge bridge = bridges.valueAt(i);
            if (bridge != null) {
                bridge.onHidden();
            }
        }
    }

    public final void showAll() {
        int size = bridges.size();
        for (int i = 0; i < size; i++) {
            JsBridge bridge = bridges.valueAt(i);
            if (bridge != null) {
                bridge.onShown();
            }
        }

    }

    private final JsBridge createBridge(WebViewActivity activity, WebView webView, int type) {
        if (activity != null && webView != null && type == 1) {
            return new CommonJsBridge(activity, webView);
        } else {
            return null;

        }
    }

    public final void clear() {
        bridges.clear();
    }
}
