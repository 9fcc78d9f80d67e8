/*
 * Performs the request described by a config and reports the outcome to an HttpCallback.
 */
package com.sylevia.http;

import com.sylevia.http.impl.HttpCallback;

/**
 * 网络请求逻辑
 */
public interface CallExecutor {

    void execute(RequestConfig requestConfig, HttpCallback callback);

}
