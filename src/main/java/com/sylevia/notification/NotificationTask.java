/*
 * Turns a push payload into a shown notification on a background thread. doInBackground parses the
 * JSON into a PushMessage and picks a PushNotification subclass by its style. It then assigns a
 * rotating id and the show type, loads the content, and shows it when allowed. onPostExecute later
 * calls finish on the main thread; the notification is kept in a field so both phases share it.
 */
package com.sylevia.notification;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.sylevia.notification.builder.DefaultNotificationBuilder;
import com.sylevia.notification.builder.NormalNotificationBuilder;
import com.sylevia.notification.builder.PictureNotificationBuilder;
import com.sylevia.notification.message.PushMessage;
import com.sylevia.pushcenter.PushManager;
import com.sylevia.prefs.NotificationPrefs;
import com.sylevia.util2.DeviceUtils;

import org.json.JSONObject;

public class NotificationTask extends AsyncTask<Context, Void, Context> {

    private PushNotification notification;

    private String json;
    private int showType;

    public NotificationTask(String json, int showType) {
        this.json = json;
        this.showType = showType;
    }

    /**
     * Hands out ids in a ring from 801 to 804. A stored 803 returns 803 and saves 804, a stored
     * 804 returns 804 and saves 801, and an out-of-range value restarts at 801. Being static and
     * synchronized keeps parallel tasks from taking the same id. Posting under a reused id
     * replaces the earlier notification, so at most four push notifications coexist.
     */
    private static synchronized int nextNotificationId(Context context) {
        if (context == null) {
            return 801;
        }

        int id = NotificationPrefs.INSTANCE.getNotificationId(801);
        if (id < 801 || id > 804) {
            id = 801;
        }

        int next = id + 1;
        if (next > 804) {
            next = 801;
        }

        NotificationPrefs.INSTANCE.setNotificationId(next);

        return id;
    }

    public void start(Context context) {
        // Runs on the shared thread pool, so several pushes can be processed at once instead of
        // queuing on the serial executor that execute uses.
        executeOnExecutor(THREAD_POOL_EXECUTOR, context);
    }

    @Override
    protected void onPostExecute(Context context) {
        super.onPostExecute(context);

        if (notification != null) {
            notification.finish(context);
        }
    }

    @Override
    protected Context doInBackground(Context... params) {
        if (params == null || params.length <= 0) {
            return null;
        }

        PushMessage msg = new PushMessage();
        msg.parse(parseJson());

        // Arrival is tracked before any display check, so messages that are filtered out still
        // count as arrived.
        PushManager.trackPassThroughArrive(msg.getMsgId());

        Context context = params[0];

        notification = createNotification(context, msg);

        if (notification != null) {
            notification.setNotificationId(nextNotificationId(context));
            notification.setShowType(showType);
            notification.loadContent(context);

            if (notification.shouldShow()) {
                notification.show(context);
            }
        }

        return context;
    }

    private JSONObject parseJson() {
        try {
            if (!TextUtils.isEmpty(json)) {
                return new JSONObject(json);
            }
        } catch (Exception ignore) {
        }

        return null;
    }

    private PushNotification createNotification(Context context, PushMessage message) {
        if (message == null || !message.shouldShow(context)) {
            return null;
        }

        String style = message.getStyle();

        // Oppo devices never get the teletext style; they fall back to the default builder.
        if (DeviceUtils.isOppo() && TextUtils.equals(style, "teletext")) {
            style = "default";
        }

        switch (style) {
            case "teletext":
                return new NormalNotificationBuilder(message);
            case "picture":
                return new PictureNotificationBuilder(message);
            case "default":
            default:
                return new DefaultNotificationBuilder(message);
        }
    }
}
