package com.sylevia.home.huangli.presenter;

import com.sylevia.module.base.view.BasePresenterView;

public interface HuangLiView2 extends BasePresenterView {
}
