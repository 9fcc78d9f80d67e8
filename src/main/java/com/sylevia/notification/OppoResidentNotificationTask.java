/*
 * Builds the resident notification for Oppo devices as a plain title and text instead of the
 * custom layout. The title joins the solar and lunar dates from the parent's helpers. The text
 * shows the day's yi and ji entries from this class's own getYiJi. A separate action button sends
 * the Oppo open broadcast, which NotificationReceiver handles by opening the app and collapsing
 * the shade.
 */
package com.sylevia.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.sylevia.calendar.R;
import com.sylevia.database.almanac.AlmanacDao;
import com.sylevia.database.lunar.LunarCalendar;

import java.util.Calendar;

public class OppoResidentNotificationTask extends ResidentNotificationTask {

    /**
     * 缩短文本长度：空白和点号换成空格，在第三个空格处截断并加省略号
     * */
    private String shortenText(String sub) {
        if (TextUtils.isEmpty(sub)) {
            return "无";
        }

        // Every whitespace character and dot becomes a single space before counting. For example,
        // "a.b c d e" becomes "a b c d e"; the third space is at index 5, so the result is "a b
        // c...". Text with fewer than three spaces comes back unchanged apart from the
        // replacement.
        sub = sub.replaceAll("(?:\\s|\\.)", " ");

        int spaceCount = 0;

        for (int i = 0; i < sub.length(); i++) {
            if (sub.charAt(i) == ' ') {
                spaceCount++;
            }

            if (spaceCount == 3) {
                return sub.substring(0, i) + "...";
            }
        }

        return sub;
    }

    @Override
    protected String[] getYiJi(Context context) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        int index1 = LunarCalendar.getMonthIndex(year, month, day);
        int julianDay = LunarCalendar.getJulianDay(year, month, day);

        // The indices are derived exactly as in the parent. With month index 5 and Julian day 100,
        // month12 is 3, dayIndex is 97 % 12 = 1, and mod is 40.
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

        // Ji keeps every entry, with dots turned into single spaces, while yi is cut at its third
        // space; both end up on the single content line.
        if (!TextUtils.isEmpty(ji)) {
            ji = ji.replace(".", " ");
        }

        yi = shortenText(yi);

        if (TextUtils.isEmpty(ji)) {
            ji = "无";
        }

        return new String[] { yi, ji };
    }

    /**
     * Incremented for every detail intent, so each one this task instance creates gets its own
     * request code and FLAG_CANCEL_CURRENT does not cancel an earlier one.
     */
    private int requestCode = 10000;

    private PendingIntent createOpenDetailIntent(Context context, int openType) {
        Intent intent = new Intent("action_open_app_oppo_roy92_calendar");
        intent.putExtra("openType", openType);

        return PendingIntent.getBroadcast(context, requestCode++, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
    }

    @Override
    protected Notification buildNotification(Context context) {
        StringBuilder title = new StringBuilder();
        title.append(getSolarDate()).append(" ").append(getLunarDate());

        String[] texts = getYiJi(context);
        StringBuilder content = new StringBuilder();
        content.append("宜：").append(texts[0]).append(" ");
        content.append("忌：").append(texts[1]);

        try {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setOngoing(true);
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            builder.setAutoCancel(false);
            builder.setShowWhen(true);
            builder.setWhen(System.currentTimeMillis());
            builder.setSmallIcon(R.mipmap.ic_launcher);

            PendingIntent intent = createOpenIntent(context);
            builder.setContentIntent(intent);

            builder.setContentTitle(title);
            builder.setContentText(content);

            // Matches the channel id that NotificationSender.show creates before posting.
            builder.setChannelId("roy92_calendar");

            CharSequence actionTitle = context.getString(R.string.resident_notification_calendar);
            PendingIntent detailIntent = createOpenDetailIntent(context,
                    0);
            builder.addAction(0, actionTitle, detailIntent);

            builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());

            return builder.build();
        } catch (Exception e) {
            return null;
        }
    }
}
