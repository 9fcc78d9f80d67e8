/*
 * Converts the response body through ProxyCall.doCall on the io scheduler and turns any failure
 * into a RequestException that RxJava delivers to ErrorConsumer.
 */
package com.sylevia.http;

import com.sylevia.http.exception.RequestException;

class ResponseMapper implements io.reactivex.functions.Function<Object, Object> {

    final ProxyCallWorker call;

    ResponseMapper(ProxyCallWorker call) {
        this.call = call;
    }

    @Override
    public Object apply(Object o) {
        return mapResponse((ResponseBody) o);
    }

    public Object mapResponse(ResponseBody responseBody) {
        try {
            return call.call.doCall(responseBody, call.encrypted);
        } catch (Throwable throwable) {
            // Exceptions.propagate rethrows it unchecked, so Function.apply need not declare it.
            throw io.reactivex.exceptions.Exceptions.propagate(new RequestException(throwable));
        }
    }

}
