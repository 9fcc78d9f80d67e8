/*
 * Stand-in for the Xiaomi push SDK, which no registry serves (a push service of its maker). It keeps
 * the app's aliases in memory and reports each command to the app's PushMessageReceiver by a
 * broadcast to its own package, as the SDK does; nothing reaches a server. The SDK's shortened
 * names are the ones the app calls. Called members only.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/** A pushed message: c() content, g() topic, a() alias, h() user account. */
public class MiPushMessage implements Serializable {
    private final String content;
    private final String topic;
    private final String alias;
    private final String userAccount;

    public MiPushMessage(String content, String topic, String alias, String userAccount) {
        this.content = content;
        this.topic = topic;
        this.alias = alias;
        this.userAccount = userAccount;
    }

    public String a() {
        return alias;
    }

    public String c() {
        return content;
    }

    public String g() {
        return topic;
    }

    public String h() {
        return userAccount;
    }
}
