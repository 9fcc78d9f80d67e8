package com.sylevia.calendartab;

import com.sylevia.mvp.base.presenter.BasePresenterView;

/**
 * 日历Tab 的 Presenter 契约，由 {@link CalendarTabPresenter} 实现。
 */
public interface CalendarTabContract extends BasePresenterView {
}
