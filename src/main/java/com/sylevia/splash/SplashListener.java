package com.sylevia.splash;

public interface SplashListener {
    /**
     * 开屏广告曝光
     */
    void onExposed();

    /**
     * 开屏广告展示
     */
    void onPresent();

    /**
     * 开屏广告关闭
     */
    void onDismissed();

    /**
     * 开屏广告点击
     */
    void onAdClicked();

    /**
     * 开屏广告失败，客户端兜底
     *
     * @param type 1:广点通 2:头条
     */
    void onFallback(int type);

    /**
     * 开屏广告倒计时
     */
    void onCountdown(int second);
}
