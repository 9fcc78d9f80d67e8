package com.sylevia.http;

import com.sylevia.http.exception.RequestException;

/**
 * Maps a response to its converted result. Any failure is wrapped in a RequestException and
 * rethrown.
 */
class ResponseMapper implements d.a.v.e_2 {

    final ProxyCallWorker call;

    ResponseMapper(ProxyCallWorker call) {
        this.call = call;
    }

    @Override
    public Object a(Object o) {
        return mapResponse((ResponseBody) o);
    }

    public Object mapResponse(ResponseBody responseBody) {
        try {
            return call.call.doCall(responseBody, call.encrypted);
        } catch (Throwable throwable) {
            d.a.u.b_2.a(new RequestException(throwable));
            // This line is never reached, because the call above always throws.
            throw null;
        }
    }

}
