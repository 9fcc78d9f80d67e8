/*
 * Delivers a converted result to the callback on the Android main thread.
 */
package com.sylevia.http;

import com.sylevia.http.exception.RequestException;

class SuccessConsumer implements io.reactivex.functions.Consumer<Object> {

    final ProxyCallWorker call;

    SuccessConsumer(ProxyCallWorker call) {
        this.call = call;
    }

    @Override
    public void accept(Object result) {
        ResponseCallback localCallback = call.callback;
        if (null == localCallback) {
            return;
        }
        // A null result is reported as a RequestException failure in place of a success; a null
        // callback drops the result.
        if (null == result) {
            localCallback.onFailure(call.call, new RequestException("response is null"));
        } else {
            localCallback.onSuccess(call.call, result);
        }
    }

}
