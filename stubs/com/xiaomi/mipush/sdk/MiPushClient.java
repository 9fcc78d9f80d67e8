/*
 * Stand-in for the Xiaomi push SDK, which no registry serves (a push service of its maker). It keeps
 * the app's aliases in memory and reports each command to the app's PushMessageReceiver by a
 * broadcast to its own package, as the SDK does; nothing reaches a server. The SDK's shortened
 * names are the ones the app calls. Called members only.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public final class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_SET_ALIAS = "set-alias";
    public static final String COMMAND_UNSET_ALIAS = "unset-alias";

    private static final Set<String> ALIASES = new LinkedHashSet<>();
    private static String regId;

    private MiPushClient() {
    }

    /** registerPush: registers the app and reports the register result to its receiver. */
    public static synchronized void c(Context context, String appId, String appKey) {
        if (regId == null) {
            // The registration id is a random UUID made here, not one issued by the push service;
            // it lasts only while the process runs, and later calls reuse it.
            regId = UUID.randomUUID().toString();
        }
        report(context, PushMessageReceiver.TYPE_REGISTER_RESULT, COMMAND_REGISTER, regId);
        report(context, PushMessageReceiver.TYPE_COMMAND_RESULT, COMMAND_REGISTER, regId);
    }

    /** setAlias. */
    public static synchronized void f(Context context, String alias, String category) {
        ALIASES.add(alias);
        report(context, PushMessageReceiver.TYPE_COMMAND_RESULT, COMMAND_SET_ALIAS, alias);
    }

    /** unsetAlias. */
    public static synchronized void g(Context context, String alias, String category) {
        ALIASES.remove(alias);
        report(context, PushMessageReceiver.TYPE_COMMAND_RESULT, COMMAND_UNSET_ALIAS, alias);
    }

    /** getAllAlias. */
    public static synchronized List<String> k(Context context) {
        return new ArrayList<>(ALIASES);
    }

    private static void report(Context context, int type, String command, String argument) {
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_TYPE, type);
        intent.putExtra(PushMessageReceiver.EXTRA_MESSAGE,
                new MiPushCommandMessage(command, new ArrayList<>(Arrays.asList(argument)), 0L));
        context.sendBroadcast(intent);
    }
}
