/*
 * Base Application that publishes itself as a static context as soon as the base context is
 * attached. It then has the subclass fill AppInfo and, when StartupGate allows, starts the
 * identifier SDK to store the OAID in AppInfo.
 */
package com.sylevia.base;

import android.app.Application;
import android.content.Context;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.sylevia.util.StartupGate;

public abstract class BaseApplication extends Application {

    protected static Application application;

    /**
     * 获取ApplicationContext
     *
     * @return applicationContext
     */
    public static Context getAppContext() {
        return application;
    }


    private void initIdentifierSdk() {
        if (!StartupGate.isEnabled()) {
            return;
        }
        // 初始化OAID
        try {
            JLibrary.InitEntry(this);
            MdidSdkHelper.InitSdk(this, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, IdSupplier _supplier) {
                    // Leaves the OAID unset when the device or supplier reports no support.
                    if (!isSupport || _supplier == null || !_supplier.isSupported()) {
                        return;
                    }
                    AppInfo.setOaid(_supplier.getOAID());
                }
            });
        } catch (Exception exception) {
        }
    }

    protected abstract void initAppInfo();

    @Override
    protected void attachBaseContext(final Context base) {
        super.attachBaseContext(base);
        // Set before initAppInfo and the SDK run, so code they call can already use getAppContext.
        application = this;
        initAppInfo();
        initIdentifierSdk();
    }
}
