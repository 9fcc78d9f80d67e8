/*
 * Sends error messages through c.b.a.c_2 unless a filter rejects them. Any failure of that call
 * goes first to the caller's handler, then to the static fallback handler, and is finally rethrown
 * as an Error.
 */
package com.sylevia.feedback;

import com.sylevia.base.BaseApplication;

public class ErrorHandler {

    /**
     * filter and fallbackHandler are static, so they apply to every report, and both start as
     * null.
     */
    private static Filter filter;
    private static ThrowableHandler fallbackHandler;

    public static void report(String errorMsg) {
        reportTo(errorMsg, null);
    }

    public static void reportTo(String errorMsg, ThrowableHandler handler) {
        reportWith(null, errorMsg, handler);
    }

    public static void reportWith(Filter requestFilter, String errorMsg, ThrowableHandler handler) {
        try {
            // The per-call filter and the global filter are each consulted, and if either accepts
            // the message it is dropped without being sent.
            if ((requestFilter != null && requestFilter.accepts(errorMsg)) || (filter != null && filter.accepts(errorMsg))) {
                return;
            }
            c.b.a.c_2.a().a(BaseApplication.getAppContext(), errorMsg);
        } catch (Throwable throwable) {
            handleThrowable(handler, throwable);
        }
    }

    private static void handleThrowable(ThrowableHandler thh, Throwable th) {
        if (thh != null) {
            if (thh.handle(th)) {
                return;
            }
        }
        ThrowableHandler throwableHandler = fallbackHandler;
        if (throwableHandler != null) {
            if (throwableHandler.handle(th)) {
                return;
            }
        }
        // If neither handler returns true, the original throwable is wrapped in an Error and
        // propagates out of reportWith to its caller.
        throw new Error(th);
    }

    public interface ThrowableHandler {

        boolean handle(Throwable th);

    }

    public abstract static class Filter {

        // Returns true when the message should not be reported.
        abstract boolean accepts(String str);

    }

}
