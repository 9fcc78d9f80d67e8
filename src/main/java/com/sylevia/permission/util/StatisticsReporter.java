/*
 * Turns permission-flow events into '#'-joined strings and passes each to send. Permission reports
 * start with first_launch or normal_launch in mode 0, or with runtime in any other mode. The
 * action follows, then the last dotted segment of the permission name, and in runtime mode an
 * optional suggestion at the end. The launch phase comes from a flag cached by
 * loadFirstLaunchFlag, so that method must run before the reports for the prefix to match the
 * stored value.
 */
package com.sylevia.permission.util;

import android.content.Context;
import android.text.TextUtils;

public class StatisticsReporter {
    /**
     * The static default is false, so reports made before loadFirstLaunchFlag say normal_launch.
     */
    private static boolean isFirstLaunch;

    public static void loadFirstLaunchFlag() {
        // Defaults to true when the key is absent. If the preferences are unavailable,
        // PreferenceHelper returns false instead.
        isFirstLaunch = PreferenceHelper.getBoolean("show_permission_guide_key", true);
    }

    /**
     * Example: permission android.permission.CAMERA, count 2, mode 0 on first launch gives
     * first_launch#denied#CAMERA2, with the count appended without a separator. Mode 1 with
     * suggestion s gives runtime#denied#CAMERA2#s, and an empty suggestion adds nothing.
     */
    public static void reportDenied(Context context, String permissionCount, String permission, int mode, String suggestion) {
        String simpleName = lastSegment(permission);
        StringBuilder event = new StringBuilder();
        if (mode == 0) {
            if (isFirstLaunch) {//首次启动
                event.append("first_launch");
            } else {//非首次启动
                event.append("normal_launch");
            }
            event.append("#").append("denied");
            event.append("#").append(simpleName).append(permissionCount);

        } else {
            event.append("runtime");
            event.append("#").append("denied");
            event.append("#").append(simpleName).append(permissionCount);
            if (!TextUtils.isEmpty(suggestion)) event.append("#").append(suggestion);
        }
        send(context, event.toString());
    }

    /**
     * Same shape as reportDenied, with granted as the action, e.g. runtime#granted#CAMERA2.
     */
    public static void reportGranted(Context context, String permissionCount, String permission, int mode, String suggestion) {
        String simpleName = lastSegment(permission);
        StringBuilder event = new StringBuilder();
        if (mode == 0) {
            if (isFirstLaunch) {//首次启动
                event.append("first_launch");
            } else {//非首次启动
                event.append("normal_launch");
            }
            event.append("#").append("granted");
            event.append("#").append(simpleName).append(permissionCount);
        } else {
            event.append("runtime");
            event.append("#").append("granted");
            event.append("#").append(simpleName).append(permissionCount);
            if (!TextUtils.isEmpty(suggestion)) event.append("#").append(suggestion);
        }
        send(context, event.toString());
    }

    /**
     * Here the caller's first string comes before show, and no count follows the name. For
     * example, first = X in mode 0 on a later launch gives normal_launch#X#show#CAMERA, and the
     * runtime suffix is from.
     */
    public static void reportShow(Context context, String permission, String first, int mode, String from) {
        String simpleName = lastSegment(permission);
        StringBuilder event = new StringBuilder();
        if (mode == 0) {
            if (isFirstLaunch) {//首次启动
                event.append("first_launch");
            } else {//非首次启动
                event.append("normal_launch");
            }
            event.append("#").append(first);
            event.append("#").append("show");
            event.append("#").append(simpleName);
        } else {
            event.append("runtime");
            event.append("#").append(first);
            event.append("#").append("show");
            event.append("#").append(simpleName);
            if (!TextUtils.isEmpty(from)) event.append("#").append(from);
        }
        send(context, event.toString());
    }

    /**
     * Same shape as reportDenied, with request as the action.
     */
    public static void reportRequest(Context context, String permissionCount, String permission, int mode, String suggestion) {
        String simpleName = lastSegment(permission);
        StringBuilder event = new StringBuilder();
        if (mode == 0) {
            if (isFirstLaunch) {//首次启动
                event.append("first_launch");
            } else {//非首次启动
                event.append("normal_launch");
            }
            event.append("#").append("request");
            event.append("#").append(simpleName).append(permissionCount);
        } else {//运行时
            event.append("runtime");
            event.append("#").append("request");
            event.append("#").append(simpleName).append(permissionCount);
            if (!TextUtils.isEmpty(suggestion)) event.append("#").append(suggestion);
        }
        send(context, event.toString());
    }

