/*
 * Turns permission request and check outcomes into event keys and passes them to PermLog.warn.
 * Events therefore appear only when both PermEvents.enabled and PermLog.enabled are true. A key is
 * built from "epermission_", the phase and outcome, and the permission with its first
 * "android.permission." removed. For example, a request start for "android.permission.CAMERA"
 * gives "epermission_requestRuntimeStart_CAMERA". Each list variant loops over its
 * single-permission variant.
 */
package com.sylevia.epermission.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public class PermEvents {
    /**
     * Off by default. While it is false, every method returns without touching its arguments.
     */
    public static boolean enabled = false;

    /**
     * When enabled, perms must be non-null; only checkRuntimeSuccesses and checkRuntimeFailures
     * test the list for null.
     */
    public static void requestRuntimeStarts(Context ctx, List<String> perms){
        if(enabled){
            for(String perm:perms){
                requestRuntimeStart(ctx,perm);
            }
        }
    }

    public static void requestRuntimeStart(Context ctx, String perm){
        if(enabled){
            // A null perm throws inside replaceFirst, and the catch drops only that event, so the
            // other events in a list are still sent.
            try {
                sendEvent(ctx,"epermission_requestRuntimeStart_"+perm.replaceFirst("android.permission.",""));
            }catch (Exception e){}
        }
    }

    public static void requestRuntimeSuccesses(Context ctx, List<String> perms){
        if(enabled){
            for(String perm:perms){
                requestRuntimeSuccess(ctx, perm);
            }
        }
    }

    public static void requestRuntimeSuccess(Context ctx, String perm){
        if(enabled){
            try {
                sendEvent(ctx, "epermission_requestRuntimeSuccess_" + perm.replaceFirst("android.permission.", ""));
            }catch (Exception e){}
        }
    }

    public static void requestRuntimeFailures(Context ctx, List<String> perms){
        if(enabled){
            for(String perm:perms){
                requestRuntimeFailed(ctx, perm);
            }
        }
    }

    public static void requestRuntimeFailed(Context ctx, String perm){
        if(enabled){
            try {
                sendEvent(ctx, "epermission_requestRuntimeFailed_" + perm.replaceFirst("android.permission.", ""));
            }catch (Exception e){}
        }
    }

    public static void checkRuntimeStarts(Context ctx, List<String> perms){
        if(enabled){
            for(String perm:perms){
                checkRuntimeStart(ctx,perm);
            }
        }
    }

    public static void checkRuntimeStart(Context ctx, String perm){
        if(enabled){
            try {
                sendEvent(ctx, "epermission_checkRuntimeStart_" + perm.replaceFirst("android.permission.", ""));
            }catch (Exception e){}
        }
    }

    public static void checkRuntimeSuccesses(Context ctx, List<String> perms){
        if(enabled && perms != null){
            for(String perm:perms){
                checkRuntimeSuccess(ctx, perm);
            }
        }
    }

    public static void checkRuntimeSuccess(Context ctx, String perm){
        if(enabled){
            try {
                sendEvent(ctx, "epermission_checkRuntimeSuccess_" + perm.replaceFirst("android.permission.", ""));
            }catch (Exception e){}
        }
    }

    public static void checkRuntimeFailed(Context ctx, String perm){
        if(enabled){
            try {
                sendEvent(ctx, "epermission_checkRuntimeFailed_" + perm.replaceFirst("android.permission.", ""));
            }catch (Exception e){}
        }
    }

    public static void checkRuntimeFailures(Context ctx, List<String> perms){
        if(enabled && perms != null){
            for(String perm:perms){
                checkRuntimeFailed(ctx, perm);
            }
        }
    }

    /**
     * ctx is tested but not otherwise used. A null ctx or an empty key drops the event.
     */
    public static void sendEvent(Context ctx, String key){
        if(enabled && ctx != null && !TextUtils.isEmpty(key)){
            PermLog.warn(key);
        }
    }

}
