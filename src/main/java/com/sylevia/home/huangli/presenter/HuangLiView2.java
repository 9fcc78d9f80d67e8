package com.sylevia.home.huangli.presenter;

import com.sylevia.home.base.presenter.BasePresenterView;

public interface HuangLiView2 extends BasePresenterView {
}
