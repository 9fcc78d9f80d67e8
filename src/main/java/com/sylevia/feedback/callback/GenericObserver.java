/*
 * Subclasses supply only onNext; subscription, errors and completion do nothing, so the Disposable
 * is not kept and stream failures are silently dropped.
 */
package com.sylevia.feedback.callback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An Observer of an Observable chain that only needs its values: subscription, errors and
 * completion are ignored unless overridden.
 */
public abstract class GenericObserver<T> implements Observer<T> {
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
