package com.sylevia.feedback.callback;

import d.a.p;
import d.a.t.b_2;

public abstract class GenericObserver<T> implements p<T> {
    @Override
    public void a(b_2 d) {
    }

    @Override
    public void a(Throwable e) {
    }
}
