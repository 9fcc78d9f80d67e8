/*
 * Warning dialog with a fixed positive and negative button pair, styled from a PrivacyTextConfig
 * set before the view is created. initViews finds the four views, and bindConfig copies over the
 * title, button texts, text colors and backgrounds, building rounded backgrounds from colors when
 * no resource id is given. The content is the warning text built by PrivacyTextHelper, with spans
 * wired to externalClickListener. The base class wires the two buttons to the dialog click
 * listeners.
 */
package com.sylevia.permission.dialog;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.sylevia.epermission.IdRes;
import com.sylevia.epermission.LayoutRes;
import com.sylevia.epermission.ResourceIds;
import com.sylevia.permission.dialog.model.PrivacyTextConfig;
import com.sylevia.permission.util.DrawableUtils;
import com.sylevia.permission.util.PrivacyTextHelper;

public class WarningDialogFragment extends CommonDialogFragment {

    private PrivacyTextConfig dialogConfig;

    private TextView titleView;
    private TextView contentView;
    private TextView negativeButton;
    private TextView positiveButton;

    /**
     * Stores the config as given; null is allowed and keeps the layout defaults. Call this before
     * the view is created, because only initViews reads it.
     */
    public void setConfig(PrivacyTextConfig config) {
        this.dialogConfig = config;
    }

    private void bindConfig() {
        if (dialogConfig != null) {
            // Empty or null texts and zero colors count as unset and keep what the layout defines.
            if (!TextUtils.isEmpty(dialogConfig.title)) {
                titleView.setText(dialogConfig.title);
            }
            if (!TextUtils.isEmpty(dialogConfig.positiveText)) {
                positiveButton.setText(dialogConfig.positiveText);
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
                positiveButton.setBackgroundResource(dialogConfig.positiveBgResId);
            } else {
                if (dialogConfig.positiveBgColor == 0) {
                    // Zero means no color, so the default is written back into the config and is
                    // reused on later binds.
                    dialogConfig.positiveBgColor = Color.parseColor("#FF3097FD");
                }
                Drawable drawable = DrawableUtils
                        .createRoundedSelector(getContext(),
                                dialogConfig.positiveBgColor,
                                dialogConfig.positiveRadius,
                                false);
                if (drawable != null) {
                    positiveButton.setBackgroundDrawable(drawable);
                }
            }

            // A background resource id wins over the color. The color path builds a drawable with
            // createRoundedSelector and keeps the old background if it returns null.
            if (dialogConfig.negativeBgResId != 0) {
                negativeButton.setBackgroundResource(dialogConfig.negativeBgResId);
            } else {
                if (dialogConfig.negativeBgColor == 0) {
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
        }

        // Built even when the config is null, using the warning content resource instead of the
        // privacy one.
        SpannableStringBuilder strBuilder = PrivacyTextHelper.buildPrivacySpannable(getContext(), ResourceIds.pms_privacy_warning_content, dialogConfig, externalClickListener);

        contentView.setHighlightColor(Color.TRANSPARENT);
        contentView.setText(strBuilder);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public View getSecondaryButton() {
        return negativeButton;
    }

    @Override
    public View getPrimaryButton() {
        return positiveButton;
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.pms_dialog_privacy_warning;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        titleView = rootView.findViewById(IdRes.pms_privacy_warning_title_tv);
        contentView = rootView.findViewById(IdRes.pms_privacy_warning_content_tv);
        // The button ids match the privacy layout, while the title and content use warning ids.
        positiveButton = rootView.findViewById(IdRes.pms_positive_btn);
        negativeButton = rootView.findViewById(IdRes.pms_negative_btn);
        bindConfig();
    }
}
