/*
 * Builds the daily resident notification with a custom layout showing today's solar date, lunar
 * date, yi and ji entries, a guide label and a close button. doInBackground builds the
 * Notification off the main thread, and onPostExecute posts it through NotificationSender under id
 * 1004, the same id cancelResident removes. OppoResidentNotificationTask overrides getYiJi and
 * buildNotification and reuses the date and open-intent helpers.
 */
package com.sylevia.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.sylevia.calendar.R;
import com.sylevia.database.almanac.AlmanacDao;
import com.sylevia.database.lunar.LunarCalendar;
import com.sylevia.database.lunar.LunarUtil;
import com.sylevia.util2.DeviceUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class ResidentNotificationTask extends AsyncTask<Context, Void, Context> {

    private Notification notification;
    private int notificationId = 1004;
    private int showType;

    /**
     * Tapping close sends the cancel broadcast, which NotificationReceiver turns into disabling
     * the resident notification and starting the back-off. This intent shares request code 1004
     * with the open intent, but their different actions keep the two PendingIntents apart.
     */
    private PendingIntent createCancelIntent(Context context) {
        Intent intent = new Intent("action_cancel_resident_notification_roy92_calendar");
        return PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private RemoteViews createRemoteViews(Context context) {
        if (context == null) {
            return null;
        }

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notification_resident);

        // On these two device models, the layout background is made transparent.
        if (DeviceUtils.isKonkaD6Plus() || DeviceUtils.isKoobeeM6()) {
            views.setInt(R.id.resident_notification_bg_view, "setBackgroundResource", android.R.color.transparent);
        }

        views.setTextViewText(R.id.resident_notification_solar_time, getSolarDate());
        views.setTextViewText(R.id.resident_notification_lunar_time, getLunarDate());

        String[] texts = getYiJi(context);

        // Null entries fall back to "无" before they reach the views.
        views.setTextViewText(R.id.resident_notification_yi_view, texts[0] != null ? texts[0] : "无");
        views.setTextViewText(R.id.resident_notification_ji_view, texts[1] != null ? texts[1] : "无");

        // Called before createOpenIntent runs, so its reset of showType is the value the open
        // intent carries.
        String guide = getGuideText();
        views.setTextViewText(R.id.resident_notification_guide_view, guide);

        PendingIntent pi = createCancelIntent(context);
        views.setOnClickPendingIntent(R.id.resident_notification_close_view, pi);

        return views;
    }

    String getLunarDate() {
        Calendar lc = LunarUtil.toLunarCalendar(Calendar.getInstance());
        return LunarCalendar.formatLunarDate(lc);
    }

    String getSolarDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("M月d日", Locale.getDefault());
        return sdf.format(Calendar.getInstance().getTime());
    }

    /**
     * Looks up today's entries in AlmanacDao using two indices derived from LunarCalendar:
     * dayIndex is (julianDay - (monthIndex - 2) % 12) % 12, and mod is julianDay % 60. For month
     * index 5 and Julian day 100, this gives 1 and 40. Dots in the returned text become two
     * spaces, and empty entries become "无". A missing or short result gives "无" for both.
     */
    protected String[] getYiJi(Context context) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        int index1 = LunarCalendar.getMonthIndex(year, month, day);
        int julianDay = LunarCalendar.getJulianDay(year, month, day);
        int month12 = (index1 - 2) % 12;

        int dayIndex1 = julianDay - month12;
        int dayIndex = dayIndex1 % 12;
        int mod = julianDay % 60;
        String[] texts = AlmanacDao.getDayYiJi(dayIndex, mod);

        if (texts == null || texts.length < 2) {
            return new String[] { "无", "无" };
        }

        String yi = texts[0];
        String ji = texts[1];

        if (TextUtils.isEmpty(ji)) {
            ji = "无";
        } else {
            ji = ji.replace(".", "  ");
        }

        if (TextUtils.isEmpty(yi)) {
            yi = "无";
        } else {
            yi = yi.replace(".", "  ");
        }

        return new String[] { yi, ji };
    }

    @Override
    protected void onPostExecute(Context context) {
        super.onPostExecute(context);
        if (context != null && notification != null) {
            NotificationSender.show(context, notification, notificationId);
        }
    }

    @Override
    protected Context doInBackground(Context... params) {
        Context context = null;

        if (params != null && params.length > 0) {
            context = params[0];
            notification = buildNotification(context);
        }

        return context;
    }

    /**
     * The same RemoteViews serve as both the collapsed and the expanded content. Any exception
     * while building returns null, so nothing is posted. Because the notification is ongoing and
     * not auto-cancelled, it stays in the shade until it is cancelled by id.
     */
    protected Notification buildNotification(Context context) {
        try {
            RemoteViews views = createRemoteViews(context);

            if (views == null) {
                return null;
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setOngoing(true);
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            builder.setCustomBigContentView(views);
            builder.setContent(views);
            builder.setAutoCancel(false);
            builder.setShowWhen(true);
            builder.setWhen(System.currentTimeMillis());
            builder.setSmallIcon(R.mipmap.ic_launcher);

            PendingIntent intent = createOpenIntent(context);
            builder.setContentIntent(intent);
            builder.setChannelId("roy92_calendar");

            return builder.build();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * showType travels as an extra so NotificationReceiver can log a detail click when it is 0.
     * FLAG_CANCEL_CURRENT replaces the previous open intent each time the notification is rebuilt.
     */
    PendingIntent createOpenIntent(Context context) {
        Intent intent = new Intent("action_open_app_roy92_calendar");

        intent.putExtra("showType", showType);

        return PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private String getGuideText() {
        showType = 0;
        return "日历详情";
    }

}
