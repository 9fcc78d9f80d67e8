/*
 * Privacy dialog that takes the primary config from a DualConfig and applies it to its views once
 * initViews has found them. The highlight flag picks one of two button sets: a positive and
 * negative pair inside confirmLayout with the close icon hidden, or a single known button with the
 * close icon shown. getPrimaryButton and getSecondaryButton follow the same flag, so the base
 * class wires clicks to whichever pair is visible. The content text is built by PrivacyTextHelper,
 * with spans tied to externalClickListener.
 */
package com.sylevia.permission.dialog;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylevia.epermission.IdRes;
import com.sylevia.epermission.LayoutRes;
import com.sylevia.epermission.ResourceIds;
import com.sylevia.permission.dialog.model.PrivacyTextConfig;
import com.sylevia.q.model.DualConfig;
import com.sylevia.permission.util.DrawableUtils;
import com.sylevia.permission.util.PrivacyTextHelper;

public class PrivacyDialogFragment extends CommonDialogFragment {

	/**
	 * Null until setConfig gets a non-null DualConfig. While null, bindConfig leaves the layout's
	 * own texts, colors and visibilities in place.
	 */
	private PrivacyTextConfig dialogConfig;

	private ImageView closeButton;
	private TextView titleView;
	private TextView contentView;
	private TextView knownButton;
	private TextView positiveButton;
	private TextView negativeButton;

	private LinearLayout confirmLayout;

	/**
	 * Must be called before the view is created, because the config is read only from initViews. A
	 * null argument keeps any earlier config.
	 */
	public void setConfig(DualConfig dualConfig) {
		if (dualConfig != null) {
			this.dialogConfig = dualConfig.primaryConfig;
		}
	}

	private void bindConfig() {
		if (dialogConfig != null) {
			if (!TextUtils.isEmpty(dialogConfig.title)) {
				titleView.setText(dialogConfig.title);
			}

			if (!TextUtils.isEmpty(dialogConfig.positiveText)) {
				// With highlight, the text goes to the positive button, otherwise to the known
				// button. positiveTextColor below is applied to positiveButton in both cases.
				if (dialogConfig.highlight) {
					positiveButton.setText(dialogConfig.positiveText);
				} else {
					knownButton.setText(dialogConfig.positiveText);
				}
			}
			if (dialogConfig.positiveTextColor != 0) {
				positiveButton.setTextColor(dialogConfig.positiveTextColor);
			}
			if (!TextUtils.isEmpty(dialogConfig.negativeText)) {
				negativeButton.setText(dialogConfig.negativeText);
			}
			if (dialogConfig.negativeTextColor != 0) {
				negativeButton.setTextColor(dialogConfig.negativeTextColor);
			}

			// 有背景资源则优先使用，否则用颜色值生成背景
			if (dialogConfig.positiveBgResId != 0) {
				if (dialogConfig.highlight) {
					positiveButton.setBackgroundResource(dialogConfig.positiveBgResId);
				} else {
					knownButton.setBackgroundResource(dialogConfig.positiveBgResId);
				}
			} else {
				if (dialogConfig.positiveBgColor == 0) {
					// A zero color counts as unset, so the default is written back into the config
					// and is reused if bindConfig runs again.
					dialogConfig.positiveBgColor = Color.parseColor("#FF3097FD");
				}
				Drawable drawable = DrawableUtils
						.createRoundedSelector(getContext(),
								dialogConfig.positiveBgColor,
								dialogConfig.positiveRadius,
								false);
				if (drawable != null) {
					if (dialogConfig.highlight) {
						positiveButton.setBackgroundDrawable(drawable);
					} else {
						knownButton.setBackgroundDrawable(drawable);
					}
				}
			}

			// A background resource id wins over the color. On the color path, a null drawable
			// leaves the existing background.
			if (dialogConfig.negativeBgResId != 0) {
				negativeButton.setBackgroundResource(dialogConfig.negativeBgResId);
			} else {
				if (dialogConfig.negativeBgColor == 0) {
					// Zero again counts as unset; the negative button defaults to opaque white.
					dialogConfig.negativeBgColor = Color.parseColor("#FFFFFFFF");
				}
				Drawable drawable = DrawableUtils
						.createRoundedSelector(getContext(),
								dialogConfig.negativeBgColor,
								dialogConfig.negativeRadius,
								true);
				if (drawable != null) {
					negativeButton.setBackgroundDrawable(drawable);
				}
			}

			// Visibility is switched only inside the non-null config branch, so with no config the
			// layout's defaults decide which buttons show.
			if (dialogConfig.highlight) {
				closeButton.setVisibility(View.INVISIBLE);
				knownButton.setVisibility(View.GONE);
				confirmLayout.setVisibility(View.VISIBLE);
			} else {
				closeButton.setVisibility(View.VISIBLE);
				knownButton.setVisibility(View.VISIBLE);
				confirmLayout.setVisibility(View.GONE);
			}
		}

		// Runs even when dialogConfig is null, so the content is always set. The transparent
		// highlight color hides the tap highlight on spans, and LinkMovementMethod makes them
		// respond to taps.
		SpannableStringBuilder strBuilder = PrivacyTextHelper.buildPrivacySpannable(getContext(), ResourceIds.pms_privacy_content, dialogConfig, externalClickListener);
		contentView.setHighlightColor(Color.TRANSPARENT);
		contentView.setText(strBuilder);
		contentView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	public View getSecondaryButton() {
		// Returns the button of the visible set. The base class calls these only after initViews
		// has filled the fields.
		if (dialogConfig != null && dialogConfig.highlight) {
			return negativeButton;
		} else {
			return closeButton;
		}
	}

	@Override
	public View getPrimaryButton() {
		if (dialogConfig != null && dialogConfig.highlight) {
			return positiveButton;
		} else {
			return knownButton;
		}
	}

	@Override
	public int getLayoutId() {
		return LayoutRes.pms_dialog_privacy;
	}

	@Override
	public void initViews(View rootView, Bundle savedInstanceState) {
		// Every view must be found before bindConfig, which uses them without null checks.
		titleView = rootView.findViewById(IdRes.pms_title_tv);
		contentView = rootView.findViewById(IdRes.pms_privacy_content_tv);
		knownButton = rootView.findViewById(IdRes.pms_privacy_known_btn);
		confirmLayout = rootView.findViewById(IdRes.pms_privacy_confirm_layout);
		positiveButton = rootView.findViewById(IdRes.pms_positive_btn);
		negativeButton = rootView.findViewById(IdRes.pms_negative_btn);
		closeButton = rootView.findViewById(IdRes.pms_close_iv);

		bindConfig();
	}
}
