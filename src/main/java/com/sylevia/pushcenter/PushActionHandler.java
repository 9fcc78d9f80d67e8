/*
 * Turns push extras into navigation. parseBundle reads a JSON string, and toBundle copies its
 * known string fields plus a backToMain flag into a Bundle. handleAction reads that Bundle back
 * with the same key constants and opens the home screen, a date detail, a festival detail, a web
 * page or a deep link.
 */
package com.sylevia.pushcenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.sylevia.home.home.view.HomeActivity;
import com.sylevia.util2.CalendarUtils;
import com.sylevia.util2.DeepLinkHandler;
import com.sylevia.util2.JsonUtils;
import com.sylevia.util2.LinkRouter;

import org.json.JSONObject;

/**
 * 推送动作处理器
 * <p>
 * 从消息附加数据中解析动作类型，并根据类型跳转到对应页面。
 * 支持的动作：
 * - "home"       跳转首页
 * - "huangli"    跳转到指定日期的日历页面
 * - "fes_detail" 跳转到节日详情
 * - "web"        跳转到 WebView
 * - "deeplink"   跳转到 Deep Link
 * <p>
 * 使用示例：
 * <pre>
 *   PushActionHandler.handleAction(context, bundle);
 * </pre>
 */
public class PushActionHandler {

    private static final String KEY_ACTION = "action";
    private static final String KEY_DATE = "date";
    private static final String KEY_FESTIVAL_ID = "festivalId";
    private static final String KEY_TITLE = "title";
    private static final String KEY_URL = "url";
    private static final String KEY_BACK_TO_MAIN = "backToMain";

    private static final String ACTION_HOME = "home";
    private static final String ACTION_HUANGLI = "huangli";
    private static final String ACTION_FES_DETAIL = "fes_detail";
    private static final String ACTION_WEB = "web";
    private static final String ACTION_DEEPLINK = "deeplink";

    public static Bundle parseBundle(String json, boolean backToMain) {
        // Empty input and JSON that fails to parse both yield null, which handleAction then
        // rejects.
        if (TextUtils.isEmpty(json)) return null;
        try {
            return toBundle(new JSONObject(json), backToMain);
        } catch (Exception ignored) {}
        return null;
    }

    public static Bundle toBundle(JSONObject jsonObject, boolean backToMain) {
        if (jsonObject == null) return null;
        try {
            Bundle bundle = new Bundle();
            String action = JsonUtils.optString(jsonObject, KEY_ACTION);
            // Only non-empty values are copied, so absent keys read back as null in handleAction.
            if (!TextUtils.isEmpty(action)) bundle.putString(KEY_ACTION, action);
            String date = JsonUtils.optString(jsonObject, KEY_DATE);
            if (!TextUtils.isEmpty(date)) bundle.putString(KEY_DATE, date);
            String url = JsonUtils.optString(jsonObject, KEY_URL);
            if (!TextUtils.isEmpty(url)) bundle.putString(KEY_URL, url);
            String title = JsonUtils.optString(jsonObject, KEY_TITLE);
            if (!TextUtils.isEmpty(title)) bundle.putString(KEY_TITLE, title);
            String festivalId = JsonUtils.optString(jsonObject, KEY_FESTIVAL_ID);
            if (!TextUtils.isEmpty(festivalId)) bundle.putString(KEY_FESTIVAL_ID, festivalId);
            // backToMain is written into every returned bundle, even when every string field was
            // empty.
            bundle.putBoolean(KEY_BACK_TO_MAIN, backToMain);
            return bundle;
        } catch (Exception ignored) {}
        return null;
    }

    /**
     * 根据 Bundle 中的动作信息执行跳转
     */
    public static boolean handleAction(Context context, Bundle bundle) {
        if (context == null || bundle == null) return false;
        String action = bundle.getString(KEY_ACTION);
        // A bundle without an action is treated as a home action, so even an empty bundle
        // navigates.
        if (TextUtils.isEmpty(action)) {
            action = ACTION_HOME;
        }
        boolean backToMain = bundle.getBoolean(KEY_BACK_TO_MAIN, false);
        switch (action) {
            case ACTION_HOME:
                // The home action still forwards the date, which may be null.
                HomeActivity.startWithParams(context, 0, bundle.getString(KEY_DATE), null, null, null);
                return true;
            case ACTION_HUANGLI:
                DeepLinkHandler.openDateDetail(context, bundle.getString(KEY_DATE));
                return true;
            case ACTION_FES_DETAIL:
                DeepLinkHandler.openFestivalLink(context, bundle.getString(KEY_FESTIVAL_ID));
                return true;
            case ACTION_WEB:
                String url = bundle.getString(KEY_URL);
                // Without a URL, the web action falls back to the home screen instead of opening
                // an empty page; backToMain is used only on this branch.
                if (!TextUtils.isEmpty(url)) {
                    LinkRouter.openWebView(context, bundle.getString(KEY_TITLE), url, backToMain, "");
                } else {
                    HomeActivity.start4(context, 0);
                }
                return true;
            case ACTION_DEEPLINK:
                String dpUrl = bundle.getString(KEY_URL);
                // A URL that isDeepLink rejects is skipped without notice, yet the method still
                // returns true, so true means the action was recognised, not that a page opened.
                if (!TextUtils.isEmpty(dpUrl) && DeepLinkHandler.isDeepLink(dpUrl)) {
                    CalendarUtils.startActivityForUrl(context, dpUrl);
                }
                return true;
            default:
                // Only unknown action names return false.
                return false;
        }
    }
}
