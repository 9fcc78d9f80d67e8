/*
 * Holds one pushed message. parse fills it from the JSON payload, and the getters then serve the
 * notification builders. shouldShow is the check before a notification is built: it needs some
 * text and rejects an id already recorded as shown. The whole payload is also kept as the click
 * action, so a tap can read it again.
 */
package com.sylevia.notification.message;

import android.content.Context;
import android.text.TextUtils;

import com.sylevia.notification.NotificationAnalyseStore;
import com.sylevia.util2.JsonUtils;

import org.json.JSONObject;

/**
 * A pushed message's payload: what the notification shows (title, content, picture, style), where
 * a tap leads (the payload itself, read by PushActionHandler) and its id.
 */
public class PushMessage {

    private String msgId;
    private String title;
    private String content;
    private String picture;
    /**
     * Starts as "default", so a message that was never parsed still has a style.
     */
    private String style = "default";
    private String code;
    private String action;
    private boolean dealInClient;
    private String clickAction;

    /** Reads the payload; a null payload leaves an empty message. */
    public void parse(JSONObject json) {
        if (json == null) {
            return;
        }
        msgId = JsonUtils.optString(json, "msgId");
        title = JsonUtils.optString(json, "title");
        content = JsonUtils.optString(json, "content");
        picture = JsonUtils.optString(json, "picture");
        String parsedStyle = JsonUtils.optString(json, "style");
        // An absent or empty style falls back to "default", so style stays non-empty after parse
        // as well.
        style = TextUtils.isEmpty(parsedStyle) ? "default" : parsedStyle;
        code = JsonUtils.optString(json, "code");
        action = JsonUtils.optString(json, "action");
        dealInClient = JsonUtils.optBoolean(json, "dealInClient");
        // The full payload text is stored, including fields that are not read above.
        clickAction = json.toString();
    }

    /** A message with something to show that was not shown before. */
    public boolean shouldShow(Context context) {
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
            return false;
        }
        // A message without an id cannot be checked against earlier ones, so it is always shown.
        // For example, an empty msgId with a title passes, while a msgId of "42" already recorded
        // as shown is dropped.
        return TextUtils.isEmpty(msgId) || !NotificationAnalyseStore.isShown(context, msgId);
    }

    public String getMsgId() {
        return msgId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPicture() {
        return picture;
    }

    public String getStyle() {
        return style;
    }

    public String getCode() {
        return code;
    }

    public String getAction() {
        return action;
    }

    public boolean isDealInClient() {
        return dealInClient;
    }

    public String getClickAction() {
        return clickAction;
    }
}
