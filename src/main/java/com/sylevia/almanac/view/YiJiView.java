/*
 * Shows a list of YiJiItem in two columns inflated from item_huangli_trans_yiji, 宜 in yiLayout and
 * 忌 in jiLayout. setItems clears both columns, adds a heading and a detail TextView for each
 * entry, and puts a "无" placeholder in any column left without entries. hasYi and hasJi are the
 * state shared between setItems and addEntry. They are reset at the start of each call.
 */
package com.sylevia.almanac.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylevia.almanac.model.YiJiItem;
import com.sylevia.calendar.R;
import com.sylevia.util2.DisplayUtils;

import java.util.List;

/**
 * 宜忌的布局，分别列出宜和忌的条目
 */

public class YiJiView extends FrameLayout {
    private LinearLayout yiLayout;
    private LinearLayout jiLayout;
    /**
     * Reset in setItems and set by addEntry; together they decide which columns get the "无"
     * placeholder.
     */
    private boolean hasYi;
    private boolean hasJi;
    /**
     * Both spacings are 3dp, converted to pixels once at construction.
     */
    private int topMargin;
    private int lineSpacing;

    public YiJiView(Context context) {
        this(context, null);
    }

    public YiJiView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YiJiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.item_huangli_trans_yiji, this);
        yiLayout = (LinearLayout) findViewById(R.id.huangli_trans_yi_layout);
        jiLayout = (LinearLayout) findViewById(R.id.huangli_trans_ji_layout);
        topMargin = DisplayUtils.dpToPx(3.0F);
        lineSpacing = DisplayUtils.dpToPx(3.0F);
    }

    /**
     * Clearing first makes each call replace the columns instead of appending. Example: one "yi"
     * entry plus nothing else gives the 宜 column a heading and a detail, while the 忌 column gets
     * "无".
     */
    public void setItems(List<YiJiItem> items) {
        clearLayouts();
        hasYi = false;
        hasJi = false;
        if (items != null && items.size() > 0) {
            for (YiJiItem item : items) {
                addEntry(item);
            }
            if (!hasYi) {
                addEmptyYi();
            }
            if (!hasJi) {
                addEmptyJi();
            }
        } else {
            addEmptyYi();
            addEmptyJi();
        }
    }

    private void addEntry(YiJiItem item) {
        // Entries with empty text are skipped without setting hasYi or hasJi, so a list of only
        // such entries shows "无" in both columns.
        if (item == null || TextUtils.isEmpty(item.getText())) {
            return;
        }
        LinearLayout parent;
        int textColor;
        // The constant-first equals handles a null type, which then lands in the 忌 column.
        if ("yi".equals(item.getType())) {
            parent = yiLayout;
            textColor = getResources().getColor(R.color.huangli_tab_yi_text);
            hasYi = true;
        } else {
            parent = jiLayout;
            textColor = getResources().getColor(R.color.bg_red_light);
            hasJi = true;
        }
        if (parent == null) {
            return;
        }
        // Each entry adds two views: a heading in the column's color with a 3dp top margin, then
        // the detail in gray.
        TextView v1 = new TextView(getContext());
        v1.setText(item.getText());
        v1.setTextColor(textColor);
        v1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // LayoutParams resolves to the FrameLayout nested class that this view inherits, not to
        // LinearLayout's.
        LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        param.topMargin = topMargin;
        parent.addView(v1, param);
        TextView v2 = new TextView(getContext());
        // A missing or empty detail is shown as "无" so the heading never stands alone.
        v2.setText(TextUtils.isEmpty(item.getDetail()) ? "无" : item.getDetail());
        v2.setTextColor(getResources().getColor(R.color.text_gray1));
        v2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Adds 3dp of extra space between wrapped lines, with the multiplier kept at 1.
        v2.setLineSpacing(lineSpacing, 1);
        parent.addView(v2, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

    }

    /**
     * The placeholder uses the 宜 color and default layout params, without the top margin that
     * entries get.
     */
    private void addEmptyYi() {
        if (yiLayout == null) {
            return;
        }
        TextView v = new TextView(getContext());
        v.setText("无");
        v.setTextColor(getResources().getColor(R.color.huangli_tab_yi_text));
        v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        yiLayout.addView(v);
    }

    private void addEmptyJi() {
        if (jiLayout == null) {
            return;
        }
        TextView v = new TextView(getContext());
        v.setText("无");
        v.setTextColor(getResources().getColor(R.color.bg_red_light));
        v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        jiLayout.addView(v);
    }

    private void clearLayouts() {
        if (yiLayout != null) {
            yiLayout.removeAllViews();
        }
        if (jiLayout != null) {
            jiLayout.removeAllViews();
        }
    }
}
