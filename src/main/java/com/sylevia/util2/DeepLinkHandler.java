/*
 * Recognises and routes deep links whose scheme and path match fixed values, choosing a screen by
 * the URI host. isDeepLink only checks a URL string against validHosts, while handleDeepLink reads
 * query parameters and starts the matching screen. openFestivalLink and openDateDetail are shared
 * entry points: missing or bad dates fall back to now, and festivals open either directly as solar
 * terms or after an asynchronous lookup.
 */
package com.sylevia.util2;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.sylevia.almanac.nav.HuangLiFragment;
import com.sylevia.database.festival.entity.FestivalEntity;
import com.sylevia.database.lunar.LunarCalendar;
import com.sylevia.database.festival.FestivalManager;
import com.sylevia.dream.view.activity.DreamMainActivity;
import com.sylevia.feedback.callback.GenericObserver;
import com.sylevia.festival.view.activity.OneFestivalDetailActivity;
import com.sylevia.home.home.view.HomeActivity;
import com.sylevia.huangli.view.activity.HuangLiTimeDetailActivity;
import com.sylevia.luckydayquery.view.activity.LuckyDayQueryActivity;

import java.util.Calendar;

public class DeepLinkHandler {
    /**
     * Must list exactly the hosts handled by the switch in handleDeepLink, because isDeepLink
     * accepts only these.
     */
    private static final String[] validHosts = new String[]{"home", "huangli", "fes_detail", "lucky_query", "hour_yiji", "dream", "web"};

    public static boolean isDeepLink(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Uri.parse failures are swallowed, so such a URL counts as not a deep link.
        try {
            Uri uri = Uri.parse(url);
            if ("com.example.calendar".equals(uri.getScheme()) && "/android".equals(uri.getPath())) {
                String host = uri.getHost();
                if (TextUtils.isEmpty(host)) {
                    return false;
                }
                for (String legalHost : validHosts) {
                    if (legalHost.equals(host)) {
                        return true;
                    }
                }
                return false;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean handleDeepLink(Context context, Uri uri) {
        String from;
        // Scheme and path are checked again here, so callers need not run isDeepLink first.
        if (context == null || uri == null || !"com.example.calendar".equals(uri.getScheme()) || !"/android".equals(uri.getPath())) {
            return false;
        }
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        try {
            // sourceFrom is read for every host, but only the web route passes it on.
            String fromAppID = uri.getQueryParameter("sourceFrom");
            switch (host) {
                case "home":
                    String date = uri.getQueryParameter("date");
                    from = uri.getQueryParameter("from");
                    String indicator = uri.getQueryParameter("indicator");
                    String scrollTo = uri.getQueryParameter("scrollTo");
                    // A non-empty indicator takes priority and ignores date, from and scrollTo; a
                    // non-numeric indicator becomes 0.
                    if (TextUtils.isEmpty(indicator)) {
                        HomeActivity.startWithParams(context, 0, date, scrollTo, from, null);
                    } else {
                        HomeActivity.start4(context, NumberParser.parseIntegerOr(indicator, 0).intValue());
                    }
                    return true;
                case "huangli":
                    openDateDetail(context, uri.getQueryParameter("date"));
                    return true;
                case "fes_detail":
                    openFestivalLink(context, uri.getQueryParameter("festivalId"));
                    return true;
                case "web":
                    // The url query parameter is forwarded unchecked, together with the source id.
                    LinkRouter.openWebView(context, "", uri.getQueryParameter("url"), false, fromAppID);
                    return true;
                case "lucky_query":
                    LuckyDayQueryActivity.start(context);
                    return true;
                case "hour_yiji":
                    // An absent or invalid date opens the current moment instead of failing the
                    // link.
                    Calendar parseDate = CalendarUtils.parseDate(uri.getQueryParameter("date"));
                    if (parseDate == null) {
                        parseDate = Calendar.getInstance();
                    }
                    HuangLiTimeDetailActivity.start(context, parseDate);
                    return true;
                case "dream":
                    CalendarUtils.startActivity(context, DreamMainActivity.class);
                    return true;
                default:
                    return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Ids that are empty, non-numeric or not above zero are ignored. Solar-term ids open at once
     * with their built-in name; other ids are queried asynchronously, and the detail screen opens
     * only if the query emits an entity with a non-empty name. A failed or empty query does
     * nothing, since GenericObserver ignores errors and completion.
     */
    public static void openFestivalLink(final Context context, String festivalId) {
        final int intFestivalId;
        if (context != null && !TextUtils.isEmpty(festivalId) && (intFestivalId = NumberParser.parseIntOrZero(festivalId)) > 0) {
            if (LunarCalendar.isSolarTermId(intFestivalId)) {
                OneFestivalDetailActivity.startDetailBackToMain(context, Calendar.getInstance(), LunarCalendar.getSolarTermName(intFestivalId), intFestivalId, true);
            } else {
                FestivalManager.queryFestivalById(intFestivalId, new GenericObserver<FestivalEntity>() {
                    @Override
                    public void onNext(FestivalEntity festivalEntity) {
                        if (festivalEntity != null && !TextUtils.isEmpty(festivalEntity.getName())) {
                            OneFestivalDetailActivity.startDetail(context, Calendar.getInstance(), festivalEntity.getName(), intFestivalId);
                        }
                    }
                });
            }
        }
    }

    /**
     * Opens the date screen for text in parseDate's format, defaulting to now when it is missing
     * or invalid; a null context does nothing.
     */
    public static void openDateDetail(Context context, String dateStr) {
        if (context != null) {
            Calendar calendar = CalendarUtils.parseDate(dateStr);
            if (calendar == null) {
                calendar = Calendar.getInstance();
            }
            HuangLiFragment.start(context, calendar);
        }
    }
}
