package com.sylevia.http;

import com.sylevia.http.impl.HttpCallback;

/**
 * Bridges the executor callback to a ResponseCallback. Conversion runs on an IO scheduler and
 * results are delivered on the main thread.
 */
class ProxyCallWorker implements HttpCallback {

    final ProxyCall call;
    final boolean encrypted;
    final ResponseCallback callback;

    ProxyCallWorker(ProxyCall call, boolean encrypted, ResponseCallback callback) {
        this.call = call;
        this.encrypted = encrypted;
        this.callback = callback;
    }

    @Override
    public void onSuccess(ResponseBody responseBody) {
        // Conversion may decrypt and parse, so it runs off the main thread.
        d.a.h_2.a(responseBody).
                a(d.a.z.b_2.a()). // 发射在IO线程
                a(new ResponseMapper(this)).
                a(d.a.s.b.a_2.a()). // 接收在MAIN线程
                a(new SuccessConsumer(this), new ErrorConsumer(this));
    }

    @Override
    public void onFailure(Throwable throwable) {
        d.a.h_2.a(throwable).
                a(d.a.s.b.a_2.a()). // 接收在MAIN线程
                a(new ErrorForwarder(this));
    }

}
