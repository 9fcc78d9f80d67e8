/*
 * Builds the clickable privacy sentence. It formats a string resource with the app name and can
 * swap in a configured sentence and placeholder. It then replaces the first placeholder with the
 * privacy-policy label and the next with the user-agreement label. Each label found is marked with
 * an ActionClickableSpan carrying code 0 or 1 and the link color. getAppName supplies the label
 * read from PackageManager.
 */
package com.sylevia.permission.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.sylevia.q.callback.DialogActionListener;
import com.sylevia.q.click.DialogClickListener;
import com.sylevia.permission.dialog.model.PrivacyTextConfig;
import com.sylevia.permission.dialog.ActionClickableSpan;

/**
 * 隐私政策字符串工具类
 */
public class PrivacyTextHelper {

    /**
     * Returns an empty builder for a null context. On any exception the error is printed and
     * whatever was appended so far is returned, which can be text without spans.
     */
    public static SpannableStringBuilder buildPrivacySpannable(Context context, int strId, PrivacyTextConfig config, DialogClickListener listener) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (context == null)
            return ssb;

        DialogActionListener callback = null;
        // Only a DialogActionListener reaches the spans; any other listener leaves the callback
        // null.
        if (listener instanceof DialogActionListener) {
            callback = (DialogActionListener) listener;
        }

        try {

            //提取app名称
            String appName = getAppName(context);
            // The app name fills up to three format arguments. A null name is formatted as the
            // text null.
            String oriLabelContent = context.getString(strId, appName, appName, appName);

            String PRIVACY_HOLDER = "#HOLDER#";

            int color;
            String privacyText = "《隐私政策》";
            String userAgreementText = "《用户协议》";

            if (config != null) {
                // The custom sentence is used only together with a non-empty placeholder. If
                // either is missing, both defaults stay.
                if (!TextUtils.isEmpty(config.content) && !TextUtils.isEmpty(config.placeholder)) {
                    oriLabelContent = config.content;
                    PRIVACY_HOLDER = config.placeholder;
                }

                if (config.linkColor != 0) {
                    color = config.linkColor;
                } else {
                    color = Color.parseColor("#3097FD");
                }

                if (!TextUtils.isEmpty(config.privacyPolicyText))
                    privacyText = config.privacyPolicyText;
                if (!TextUtils.isEmpty(config.userAgreementText))
                    userAgreementText = config.userAgreementText;
            } else {
                color = Color.parseColor("#3097FD");
            }

            // replaceFirst treats the placeholder as a regular expression and the label as a
            // replacement pattern, so characters such as '.' or '$' keep their regex meaning.
            // Example: "Read #HOLDER# and #HOLDER#." becomes "Read 《隐私政策》 and 《用户协议》.", which
            // gives privacyStart 5 and a span over the 6 label characters.
            if (oriLabelContent.indexOf(PRIVACY_HOLDER) != -1) {
                oriLabelContent = oriLabelContent.replaceFirst(PRIVACY_HOLDER, privacyText);
            }
            // indexOf finds the first occurrence, which is earlier than the replaced spot if the
            // label text already appears before it. A result of -1 means no span is set.
            int privacyStart = oriLabelContent.indexOf(privacyText);

            if (oriLabelContent.indexOf(PRIVACY_HOLDER) != -1) {
                oriLabelContent = oriLabelContent.replaceFirst(PRIVACY_HOLDER, userAgreementText);
            }
            int protocolStart = oriLabelContent.indexOf(userAgreementText);

            ssb.append(oriLabelContent);

            // 0：隐私政策，1：用户协议
            if (privacyStart != -1)
                ssb.setSpan(new ActionClickableSpan(0, color, callback), privacyStart, privacyStart + privacyText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (protocolStart != -1)
                ssb.setSpan(new ActionClickableSpan(1, color, callback), protocolStart, protocolStart + userAgreementText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ssb;
    }


    /**
     * 提取app名称
     *
     * @param context 用以取得包名来取到app名称
     */
    public static String getAppName(Context context) {
        // Returns null for a null context, an empty package name or a failed lookup.
        if (context == null)
            return null;

        String pkgName = context.getPackageName();
        String appName = null;
        if (!TextUtils.isEmpty(pkgName)) {
            try {
                PackageManager pm = context.getPackageManager();
                appName = String.valueOf(pm.getApplicationLabel(pm.getApplicationInfo(pkgName, 0)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return appName;
    }
}
