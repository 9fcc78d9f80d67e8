/*
 * Shows a web page in a WebView with a title bar, progress bar, loading view and error view, all
 * driven by intent extras for the URL, title, optional HTML and source. onCreate and onNewIntent
 * read those extras and call loadPage, which checks the network, shows the loading view and starts
 * the load. WebClient and ChromeClient then move the screen between the loading, content and error
 * states and keep the progress bar updated. The back and close buttons both go through handleBack,
 * which steps back through the WebView history before finishing. The JS bridge registry is
 * registered in setupWebView, and it is shown, hidden and cleared along with the activity
 * lifecycle.
 */
package com.sylevia.h5.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sylevia.base.BaseApplication;
import com.sylevia.base.activity.BaseActivity;
import com.sylevia.calendar.R;
import com.sylevia.download.DownloadManager;
import com.sylevia.feedback.NetworkUtils;
import com.sylevia.feedback.ToastUtils;
import com.sylevia.util.ActivityUtils;
import com.sylevia.h5.view.widget.WebProgressBar;
import com.sylevia.home.home.view.HomeActivity;
import com.sylevia.log.Logger;
import com.sylevia.util2.CalendarUtils;
import com.sylevia.util2.DeepLinkHandler;
import com.sylevia.util2.click.ClickCallback;
import com.sylevia.util2.click.ClickListenerWrapper;
import com.sylevia.webview.upload.FileChooser;
import com.sylevia.webview.bridge.JsBridgeRegistry;

import java.util.HashMap;

public class WebViewActivity extends BaseActivity {

    private WebView webView;        // WebView
    private WebProgressBar progressBar;     // 进度条
    private TextView titleView; // 标题
    private String url;     // 链接
    private String pageTitle; // 页面标题，如果传了，优先显示
    private String htmlData;    // html代码
    private FileChooser fileChooserHelper;
    /**
     * Set by loadPage and consumed by the next doUpdateVisitedHistory, so the back stack starts at
     * the newly loaded URL and does not lead back to pages from an earlier intent.
     */
    private boolean clearHistoryPending;
    private View closeView;     // 关闭
    private View errorView;     // 错误
    private View loadingView;
    public String sourceFrom;//路由跳转来源

