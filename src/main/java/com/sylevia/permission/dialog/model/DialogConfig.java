package com.sylevia.permission.dialog.model;

import android.graphics.drawable.Drawable;

import com.sylevia.permission.dialog.BaseDialogFragment;

/**
 * Text and images for the denied-permission and warning dialogs; empty or null fields fall back to
 * the shared config or layout defaults.
 */
public class DialogConfig extends BaseDialogConfig {
    /**
     * 被拒深度提示框 / 告警弹窗，标题
     */
    public String detailTitle;
    /**
     * 被拒深度提示框 / 告警弹窗, 描述
     */
    public String detailContent;
    /**
     * 告警弹窗 icon
     */
    public Drawable icon;
    /**
     * 告警弹窗 背景图
     */
    public Drawable background;

    /**
     * 继承自 BaseDialogFragment 的dialog
     */
    public BaseDialogFragment customDialog;

}
