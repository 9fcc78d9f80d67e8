package com.sylevia.module.base.view;

/**
 * A page's presenter: the page starts its loading and destroys it with the view.
 */
public interface BasePresenterView {

    default void start() {
    }

    default void destroy() {
    }
}