    private void initViews() {
        webView = findViewById(R.id.web_view);
        progressBar = findViewById(R.id.progress_bar);
        titleView = findViewById(R.id.tv_title);

        View backView = findViewById(R.id.iv_back);
        // Back steps through the WebView history when it can; close always leaves the activity.
        backView.setOnClickListener(new ClickListenerWrapper(new ClickCallback() {
            @Override
            public void onClick(View v) {
                handleBack(true);
            }
        }));
        closeView = findViewById(R.id.ll_close);
        closeView.setOnClickListener(new ClickListenerWrapper(new ClickCallback() {
            @Override
            public void onClick(View v) {
                handleBack(false);
            }
        }));
        errorView = findViewById(R.id.view_error);
        loadingView = findViewById(R.id.view_loading);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        if (webView == null) {
            return;
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setUseWideViewPort(true);
        String cacheDirPath = getApplicationContext().getCacheDir().getAbsolutePath();

        webSettings.setAppCachePath(cacheDirPath);
        webSettings.setAllowFileAccess(true);
        CookieManager.getInstance().setAcceptCookie(true);

        JsBridgeRegistry.instance.register(this, webView);
        webView.setHorizontalScrollBarEnabled(false);
        // Any download the page triggers goes to DownloadManager with the URL only; user agent,
        // MIME type and length are not passed on.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                DownloadManager.download(url, true);
            }
        });
        webView.setWebChromeClient(new ChromeClient());
        webView.setWebViewClient(new WebClient());
    }

    private void loadPage() {
        // The title from the intent is applied first; the page's own title can replace it only
        // when no title was passed.
        setTitleText(pageTitle);
        // Without a network the error view is shown and nothing loads; the retry button in the
        // error view runs the check again.
        if (!NetworkUtils.isNetworkAvailable()) {
            showError(ERROR_TYPE_NETWORK);
            return;
        }
        if (webView != null && !TextUtils.isEmpty(url)) {
            showLoading();
            // Flagged before loadUrl so that the first history update of this load clears all
            // older entries.
            clearHistoryPending = true;
            webView.loadUrl(url);
            if (!TextUtils.isEmpty(htmlData)) {
                webView.loadDataWithBaseURL(null, htmlData, "text/html", "UTF-8", null);
            }
        }
    }

    private void showLoading() {
        setLoadingVisible(true);
        setWebVisible(false);
        setErrorVisible(false, ERROR_TYPE_REQUEST);
    }

    private void showContent() {
        setLoadingVisible(false);
        setWebVisible(true);
        setErrorVisible(false, ERROR_TYPE_REQUEST);
    }

    public void updateCloseVisibility() {
        if (closeView != null && webView != null) {
            // The close button appears only when there is web history, because only then does back
            // stay inside the activity.
            closeView.setVisibility(webView.canGoBack() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results from the file picker opened in onShowFileChooser come back here; the helper
        // exists only after a page has asked for a file.
        if (fileChooserHelper != null) {
            fileChooserHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // System back acts like the back button: go to the previous page if there is one,
        // otherwise leave.
        handleBack(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initStatusBar();
        setClipPaddingView(findViewById(R.id.layout_title_bar));
        setClipPaddingView(findViewById(R.id.progress_bar));

        // The order matters: the extras must be read before loadPage, and the views found before
        // setupWebView.
        readIntent(getIntent());
        initViews();
        setupWebView();
        loadPage();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The WebView is detached and stopped before destroy, and the field is then nulled so
            // later callbacks and the visibility helpers skip it.
            ViewGroup parent = (ViewGroup) webView.getParent();
            parent.removeView(webView);
            webView.setVisibility(View.GONE);
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
        JsBridgeRegistry.instance.clear();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance reloads using the new extras; any extra missing from the new intent
        // sets its field to null.
        readIntent(intent);
        loadPage();
    }

    @Override
    protected void onPause() {
        if (webView != null) {
            // Pauses the WebView and calls hideAll on the bridge registry; onResume reverses both.
            webView.onPause();
        }
        super.onPause();
        JsBridgeRegistry.instance.hideAll();
    }

    @Override
    protected void onResume() {
        if (webView != null) {
            webView.onResume();
        }
        super.onResume();
        JsBridgeRegistry.instance.showAll();
    }

    private void showError(int errorType) {
        setLoadingVisible(false);
        setWebVisible(false);
        setErrorVisible(true, errorType);
    }

    private void setLoadingVisible(boolean visible) {
        if (loadingView != null) {
            loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void setProgressVisible(boolean visible) {
        if (progressBar != null) {
            progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void setWebVisible(boolean visible) {
        if (webView != null) {
            // INVISIBLE rather than GONE keeps the WebView's layout space while it is hidden.
            webView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void readIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        url = intent.getStringExtra("key_web_url");
        htmlData = intent.getStringExtra("key_web_data");
        pageTitle = intent.getStringExtra("key_web_title");
        sourceFrom = intent.getStringExtra("sourceFrom");
    }

    private void setProgress(float progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    /**
     * The error type selects the icon and hint text in bindErrorView; any value other than
     * ERROR_TYPE_NETWORK is shown as a request error.
     */
    private static final int ERROR_TYPE_NETWORK = 1;
    public static final int ERROR_TYPE_REQUEST = 2;

    private void setErrorVisible(boolean visible, int errorType) {
        if (errorView == null) {
            return;
        }
        errorView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            // Retry checks the network again first and, if it is still down, keeps the network
            // error and shows a toast.
            bindErrorView(errorType, errorView, new ClickCallback() {
                @Override
                public void onClick(View v) {
                    if (!NetworkUtils.isNetworkAvailable()) {
                        showError(ERROR_TYPE_NETWORK);
                        ToastUtils.INSTANCE.showNetworkError();
                        return;
                    }
                    if (webView != null) {
                        String currentUrl = webView.getUrl();
                        // The loading view appears only when nothing has loaded yet or the current
                        // page is the intent URL; with no current URL the intent URL is loaded,
                        // and otherwise the current page reloads.
                        if (currentUrl == null || currentUrl.equals(url)) {
                            showLoading();
                        }
                        if (currentUrl == null) {
                            webView.loadUrl(url);
                        } else {
                            webView.reload();
                        }
                    }
                }
            });
        }
    }

    public void setTitleText(String text) {
        // Empty titles and titles longer than 10 characters are ignored and the previous text
        // stays; a 12-character page title, for example, leaves the intent title in place.
        if (titleView != null && !TextUtils.isEmpty(text) && text.length() <= 10) {
            titleView.setText(text);
        }
    }

    private class WebClient extends WebViewClient {

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            // Fires once per loadPage: the first history update after loading clears everything
            // before it and then resets the flag.
            if (clearHistoryPending && webView != null) {
                webView.clearHistory();
                clearHistoryPending = false;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Skips all UI updates when ActivityUtils.isAlive reports that the activity is no
            // longer alive.
            if (!ActivityUtils.isAlive(WebViewActivity.this)) {
                return;
            }
            updateCloseVisibility();
            // Fills the bar and hides it, then switches from the loading view to the content.
            setProgress(100.0F);
            setProgressVisible(false);
            showContent();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Every page start resets the bar to 2 and shows it.
            setProgress(2.0F);
            setProgressVisible(true);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Only a failure of the intent URL shows the error view; failures on other URLs are
            // ignored here.
            if (!TextUtils.isEmpty(failingUrl) && failingUrl.equals(WebViewActivity.this.url)) {
                showError(ERROR_TYPE_REQUEST);
                setProgressVisible(false);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels that load.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from navigating while offline and shows the network
            // error instead.
            if (!NetworkUtils.isNetworkAvailable()) {
                showError(ERROR_TYPE_NETWORK);
                return true;
            }
            if (!TextUtils.isEmpty(url)) {
                Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                // URLs for which isNotHttpUrl holds and that some app can handle go to
                // DeepLinkHandler first and otherwise to a VIEW intent; every other URL loads in
                // the WebView.
                if (CalendarUtils.isNotHttpUrl(url)) {
                    if (CalendarUtils.canHandleIntent(viewIntent)) {
                        try {
                            boolean handled = DeepLinkHandler.handleDeepLink(WebViewActivity.this,
                                    Uri.parse(url));
                            if (handled) {
                                return true;
                            }
                            startActivity(viewIntent);
                            return true;
                        } catch (Exception e) {
                            // If launching throws, returning false lets the WebView try to load
                            // the URL itself.
                            return false;
                        }
                    }
                }
            }
            return false;
        }
    }

    private class ChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            setProgress((float) newProgress);
            // Content is revealed at 20 percent, so partial rendering shows before onPageFinished
            // arrives.
            if (newProgress >= 20) {
                showContent();
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // 如果没有指定标题，则跟随页面标题
            if (TextUtils.isEmpty(pageTitle)) {
                setTitleText(title);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // Created on first use and kept for onActivityResult; returning true tells the WebView
            // that the chooser will answer filePathCallback.
            if (fileChooserHelper == null) {
                fileChooserHelper = new FileChooser();
            }
            fileChooserHelper.openFileChooser(WebViewActivity.this, filePathCallback);
            Logger.log("h5_upload_photo");
            return true;
        }
    }

    /**
     * Shared binder for error views: it picks the network or request icon and text, and shows the
     * retry button only when a callback is given, wrapped in ClickListenerWrapper.
     */
    public static void bindErrorView(int type, View errorView, ClickCallback retryClick) {
        if (errorView == null) {
            return;
        }
        TextView hintView = errorView.findViewById(R.id.tv_hint);
        if (hintView != null) {
            int icon = ERROR_TYPE_NETWORK == type
                    ? R.drawable.img_network_error : R.drawable.img_request_error;
            Drawable drawable = ContextCompat.getDrawable(BaseApplication.getAppContext(), icon);
            hintView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

            int hint = ERROR_TYPE_NETWORK == type ? R.string.retry_network_error :
                    R.string.retry_request_error;
            hintView.setText(hint);
        }
        View retryView = errorView.findViewById(R.id.tv_retry);
        if (retryView != null) {
            if (retryClick != null) {
                retryView.setVisibility(View.VISIBLE);
                retryView.setOnClickListener(new ClickListenerWrapper(retryClick));
            } else {
                retryView.setVisibility(View.GONE);
            }
        }
    }

    private void handleBack(boolean forward) {
        // With forward true the method steps back in web history when possible; otherwise it
        // finishes, first opening HomeActivity when backToMain is set.
        if (forward && webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            if (backToMain) {
                HomeActivity.start4(this, 0);
            }
            finish();
        }
    }

    public static void start(Context context,
                             String title,
                             String url,
                             boolean backToMain,
                             String sourceFrom) {
        // Starts nothing when the context is null or the URL is empty.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        // These keys must stay in step with the names that readIntent reads.
        HashMap<String, Object> options = new HashMap<>();
        options.put("key_back_to_main", backToMain);
        options.put("key_web_title", title);
        options.put("key_web_url", url);
        options.put("sourceFrom", sourceFrom);
        CalendarUtils.startActivityWithExtras(context, WebViewActivity.class, options);
    }
}
