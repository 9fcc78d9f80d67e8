/*
 * Wraps the Umeng analytics SDK in a singleton. Each method skips null or blank input and swallows
 * any Throwable, so analytics failures never reach callers. init takes the key, onResume and
 * onPause pass on page lifecycle calls, and onEvent and the two report methods send events and
 * errors using the application context.
 */
package com.sylevia.feedback;

import android.content.Context;

import com.sylevia.base.AppInfo;
import com.sylevia.base.BaseApplication;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import kotlin.text.StringsKt;

public final class Analytics {
	public static final Analytics INSTANCE = new Analytics();

	private Analytics() {}

	/**
	 * A null or whitespace-only key makes the whole call a no-op, so nothing is configured. The
	 * key is passed to UMConfigure.init together with the device id from AppInfo.
	 */
	public final void init(String key) {
		boolean isBlank = true;

		if (key != null && !StringsKt.isBlank(key)) {
			isBlank = false;
		}
		if (!isBlank) {
			try {
				UMConfigure.init(BaseApplication.getAppContext(), key, AppInfo.getDeviceId(), 1, null);
				MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO);
				// Only in debug mode does this turn on SDK logging and log a small JSON object
				// with the device id and MAC address that DeviceConfig reports. It is logged under
				// the tag UMENG_TEST_DEVICE, and LogUtils itself also logs only in debug mode.
				if (AppInfo.isDebugMode()) {
					UMConfigure.setLogEnabled(true);
					StringBuilder sb = new StringBuilder();
					sb.append("{\"device_id\":\"");
					sb.append(DeviceConfig.getDeviceIdForGeneral(BaseApplication.getAppContext()));
					sb.append("\",\"mac\":\"");
					sb.append(DeviceConfig.getMac(BaseApplication.getAppContext()));
					sb.append("\"}");
					LogUtils.logInfo("UMENG_TEST_DEVICE", sb.toString());
				}
			} catch (Throwable unused) {
			}
		}
	}

	public final void onResume(Context context) {
		if (context != null) {
			try {
				MobclickAgent.onResume(context);
			} catch (Throwable unused) {
			}
		}
	}

	public final void reportErrorMessage(String errorMessage) {
		boolean isBlank = true;

		if (errorMessage != null && !StringsKt.isBlank(errorMessage)) {
			isBlank = false;
		}
		if (!isBlank) {
			try {
				MobclickAgent.reportError(BaseApplication.getAppContext(), errorMessage);
			} catch (Throwable unused) {
			}
		}
	}

	public final void onEvent(String eventName) {
		boolean isBlank = true;

		if (eventName != null && !StringsKt.isBlank(eventName)) {
			isBlank = false;
		}
		if (!isBlank) {
			try {
				MobclickAgent.onEvent(BaseApplication.getAppContext(), eventName);
				// When AppInfo.isAdEnabled() is true, the event name is also shown as a centred
				// toast through ToastUtils.showText.
				if (AppInfo.isAdEnabled()) {
					ToastUtils.INSTANCE.showText(eventName);
				}
			} catch (Throwable unused) {
			}
		}
	}

	public final void onPause(Context context) {
		if (context != null) {
			try {
				MobclickAgent.onPause(context);
			} catch (Throwable unused) {
			}
		}
	}

	public final void reportException(Throwable th) {
		if (th != null) {
			try {
				MobclickAgent.reportError(BaseApplication.getAppContext(), th);
			} catch (Throwable unused) {
			}
		}
	}

}
