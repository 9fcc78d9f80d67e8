package com.sylevia.feedback.callback;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public abstract class GenericObserver<T> implements SingleObserver<T> {
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
    }
}
