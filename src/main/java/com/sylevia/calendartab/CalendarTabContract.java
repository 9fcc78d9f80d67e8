package com.sylevia.calendartab;

import com.sylevia.module.base.view.BasePresenterView;

/**
 * 日历Tab 的 Presenter 契约，由 {@link CalendarTabPresenter} 实现。
 */
public interface CalendarTabContract extends BasePresenterView {
}
