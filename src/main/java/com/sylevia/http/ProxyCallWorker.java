/*
 * Adapts the executor's HttpCallback to a ResponseCallback. On success, ResponseMapper converts
 * the body on the RxJava io scheduler. The result then goes to SuccessConsumer, or the error to
 * ErrorConsumer, on the Android main thread. Executor failures go straight to ErrorForwarder on
 * the main thread.
 */
package com.sylevia.http;

import com.sylevia.http.impl.HttpCallback;

class ProxyCallWorker implements HttpCallback {

    final ProxyCall call;
    /**
     * prepareParams's result for this call, forwarded to doCall as isApplying.
     */
    final boolean encrypted;
    final ResponseCallback callback;

    ProxyCallWorker(ProxyCall call, boolean encrypted, ResponseCallback callback) {
        this.call = call;
        this.encrypted = encrypted;
        this.callback = callback;
    }

    @Override
    public void onSuccess(ResponseBody responseBody) {
        io.reactivex.Observable.just(responseBody).
                observeOn(io.reactivex.schedulers.Schedulers.io()). // 发射在IO线程
                map(new ResponseMapper(this)).
                observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()). // 接收在MAIN线程
                subscribe(new SuccessConsumer(this), new ErrorConsumer(this));
    }

    @Override
    public void onFailure(Throwable throwable) {
        io.reactivex.Observable.just(throwable).
                observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()). // 接收在MAIN线程
                subscribe(new ErrorForwarder(this));
    }

}
