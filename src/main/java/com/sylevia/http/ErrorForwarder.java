/*
 * Passes an executor failure to the callback on the main thread.
 */
package com.sylevia.http;

class ErrorForwarder implements io.reactivex.functions.Consumer<Throwable> {
    final ProxyCallWorker call;

    ErrorForwarder(ProxyCallWorker call) {
        this.call = call;
    }

    @Override
    public void accept(Throwable throwable) {
        // No null check: ProxyCall.enqueue returns before creating a worker when the callback is
        // null.
        call.callback.onFailure(call.call, throwable);
    }
}
