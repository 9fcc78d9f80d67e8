package com.sylevia.calendartab;

import com.sylevia.module.base.view.BasePresenterView;

/**
 * The calendar tab's presenter: the page's start loads the tab, its destroy detaches the view.
 */
public interface CalendarTabContract extends BasePresenterView {

    void loadCalendarTab();

    void detach();

    @Override
    default void start() {
        loadCalendarTab();
    }

    @Override
    default void destroy() {
        detach();
    }
}
