package com.sylevia.feedback.callback;

import d.a.c_2;
import d.a.t.b_2;

public abstract class SimpleObserver implements c_2 {
    @Override
    public void a(b_2 d) {
    }

    @Override
    public void a(Throwable e) {
    }
}
