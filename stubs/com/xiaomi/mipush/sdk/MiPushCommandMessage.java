/*
 * Stand-in for the Xiaomi push SDK, which no registry serves (a push service of its maker). It keeps
 * the app's aliases in memory and reports each command to the app's PushMessageReceiver by a
 * broadcast to its own package, as the SDK does; nothing reaches a server. The SDK's shortened
 * names are the ones the app calls. Called members only.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.List;

/** A command's result: b() command, c() arguments, e() result code (0 is success). */
public class MiPushCommandMessage implements Serializable {
    private final String command;
    private final List<String> arguments;
    private final long resultCode;

    public MiPushCommandMessage(String command, List<String> arguments, long resultCode) {
        this.command = command;
        this.arguments = arguments;
        this.resultCode = resultCode;
    }

    public String b() {
        return command;
    }

    public List<String> c() {
        return arguments;
    }

    public long e() {
        return resultCode;
    }
}
