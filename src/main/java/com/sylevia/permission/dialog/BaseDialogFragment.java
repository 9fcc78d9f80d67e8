/*
 * Base for the package's layout-driven dialogs. Subclasses supply a layout id, find their views in
 * initViews, and name a primary and a secondary button. onViewCreated marks the view as created
 * and calls initViews. onActivityCreated then styles the window, makes the dialog non-cancelable,
 * and wires both buttons so that a click reaches the private clickListener and then
 * externalClickListener. A dialog recreated from saved state is closed at once instead of being
 * shown again.
 */
package com.sylevia.permission.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.sylevia.epermission.DimenRes;
import com.sylevia.epermission.util.PermLog;
import com.sylevia.util2.click.ClickListenerWrapper;
import com.sylevia.q.click.DialogClickListener;
import com.sylevia.util2.click.ClickCallback;
import com.sylevia.permission.dialog.model.DialogConfig;

public abstract class BaseDialogFragment extends DialogFragment {
	/**
	 * True from onViewCreated until dismiss, dismissAllowingStateLoss or onDestroy; read through
	 * isViewCreated.
	 */
	private boolean viewCreated = false;
	/**
	 * Gate for getDialog. It is set true in onActivityCreated and cleared by the next getDialog
	 * call. Only that one call returns the real dialog; any later call, including from subclasses,
	 * gets null until onActivityCreated runs again.
	 */
	private boolean dialogAllowed = false;
	private DialogClickListener clickListener;

	@Deprecated
	public DialogClickListener externalClickListener = null;
	@Deprecated
	public DialogConfig config = null;

	public boolean isViewCreated() {
		return viewCreated;
	}

	public abstract void initViews(View rootView, Bundle savedInstanceState);

	public abstract View getSecondaryButton();

	public abstract View getPrimaryButton();

	public abstract int getLayoutId();

	public void onDialogCreated(Dialog dialog) {
	}

	private void disableCancel(Dialog dialog) {
		if (dialog != null) {
			// 点击外部或返回键禁用
			dialog.setCancelable(false);
			// 点击外部禁用
			dialog.setCanceledOnTouchOutside(false);
		}
	}

	private void removeTitleDivider(Dialog dialog) {
		try {
			if (dialog == null || dialog.getContext() == null) {
				return;
			}
			// The platform title divider id is looked up by name at run time; getIdentifier
			// returns 0 when the name is unknown, and any exception here is only printed.
			int titleDividerId = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
			View titleDivider = dialog.findViewById(titleDividerId);
			if (titleDivider != null) {
				titleDivider.setBackgroundColor(Color.TRANSPARENT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void applyWindowStyle(Dialog dialog) {
		if (dialog == null) {
			return;
		}

		removeTitleDivider(dialog);

		Window window = dialog.getWindow();
		if (window != null) {
			window.setDimAmount(0.5F);
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			// Width comes from the pms_dialog_width dimension and height wraps the content; the
			// window background is made transparent and dimming is set to half.
			window.setLayout((int) getResources().getDimension(DimenRes.pms_dialog_width),
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}


	@Override
	public void dismiss() {
		super.dismiss();
		viewCreated = false;
	}

	@Override
	public void dismissAllowingStateLoss() {
		super.dismissAllowingStateLoss();
		viewCreated = false;
	}

	@Override
	public Dialog getDialog() {
		if (!dialogAllowed) {
			return null;
		}
		// 允许后只返回一次 dialog
		dialogAllowed = false;
		return super.getDialog();
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		dialogAllowed = true;

		// This is the single call the gate allows, so the dialog is fetched once here and handed
		// to every helper below.
		Dialog dialog = getDialog();
		if (dialog != null) {
			applyWindowStyle(dialog);
			// onDialogCreated runs after the window style and before cancel is disabled, so a
			// subclass hook that makes the dialog cancelable is overridden.
			onDialogCreated(dialog);
			disableCancel(dialog);
		}

		View posiButton = getPrimaryButton();
		View negaButton = getSecondaryButton();

		if (posiButton != null) {
			// Clicks pass through ClickListenerWrapper, then go to clickListener and
			// externalClickListener in that order; either may be null.
			posiButton.setOnClickListener(new ClickListenerWrapper(new ClickCallback() {
				@Override
				public void onClick(View v) {
					if (clickListener != null) {
						clickListener.onPositiveClick(v);
					}

					if (externalClickListener != null) {
						externalClickListener.onPositiveClick(v);
					}
				}
			}));
		}
		if (negaButton != null) {
			negaButton.setOnClickListener(new ClickListenerWrapper(new ClickCallback() {
				@Override
				public void onClick(View v) {

					if (clickListener != null) {
						clickListener.onNegativeClick(v);
					}

					if (externalClickListener != null) {
						externalClickListener.onNegativeClick(v);
					}

				}
			}));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(getLayoutId(), container, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		viewCreated = false;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Marks the bundle so that onViewStateRestored can tell a recreated dialog from a fresh
		// one.
		outState.putBoolean("isRestored", true);
		super.onSaveInstanceState(outState);
		PermLog.debug("onSaveInstanceState " + this.getClass().getSimpleName());
	}

	@Override
	public final void onViewCreated(View rootView, Bundle savedInstanceState) {
		super.onViewCreated(rootView, savedInstanceState);
		viewCreated = true;
		initViews(rootView, savedInstanceState);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		// 从保存状态恢复的弹窗直接关闭
		if (savedInstanceState != null && savedInstanceState.getBoolean("isRestored", false)) {
			// Uses dismissAllowingStateLoss and only prints any exception thrown while dismissing.
			try {
				dismissAllowingStateLoss();
				PermLog.debug("onViewStateRestored dismissAllowingStateLoss " + this.getClass().getSimpleName());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
