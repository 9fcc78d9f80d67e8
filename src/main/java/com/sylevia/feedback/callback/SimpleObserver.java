/*
 * Completable callback base: subclasses implement only onComplete, while subscription and errors
 * are ignored.
 */
package com.sylevia.feedback.callback;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

public abstract class SimpleObserver implements CompletableObserver {
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
    }
}
