/*
 * Holds one HttpEngine, created at class load, that every ProxyCall shares as its executor.
 */
package com.sylevia.http;

import com.sylevia.http.impl.HttpEngine;

public class CallFactory {

    private static HttpEngine defaultCall = new HttpEngine(HttpClientProvider.getClient());

    public static CallExecutor getExecutor() {
        return defaultCall;
    }
}
