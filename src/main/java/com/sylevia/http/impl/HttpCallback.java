package com.sylevia.http.impl;

import com.sylevia.http.ResponseBody;

/**
 * What a CallExecutor reports: the body of an HTTP 200, or the failure.
 */
public interface HttpCallback {

    void onSuccess(ResponseBody responseBody);

    void onFailure(Throwable throwable);

}
