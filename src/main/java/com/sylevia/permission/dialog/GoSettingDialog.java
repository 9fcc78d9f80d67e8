/*
 * Shows the dialog that sends the user to the system settings screen, styled from two DialogConfig
 * objects. setConfig and setMode only store values. Nothing reaches the views until initViews
 * runs: it binds the five text views, then mergeConfig fills blank text fields of the
 * dialog-specific config from the inherited one, then applyConfig copies the result onto the
 * views. Mode 1 gives a positive and a negative button, and any other mode gives a single positive
 * button with side margins. Both configure steps write values back into the config object they
 * were given.
 */
package com.sylevia.permission.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylevia.epermission.IdRes;
import com.sylevia.epermission.LayoutRes;
import com.sylevia.epermission.ResourceIds;
import com.sylevia.permission.dialog.model.DialogConfig;
import com.sylevia.permission.util.DrawableUtils;

public class GoSettingDialog extends CommonDialogFragment {

    /**
     * A value of 1 shows the negative button next to the positive one, and every other value hides
     * it. It is read only in applyConfig, so it must be set before initViews runs.
     */
    private int mode = 0;
    /**
     * Dialog-specific config from setConfig. Its blank text fields are filled from the inherited
     * config, and the object is modified in place.
     */
    private DialogConfig config2 = null;

    /**
     * With either config missing there is nothing to merge. A null config2 adopts the inherited
     * object itself, so later writes reach both, and a null inherited config leaves config2 as it
     * is.
     */
    private void mergeConfig() {
        if (config == null || config2 == null) {
            if (config != null){
                config2 = config;
            }
            return;
        }

        // Only the five text fields are merged. Colors, radii and background resources come from
        // config2 alone.
        if (TextUtils.isEmpty(config2.title)) {
            config2.title = config.title;
        }
        if (TextUtils.isEmpty(config2.detailTitle)) {
            config2.detailTitle = config.detailTitle;
        }
        if (TextUtils.isEmpty(config2.detailContent)) {
            config2.detailContent = config.detailContent;
        }

        if (TextUtils.isEmpty(config2.positiveText)) {
            config2.positiveText = config.positiveText;
        }
        if (TextUtils.isEmpty(config2.negativeText)) {
            config2.negativeText = config.negativeText;
        }
    }

    private void applyConfig() {
        Activity activity = getActivity();
        // Without a config, the layout's own texts and styles stay. The activity is needed to
        // resolve strings and to convert dp values.
        if (config2 == null || activity == null)
            return;

        // Empty strings are skipped so the text built into the layout remains.
        if (!TextUtils.isEmpty(config2.title)) {
            titleTv.setText(config2.title);
        }
        if (!TextUtils.isEmpty(config2.detailTitle)) {
            foreverRejectTitleTv.setText(config2.detailTitle);
        }
        if (!TextUtils.isEmpty(config2.detailContent)) {
            foreverRejectContentTv.setText(config2.detailContent);
        }

        if (config2.positiveTextColor != 0) {
            positiveBtn.setTextColor(config2.positiveTextColor);
        }
        // A background resource takes precedence over color and radius. Otherwise a rounded
        // selector is built from the color, and a fixed default color is stored into config2 when
        // none was set.
        if (config2.positiveBgResId != 0) {
            positiveBtn.setBackgroundResource(config2.positiveBgResId);
        } else {
            if (config2.positiveBgColor == 0) {
                config2.positiveBgColor = Color.parseColor("#FF3097FD");
            }
            Drawable drawable = DrawableUtils.createRoundedSelector(activity, config2.positiveBgColor, config2.positiveRadius, false);
            if (drawable != null) {
                positiveBtn.setBackgroundDrawable(drawable);
            }
        }
        // Fetched once and adjusted in either branch. The null check covers a button that has no
        // layout params.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) positiveBtn.getLayoutParams();
        // In two-button mode the positive text switches to the go-right-now string and its side
        // margins drop to zero. The negative button gets the same resource-or-rounded-color
        // styling, with its own default color written back when unset.
        if (mode == 1) {
            negativeBtn.setVisibility(View.VISIBLE);
            positiveBtn.setText(activity.getString(ResourceIds.go_setting_right_now));

            if (params != null) {
                params.leftMargin = 0;
                params.rightMargin = 0;
                positiveBtn.setLayoutParams(params);
            }

            if (config2.negativeTextColor != 0) {
                negativeBtn.setTextColor(config2.negativeTextColor);
            }
            if (config2.negativeBgResId != 0) {
                negativeBtn.setBackgroundResource(config2.negativeBgResId);
            }else {
                if (config2.negativeBgColor == 0) {
                    config2.negativeBgColor = Color.parseColor("#FFFFFFFF");
                }
                Drawable drawable = DrawableUtils.createRoundedSelector(activity, config2.negativeBgColor, config2.negativeRadius, true);
                if (drawable != null) {
                    negativeBtn.setBackgroundDrawable(drawable);
                }
            }
        } else {
            // In single-button mode the negative button is hidden, and the positive button gets
            // 30dp side margins, converted to pixels for this activity.
            negativeBtn.setVisibility(View.GONE);
            positiveBtn.setText(activity.getString(ResourceIds.pms_go_setting));

            if (params != null) {
                params.leftMargin = DrawableUtils.dpToPx(activity, 30.0F);
                params.rightMargin = DrawableUtils.dpToPx(activity, 30.0F);
                positiveBtn.setLayoutParams(params);
            }
        }

        // This runs after the mode branch, so a configured positive text replaces the mode's
        // default string. Negative text is applied even while that button is hidden.
        if (!TextUtils.isEmpty(config2.positiveText)) {
            positiveBtn.setText(config2.positiveText);
        }
        if (!TextUtils.isEmpty(config2.negativeText)) {
            negativeBtn.setText(config2.negativeText);
        }
    }

    public void setConfig(DialogConfig config) {
        this.config2 = config;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Returns the bound negative view. It is null before initViews, and in single-button mode it
     * exists but is GONE.
     */
    @Override
    public View getSecondaryButton() {
        return negativeBtn;
    }

    @Override
    public View getPrimaryButton() {
        return positiveBtn;
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.pms_dialog_setting;
    }

    @Override
    public void initViews(View v, Bundle savedInstanceState) {
        // Views must be bound before applyConfig, which uses them without null checks. Merging
        // must come before applying so inherited texts are shown.
        titleTv = (TextView) v.findViewById(IdRes.pms_title_tv);
        foreverRejectTitleTv = (TextView) v.findViewById(IdRes.pms_forever_reject_title_tv);
        foreverRejectContentTv = (TextView) v.findViewById(IdRes.pms_forever_reject_content_tv);
        positiveBtn = (TextView) v.findViewById(IdRes.pms_positive_btn);
        negativeBtn = (TextView) v.findViewById(IdRes.pms_negative_btn);
        mergeConfig();
        applyConfig();
    }

    private TextView titleTv;
    private TextView foreverRejectTitleTv;
    private TextView foreverRejectContentTv;
    private TextView positiveBtn;
    private TextView negativeBtn;

}
