/*
 * Exposes a JavaScript object named "common" to pages in a WebViewActivity's web view, letting
 * scripts read the activity's order source, copy text to the clipboard and pass strings through
 * SecJob. The three SecJob calls first require isServerPage, which makes the script's thread wait
 * until the UI thread reports the page URL. Blank or unparsable input gives null or does nothing
 * instead of throwing to the script.
 */
package com.sylevia.webview.bridge

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.sylevia.base.BaseApplication
import com.sylevia.calendar.R
import com.sylevia.feedback.ToastUtils
import com.sylevia.h5.view.WebViewActivity
import com.sylevia.http.CommonParams
import com.sylevia.http.HttpClientProvider
import com.sylevia.http.security.SecJob
import com.sylevia.thread.ThreadUtils
import org.json.JSONObject
import java.util.concurrent.FutureTask

class CommonJsBridge(activity: WebViewActivity, view: WebView) : JsBridge(activity, view) {

    @SuppressLint("AddJavascriptInterface")
    override fun initBridge() {
        webView?.addJavascriptInterface(CommonJsInterface(), "common")
    }

    /**
     * Whether the page in the web view comes from the app's own server (same scheme, host and
     * port); only such a page may have the app's encryption. The URL is read on the UI thread,
     * where the web view must be called.
     */
    private fun isServerPage(): Boolean {
        // The FutureTask lets this thread block in read.get() until runOnUiThread has run the
        // read.
        val read = FutureTask { webView?.url }
        ThreadUtils.runOnUiThread(read)
        // No loaded URL counts as not a server page.
        val page = Uri.parse(read.get() ?: return false)
        val server = Uri.parse(HttpClientProvider.getBaseUrl())
        return page.scheme == server.scheme && page.host == server.host && page.port == server.port
    }

    private inner class CommonJsInterface : JsBridgeApi() {

        @JavascriptInterface
        fun getOrderSource(): String? {
            return try {
                // If sourceFrom is null, org.json drops the key and the result is "{}".
                JSONObject()
                    .put("source", activity?.sourceFrom)
                    .toString()
            } catch (e: Exception) {
                null
            }
        }

        @JavascriptInterface
        fun copyToClipboard(params: String?) {
            if (params.isNullOrBlank()) return
            // A missing "text" key copies an empty string; bad JSON is swallowed with no toast.
            try {
                val cm = BaseApplication.getAppContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cm.setPrimaryClip(
                    ClipData.newPlainText(null, JSONObject(params).optString("text"))
                )
                ToastUtils.INSTANCE.showResource(R.string.copy_to_clipboard)
            } catch (ignored: Exception) {
            }
        }

        @JavascriptInterface
        fun getEncryptedData(params: String?): String? {
            // The blank check comes first so empty calls skip the UI-thread round trip.
            if (params.isNullOrBlank() || !isServerPage()) return null
            return try {
                val json = JSONObject(params)
                // This overwrites any "commonParamJson" the page sent.
                json.put("commonParamJson", CommonParams.toCommonJson())
                JSONObject()
                    .put("data", SecJob.b(json.toString()))
                    .toString()
            } catch (ignored: Exception) {
                null
            }
        }

        @JavascriptInterface
        fun decryptString(encrypted: String?): String? =
            if (encrypted.isNullOrBlank() || !isServerPage()) null else SecJob.a(encrypted)

        @JavascriptInterface
        fun encryptString(plain: String?): String? =
            if (plain.isNullOrBlank() || !isServerPage()) null else SecJob.b(plain)
    }
}
