package com.sylevia.module.base.view;

/**
 * A page that shows what its presenter loaded.
 */
public interface BaseView<T> {

    void onDataLoaded(T data);
}
