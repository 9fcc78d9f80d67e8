/*
 * Runs on the main thread and passes a conversion error, with the originating ProxyCall, to the
 * worker's callback; does nothing when the callback is null.
 */
package com.sylevia.http;

class ErrorDispatcher implements io.reactivex.functions.Consumer<Throwable> {
    final ErrorConsumer consumer;

    ErrorDispatcher(ErrorConsumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public void accept(Throwable throwable) {
        ResponseCallback localCallback = consumer.call.callback;
        if (null == localCallback) {
            return;
        }
        localCallback.onFailure(consumer.call.call, throwable);
    }
}
