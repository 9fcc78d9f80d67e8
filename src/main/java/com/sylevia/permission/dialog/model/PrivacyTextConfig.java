/*
 * Holds the overrides PrivacyTextHelper reads for the privacy prompt: a custom sentence and
 * placeholder, both link labels and the link color, plus a title flag and a custom dialog.
 */
package com.sylevia.permission.dialog.model;

import com.sylevia.permission.dialog.BaseDialogFragment;

public class PrivacyTextConfig extends BaseDialogConfig {
    /**
     * 隐私协议提示框文字，用占位符指代隐私协议和用户协议
     */
    public String content;

    /**
     * 隐私协议提示框文字中的占位符，替换默认的 #HOLDER#
     */
    public String placeholder;

    /**
     * 隐私协议提示框，隐私协议文字，如《隐私政策》
     */
    public String privacyPolicyText;


    /**
     * 隐私协议提示框，用户协议文字，如《用户协议》
     */
    public String userAgreementText;


    /**
     * 隐私協議提示框，隐私協議 协议文字颜色
     */
    public int linkColor;

    public boolean showTitle;

    /**
     * 继承自 BaseDialogFragment 的隐私協議框
     */
    public BaseDialogFragment customDialog;

}
