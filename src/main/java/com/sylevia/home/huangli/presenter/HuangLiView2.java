package com.sylevia.home.huangli.presenter;

import com.sylevia.module.base.view.BasePresenterView;

/**
 * The almanac tab's presenter: the page's start loads the tab, its destroy detaches the view.
 */
public interface HuangLiView2 extends BasePresenterView {

    void load();

    void detachView();

    @Override
    default void start() {
        load();
    }

    @Override
    default void destroy() {
        detachView();
    }
}
