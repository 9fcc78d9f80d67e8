/*
 * String resource ids; network_error, set in a static block, is read at runtime rather than
 * inlined.
 */
package com.sylevia.base;

// String resources
public final class StringResources {

    public static final int app_name = 2132017194;
    public static final int status_bar_notification_info_overflow = 2132017411;
    public static final int network_error;

    static {
        network_error = 2132017362;
    }
}
