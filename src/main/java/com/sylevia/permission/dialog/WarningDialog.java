/*
 * Shows a one-button warning dialog. mode picks the layout and also which positive-button id
 * initViews looks up. setConfig and setMode only store values. initViews binds the views,
 * mergeConfig fills empty fields of the dialog-specific config from the inherited one, and
 * applyConfig writes texts, icon, background and button style. The title, detail title, icon and
 * background views are null-checked, so a layout without them is tolerated.
 */
package com.sylevia.permission.dialog;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylevia.epermission.IdRes;
import com.sylevia.epermission.LayoutRes;
import com.sylevia.permission.dialog.model.DialogConfig;
import com.sylevia.permission.util.DrawableUtils;

public class WarningDialog extends CommonDialogFragment {
    private int mode = 0; // 0为普通告警布局，其他为运行时告警布局
    /**
     * Dialog-specific config. It is filled from the inherited config and altered in place by both
     * configure steps.
     */
    private DialogConfig config3 = null;

    /**
     * A null config3 adopts the inherited object itself. Otherwise the texts are inherited when
     * empty, and icon and background are inherited when null. Button colors and resources are not
     * merged.
     */
    private void mergeConfig() {
        if (config == null || config3 == null) {
            if (config != null) {
                config3 = config;
            }
            return;
        }

        if (TextUtils.isEmpty(config3.title)) {
            config3.title = config.title;
        }
        if (TextUtils.isEmpty(config3.detailTitle)) {
            config3.detailTitle = config.detailTitle;
        }
        if (TextUtils.isEmpty(config3.detailContent)) {
            config3.detailContent = config.detailContent;
        }
        if (config3.icon == null) {
            config3.icon = config.icon;
        }
        if (config3.background == null) {
            config3.background = config.background;
        }
        if (TextUtils.isEmpty(config3.positiveText)) {
            config3.positiveText = config.positiveText;
        }
    }

    private void applyConfig() {

        if (config3 == null)
            return;

        if (!TextUtils.isEmpty(config3.title)) {
            if (titleTv != null)
                titleTv.setText(config3.title);
        }
        if (!TextUtils.isEmpty(config3.detailTitle)) {
            if (warningTitleTv != null)
                warningTitleTv.setText(config3.detailTitle);
        }
        // The content view is made visible only when text is present. Without text it keeps the
        // layout's visibility unless the icon is missing too.
        if (!TextUtils.isEmpty(config3.detailContent)) {
            warningContentTv.setText(config3.detailContent);
            warningContentTv.setVisibility(View.VISIBLE);
        }

        Drawable iconDrawable = config3.icon;
        if (iconDrawable != null && iconIv != null) {
            iconIv.setImageDrawable(iconDrawable);
            iconIv.setVisibility(View.VISIBLE);
        }

        // Only the case where both are empty hides both views. For example, an icon with no
        // content shows the icon and leaves the content view as the layout defines it.
        if (config3.icon == null && TextUtils.isEmpty(config3.detailContent)) {
            //图标和描述都为空的时候隐藏
            if (iconIv != null)
                iconIv.setVisibility(View.GONE);
            if (warningContentTv != null)
                warningContentTv.setVisibility(View.GONE);
        }

        // The background image is replaced only when one is supplied.
        Drawable bgDrawable = config3.background;
        if (bgDrawable != null && bgIv != null) {
            bgIv.setImageDrawable(bgDrawable);
        }

        if (!TextUtils.isEmpty(config3.positiveText)) {
            positiveBtn.setText(config3.positiveText);
        }

        if (config3.positiveTextColor != 0) {
            positiveBtn.setTextColor(config3.positiveTextColor);
        }
        // A background resource takes precedence over color and radius. Otherwise a rounded
        // selector is built from the color, and a fixed default color is stored into config3 when
        // unset.
        if (config3.positiveBgResId != 0) {
            positiveBtn.setBackgroundResource(config3.positiveBgResId);
        } else {
            if (config3.positiveBgColor == 0) {
                config3.positiveBgColor = Color.parseColor("#FF3097FD");
            }
            Drawable drawable = DrawableUtils.createRoundedSelector(getContext(), config3.positiveBgColor, config3.positiveRadius, false);
            if (drawable != null) {
                positiveBtn.setBackgroundDrawable(drawable);
            }
        }
    }

    public void setConfig(DialogConfig config) {
        this.config3 = config;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * This is a single-button dialog, so it has no secondary view.
     */
    @Override
    public View getSecondaryButton() {
        return null;
    }

    @Override
    public View getPrimaryButton() {
        return positiveBtn;
    }

    @Override
    public int getLayoutId() {
        // Must agree with the branch in initViews, since both read mode. Changing mode between
        // inflating the layout and binding the views would look up the other layout's button id.
        return mode == 0 ? LayoutRes.pms_dialog_warning : LayoutRes.pms_dialog_runtime_warning;
    }

    @Override
    public void initViews(View v, Bundle savedInstanceState) {
        titleTv = (TextView) v.findViewById(IdRes.pms_title_tv);
        warningTitleTv = (TextView) v.findViewById(IdRes.pms_warning_title_tv);
        warningContentTv = (TextView) v.findViewById(IdRes.pms_warning_content_tv);

        if (mode == 0) {
            positiveBtn = (TextView) v.findViewById(IdRes.pms_warning_positive_btn);
        }else {
            positiveBtn = (TextView) v.findViewById(IdRes.pms_runtime_warning_positive_btn);
        }
        iconIv = (ImageView) v.findViewById(IdRes.pms_warning_icon_iv);
        bgIv = (ImageView) v.findViewById(IdRes.pms_warning_bg_iv);
        mergeConfig();
        applyConfig();
    }

    private TextView titleTv;
    private TextView warningTitleTv;
    private TextView warningContentTv;
    private TextView positiveBtn;
    private ImageView iconIv;
    private ImageView bgIv;
}
