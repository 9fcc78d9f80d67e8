/*
 * Receives errors from the worker's success pipeline, such as conversion failures, and re-emits
 * each one on the Android main thread to ErrorDispatcher.
 */
package com.sylevia.http;

class ErrorConsumer implements io.reactivex.functions.Consumer<Throwable> {

    final ProxyCallWorker call;

    ErrorConsumer(ProxyCallWorker call) {
        this.call = call;
    }

    @Override
    public void accept(Throwable throwable) {
        io.reactivex.Observable.just(throwable).
                observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()). // 接收在MAIN线程
                subscribe(new ErrorDispatcher(this));
    }
}
