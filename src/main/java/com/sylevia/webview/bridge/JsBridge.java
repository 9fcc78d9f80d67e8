/*
 * Base for the native side of a JavaScript bridge in a WebViewActivity. Subclasses set it up in
 * initBridge, and the inner JsBridgeApi exposes methods that page scripts call. Those calls do not
 * arrive on the UI thread, so any that touch views or the activity post work through
 * ThreadUtils.runOnUiThread. In the other direction, onShown and onHidden push a visibility value
 * into the page. While paused is set, visibility pushes and title updates are skipped.
 */
package com.sylevia.webview.bridge;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.sylevia.base.AppInfo;
import com.sylevia.device.DeviceInfo;
import com.sylevia.h5.view.WebViewActivity;
import com.sylevia.log.Logger;
import com.sylevia.thread.ThreadUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import org.json.JSONObject;

public abstract class JsBridge {
    private  WebViewActivity activity;
    private boolean paused;
    private WebView webView;

    static {
        new JsBridgeTag(null);
    }

    public static final class JsBridgeTag {
        private JsBridgeTag() {
        }

        public JsBridgeTag(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * initBridge runs inside this constructor, so a subclass's own field initializers and
     * constructor body have not run yet when it is called.
     */
    public JsBridge(WebViewActivity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
        initBridge();
    }

    protected final WebViewActivity getActivity() {
        return this.activity;
    }

    protected final boolean isPaused() {
        return this.paused;
    }

    protected final WebView getWebView() {
        return this.webView;
    }

    public abstract void initBridge();

    /**
     * The page receives -1 for hidden and 1 for shown.
     */
    public final void onHidden() {
        this.notifyVisibility(-1);
    }

    public final void onShown() {
        this.notifyVisibility(1);
    }

    /**
     * Builds {"visibility":1} or {"visibility":-1} and passes it to onVisibilityChanged as a
     * single-quoted string. Nothing is sent when the WebView is null, paused is set or the JSON
     * could not be built.
     */
    private final void notifyVisibility(int visibility) {
        if (this.webView != null && !this.paused) {
            String param = null;

            try {
                JSONObject obj = new JSONObject();
                obj.put("visibility", visibility);
                param = obj.toString();
            } catch (Exception e) {
            }

            boolean blank;
            if (param != null && !StringsKt.isBlank(param)) {
                blank = false;
            } else {
                blank = true;
            }

            if (!blank && null != this.webView) {
                // A javascript: URL runs the script in the current page instead of navigating.
                this.webView.loadUrl("javascript:onVisibilityChanged('" + param + "')");
            }

        }
    }

    protected class JsBridgeApi {

        public JsBridgeApi() {
        }

        @JavascriptInterface
        public final void clearWebViewHistory() {
            // Clearing history touches the WebView, so it runs on the UI thread, and the activity
            // then refreshes its close control.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    WebView view = JsBridge.this.getWebView();
                    if (view != null) {
                        view.clearHistory();
                    }

                    WebViewActivity activity = JsBridge.this.getActivity();
                    if (activity != null) {
                        activity.updateCloseVisibility();
                    }
                }
            });

        }

        @JavascriptInterface
        public void onUmengEvent(String param) {
            // Null or blank parameters are dropped; anything else goes to Logger unchanged.
            boolean blank;
            if (param != null && !StringsKt.isBlank(param)) {
                blank = false;
            } else {
                blank = true;
            }

            if (!blank) {
                Logger.log(param);
            }

        }

        @JavascriptInterface
        public final String getAppVersion() {
            // Returns JSON with versionName and versionCode, or null if building it fails.
            String version = null;
            try {
                JSONObject obj = new JSONObject();
                obj.put("versionName", AppInfo.getVersionName())
                        .put("versionCode", AppInfo.getVersionCode());
                version = obj.toString();
            } catch (Exception e) {
            }
            return version;
        }

        @JavascriptInterface
        public final String getOSVersion() {
            // Same shape, with osVerName and osVerCode taken from DeviceInfo.
            String version = null;
            try {
                JSONObject obj = new JSONObject();
                obj.put("osVerName", DeviceInfo.getOsVersion())
                        .put("osVerCode", DeviceInfo.getSdkInt());
                version = obj.toString();
            } catch (Exception e) {
            }
            return version;
        }

        @JavascriptInterface
        public final void setTitle(String title) {
            if (!JsBridge.this.isPaused()) {
                if (JsBridge.this.getActivity() != null) {
                    boolean blank;
                    if (title != null && !StringsKt.isBlank(title)) {
                        blank = false;
                    } else {
                        blank = true;
                    }

                    if (!blank) {
                        final Ref.ObjectRef marker = new Ref.ObjectRef<>();
                        marker.element = null;

                        try {
                            marker.element = (new JSONObject(title)).getString("title");
                        } catch (Exception e) {
                        }

                        blank = (String) marker.element == null || StringsKt.isBlank((String) marker.element);
                        if (!blank) {
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public final void run() {
                                    final WebViewActivity activity = JsBridge.this.getActivity();
                                    if (activity != null) {
                                        // Paused is checked again on the UI thread because it may
                                        // change between posting and running.
                                        final WebViewActivity it = JsBridge.this.isPaused() ? null : activity;
                                        if (it != null) {
                                            it.setTitleText((String) marker.element);
                                        }
                                    }

                                }
                            });

                        }
                    }
                }
            }
        }

    }
}
