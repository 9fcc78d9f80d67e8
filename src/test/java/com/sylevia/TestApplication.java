package com.sylevia;

import com.sylevia.base.AppInfo;
import com.sylevia.base.BaseApplication;

/**
 * Stands in for CalendarApplication, which is still left out of the build: the same app info,
 * set through BaseApplication's start-up.
 */
public class TestApplication extends BaseApplication {
    @Override
    protected void initAppInfo() {
        AppInfo.init("com.sylevia.calendar", 1, "1.0", false, false, "瑞历万年历日历");
    }
}
