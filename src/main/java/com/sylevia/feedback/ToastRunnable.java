/*
 * Carries toast text, duration and gravity to the main thread. There, run builds the toast through
 * ToastUtils.makeToast and shows it, ignoring any Exception.
 */
package com.sylevia.feedback;

final class ToastRunnable implements Runnable {
	final String text;
	final int duration;
	final int gravity;

	@Override
	public final void run() {
		try {
			ToastUtils.makeToast(ToastUtils.INSTANCE, text, duration, gravity).show();
		} catch (Exception unused) {
		}
	}

	ToastRunnable(String text, int duration, int gravity) {
		this.text = text;
		this.duration = duration;
		this.gravity = gravity;
	}
}
