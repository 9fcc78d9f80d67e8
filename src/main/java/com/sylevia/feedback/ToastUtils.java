/*
 * Shows custom-layout toasts on the main thread. showToastInternal drops null or blank text and a
 * null app context, then posts a ToastRunnable, which builds the view through makeToast and
 * createToast.
 */
package com.sylevia.feedback;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sylevia.base.BaseApplication;
import com.sylevia.base.NotificationIds;
import com.sylevia.base.NotificationLayouts;
import com.sylevia.base.StringResources;
import com.sylevia.thread.ThreadUtils;

import kotlin.text.StringsKt;

public final class ToastUtils {
	public static final ToastUtils INSTANCE = new ToastUtils();

	private ToastUtils() {}

	/**
	 * A static bridge so that ToastRunnable can reach the private createToast.
	 */
	public static final Toast makeToast(ToastUtils utils, String text, int toastTime, int gravity) {
		return utils.createToast(text, toastTime, gravity);
	}

	public final void showToast(String str) {
		// Duration 0 is Toast.LENGTH_SHORT, and gravity -1 selects the bottom placement in
		// createToast.
		showToastInternal(str, 0, -1);
	}

	private final void showToastInternal(String str, int toastTime, int gravity) {
		if (str != null && !StringsKt.isBlank(str) && BaseApplication.getAppContext() != null) {
			ThreadUtils.runOnMainThread(new ToastRunnable(str, toastTime, gravity));
		}
	}

	public final void showNetworkError() {
		showResource(StringResources.network_error);
	}

	/**
	 * A bad resource id throws inside getString, and the exception is swallowed, so nothing is
	 * shown.
	 */
	public final void showResource(int i) {
		try {
			String string = BaseApplication.getAppContext().getString(i);
			showToast(string);


		} catch (Throwable th) {

		}
	}

	public final void showText(String text) {
		// 17 is Gravity.CENTER, used with no offset.
		showToastInternal(text, 0, 17);
	}

	private final Toast createToast(String text, int toastTime, int gravity) {
		Toast toast = new Toast(BaseApplication.getAppContext());
		View inflate = LayoutInflater.from(BaseApplication.getAppContext()).inflate(NotificationLayouts.view_toast, null);
		((TextView) inflate.findViewById(NotificationIds.tv_toast)).setText(text);
		toast.setView(inflate);
		toast.setDuration(toastTime);
		// 81 is Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, placed 130dp up from the bottom.
		if (gravity == -1) {
			toast.setGravity(81, 0, DpUtils.dpToPx(130.0f));
		} else {
			toast.setGravity(gravity, 0, 0);
		}
		return toast;
	}
}
