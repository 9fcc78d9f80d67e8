package com.sylevia.pushcenter;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

/**
 * 推送标签管理器
 * <p>
 * 负责批量管理推送主题的订阅与退订。
 * <p>
 * • subscribeBaseTags    订阅尚未订阅的基础标签（"calendar"、"SinceVersion18"）
 * • subscribeVersionTags 退订其他以 "Version" 开头的旧版本标签，并订阅 "Version_1.0"
 * <p>
 * 使用示例：
 * <pre>
 *   // 批量订阅基础标签
 *   PushTagManager.subscribeBaseTags(context, topics, 1);
 *   // 批量订阅版本标签
 *   PushTagManager.subscribeVersionTags(context, topics, 1);
 * </pre>
 *
 * @see PushManager 单个主题订阅/退订
 */
public class PushTagManager {

    /**
     * @param msgType 消息类型，仅 0 或 1 时生效
     */
    public static void subscribeBaseTags(Context context, List<String> currentAttach, int msgType) {
        // A null list is treated as nothing subscribed, so both base tags are subscribed.
        if (currentAttach == null || !currentAttach.contains("calendar")) {
            PushManager.subscribeTopic(context, "calendar", msgType);
        }
        if (currentAttach == null || !currentAttach.contains("SinceVersion18")) {
            PushManager.subscribeTopic(context, "SinceVersion18", msgType);
        }
    }

    /**
     * @param msgType 消息类型，仅 0 或 1 时生效
     */
    public static void subscribeVersionTags(Context context, List<String> currentAttach, int msgType) {
        if (currentAttach != null) {
            for (String tag : currentAttach) {
                // Every tag beginning with "Version" except the current one is removed, including
                // "VersionX"-style names.
                if (!TextUtils.isEmpty(tag) && tag.startsWith("Version")
                        && !tag.equals("Version_1.0")) {
                    PushManager.unsubscribeTopic(context, tag, msgType);
                }
            }
        }
        // Unlike subscribeBaseTags, a null list subscribes nothing here.
        if (currentAttach != null && !currentAttach.contains("Version_1.0")) {
            PushManager.subscribeTopic(context, "Version_1.0", msgType);
        }
    }

}
