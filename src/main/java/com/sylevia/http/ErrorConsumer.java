package com.sylevia.http;

/**
 * Sends a conversion error on to the main thread before dispatching it.
 */
class ErrorConsumer implements d.a.v.d_2<Throwable> {

    final ProxyCallWorker call;

    ErrorConsumer(ProxyCallWorker call) {
        this.call = call;
    }

    @Override
    public void accept(Throwable throwable) {
        d.a.h_2.a(throwable).
                a(d.a.s.b.a_2.a()). // 接收在MAIN线程
                a(new ErrorDispatcher(this));
    }
}
