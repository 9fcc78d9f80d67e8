/*
 * Routes a target string to a web page, an in-app deep link or a download, chosen by openByType's
 * type code. openLink acts only on strings DeepLinkHandler accepts, tags them with a sourceFrom
 * query parameter and reports whether any handler started. Downloads go through
 * showDownloadDialog, which checks for a live Activity and a network and asks for confirmation on
 * mobile data before calling DownloadManager.
 */
package com.sylevia.util2;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.sylevia.calendar.R;
import com.sylevia.download.DownloadManager;
import com.sylevia.feedback.NetworkUtils;
import com.sylevia.feedback.ToastUtils;
import com.sylevia.base.BaseApplication;
import com.sylevia.h5.view.WebViewActivity;
import com.sylevia.log.Logger;
import com.sylevia.util.ActivityUtils;
import com.sylevia.widget.ConfirmDialog;

public class LinkRouter {

    public static boolean openLink(Context context, String link, String sourceFrom) {
        if (context == null){
            return false;
        }
        if (!DeepLinkHandler.isDeepLink(link)) {
            return false;
        }
        try {
            Uri uri = Uri.parse(link);
            if (uri == null) {
                return false;
            }

            if (!TextUtils.isEmpty(sourceFrom)) {
                // Example: with sourceFrom home, a link ending in ?id=3 becomes
                // ?id=3&sourceFrom=home.
                uri = uri.buildUpon().appendQueryParameter("sourceFrom", sourceFrom).build();
            }

            boolean deeplink = DeepLinkHandler.handleDeepLink(context, uri);
            // CalendarUtils.startActivityForUri is tried only when DeepLinkHandler.handleDeepLink
            // returns false.
            if (deeplink || CalendarUtils.startActivityForUri(context, uri)) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    private static void showDownloadDialog(final Context context, final String android, final String source) {
        // The dialog needs a live Activity, so an application or other non-Activity context does
        // nothing.
        if (context instanceof Activity == false) {
            return;
        }
        if (!ActivityUtils.isAlive((Activity) context)) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.INSTANCE.showNetworkError();
            return;
        }
        // On mobile data the download waits for the user to confirm, logging show and confirm
        // events prefixed by source; on other connections it starts at once.
        if (NetworkUtils.isMobileNetwork()) {
            ConfirmDialog confirmDialog = new ConfirmDialog(context);
            confirmDialog.setMessage(BaseApplication.getAppContext().getString(R.string.download_wifi_confirm));
            confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm(ConfirmDialog dialog) {
                    Logger.log(source + "_download_dialog_confirm");
                    DownloadManager.download(android, true);
                }
            });
            confirmDialog.show();
            Logger.log(source + "_download_dialog_show");
        } else {
            DownloadManager.download(android, true);
        }
    }


    public static void openWebView(Context context, String title, String url, boolean isFullScreen, String sourceFrom) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Title, full-screen flag and sourceFrom pass straight to WebViewActivity.start.
        WebViewActivity.start(context, title, url, isFullScreen, sourceFrom);
    }

    public static void openByType(Context context,
                                  int type,
                                  String android,
                                  String title,
                                  String deepLinkSource,
                                  String download) {

        if (context == null || TextUtils.isEmpty(android)) {
            return;
        }
        // android carries the target for every type: 1 opens it as a web page, 2 as a deep link, 3
        // downloads it with download as the log prefix, and other values do nothing. Exceptions in
        // each branch are swallowed, so the caller gets no failure signal.
        switch (type) {
            case 1:
                try {
                    openWebView(context, title, android, false, deepLinkSource);
                } catch (Exception e) {
                }
                break;

            case 2:
                try {
                    openLink(context, android, deepLinkSource);
                } catch (Exception e) {
                }
                break;

            case 3:
                try {
                    showDownloadDialog(context, android, download);
                } catch (Exception e) {
                }
                break;

            default:
                break;
        }
    }

}