    /**
     * Same shape as reportDenied, with forever_denied as the action.
     */
    public static void reportForeverDenied(Context context, String permissionCount, String permission, int mode, String suggestion) {
        String simpleName = lastSegment(permission);
        StringBuilder event = new StringBuilder();
        if (mode == 0) {
            if (isFirstLaunch) {//首次启动
                event.append("first_launch");
            } else {//非首次启动
                event.append("normal_launch");
            }
            event.append("#").append("forever_denied");
            event.append("#").append(simpleName).append(permissionCount);
        } else {
            event.append("runtime");
            event.append("#").append("forever_denied");
            event.append("#").append(simpleName).append(permissionCount);
            if (!TextUtils.isEmpty(suggestion)) event.append("#").append(suggestion);
        }
        send(context, event.toString());

    }

    /**
     * No count is added. For example, mode 0 on a later launch gives
     * normal_launch#go_setting#granted#CAMERA.
     */
    public static void reportGoSettingGranted(Context context, String permission, int mode, String suggestion) {
        String simpleName = lastSegment(permission);
        StringBuilder event = new StringBuilder();
        if (mode == 0) {
            if (isFirstLaunch) {//首次启动
                event.append("first_launch");
            } else {//非首次启动
                event.append("normal_launch");
            }
            event.append("#").append("go_setting");
            event.append("#").append("granted");
            event.append("#").append(simpleName);
        } else {
            event.append("runtime");
            event.append("#").append("go_setting");
            event.append("#").append("granted");
            event.append("#").append(simpleName);
            if (!TextUtils.isEmpty(suggestion)) event.append("#").append(suggestion);
        }

        send(context, event.toString());
    }

    /**
     * Mirrors reportGoSettingGranted, with denied in place of granted.
     */
    public static void reportGoSettingDenied(Context context, String permission, int mode, String suggestion) {
        String simpleName = lastSegment(permission);
        StringBuilder event = new StringBuilder();
        if (mode == 0) {
            if (isFirstLaunch) {//首次启动
                event.append("first_launch");
            } else {//非首次启动
                event.append("normal_launch");
            }
            event.append("#").append("go_setting");
            event.append("#").append("denied");
            event.append("#").append(simpleName);
        } else {
            event.append("runtime");
            event.append("#").append("go_setting");
            event.append("#").append("denied");
            event.append("#").append(simpleName);
            if (!TextUtils.isEmpty(suggestion)) event.append("#").append(suggestion);
        }
        send(context, event.toString());
    }

    /**
     * Has no mode or permission; only the launch phase prefixes the action.
     */
    public static void reportCallAuthor(Context context) {
        String event = isFirstLaunch ? "first_launch#call_author" : "normal_launch#call_author";
        send(context, event);
    }

    public static void reportAuthorSuccess(Context context) {
        String event = isFirstLaunch ? "first_launch#author_success" : "normal_launch#author_success";
        send(context, event);
    }

    /**
     * A fixed event that does not depend on the launch phase.
     */
    public static void reportPrivacyAgree(Context context) {
        send(context, "privacy_dialog#agree");
    }

    public static void reportShowSimple(Context context, String eventType) {
        send(context, eventType + "#show");
    }

    /**
     * The two parts are joined without a separator; for example, a and b give ab#click.
     */
    public static void reportClickSimple(Context context, String eventType, String eventType2) {
        send(context, eventType + eventType2 + "#click");
    }

    /**
     * eventType1 and eventType2 are joined without a separator into a single field before click.
     */
    public static void reportClick(Context context, String permission, String eventType1, String eventType2, int mode, String suggestion) {
        String simpleName = lastSegment(permission);
        StringBuilder event = new StringBuilder();
        if (mode == 0) {
            if (isFirstLaunch) {//首次启动
                event.append("first_launch");
            } else {//非首次启动
                event.append("normal_launch");
            }
            event.append("#").append(eventType1).append(eventType2);
            event.append("#").append("click");
            event.append("#").append(simpleName);
        } else {
            event.append("runtime");
            event.append("#").append(eventType1).append(eventType2);
            event.append("#").append("click");
            event.append("#").append(simpleName);
            if (!TextUtils.isEmpty(suggestion)) event.append("#").append(suggestion);
        }
        send(context, event.toString());
    }

    private static void send(Context context, String event) {
        if (context == null)
            return;

        TextUtils.isEmpty(event);

    }

    /**
     * Returns the part after the last dot, e.g. CAMERA. A name without dots comes back whole. It
     * returns null for an empty name or one made only of dots, and the reporters then append the
     * text null.
     */
    private static String lastSegment(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        String simpleName = null;
        try {
            String[] split = name.split("\\.");
            if (split != null && split.length > 0) {
                simpleName = split[split.length - 1];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return simpleName;
    }
}
