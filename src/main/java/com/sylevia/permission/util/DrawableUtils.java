/*
 * Builds rounded background selectors whose pressed state stacks a translucent dark overlay on the
 * normal shape. A dp-to-px helper supplies both the default corner radius and the 1dp stroke
 * width. createRoundedSelector needs a non-null context: without one it returns null, and dpToPx
 * returns 0.
 */
package com.sylevia.permission.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Drawable 工具类
 * 用于创建带按压效果的圆角 selector
 */
public class DrawableUtils {

    /**
     * dp 转 px
     */
    public static int dpToPx(Context context, float dp) {
        if (context == null) return 0;
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive input: 18dp at
        // density 2.75 gives 49.5 + 0.5 = 50px.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 创建圆角 selector
     * - 正常状态：指定颜色背景，可选边框
     * - 按下状态：在正常背景上叠加半透明黑色遮罩
     *
     * @param context      上下文
     * @param color        背景颜色
     * @param radius       圆角半径（px），小于等于 0 时使用 18dp
     * @param hasStroke    是否需要边框
     * @return Drawable selector
     */
    public static Drawable createRoundedSelector(Context context, int color, int radius, boolean hasStroke) {
        if (context == null) {
            return null;
        }

        if (radius <= 0){
            radius = dpToPx(context, 18);
        }
        int strokeWidth = dpToPx(context, 1);

        // 正常状态 Drawable
        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setCornerRadius(radius);
        normalDrawable.setColor(color);
        if (hasStroke){
            // 正常状态边框（#D9D9D9）
            normalDrawable.setStroke(strokeWidth, Color.parseColor("#FFD9D9D9"));
        }
        // 按下状态遮罩 Drawable
        int pressedColor = Color.parseColor("#1A000000");
        GradientDrawable pressedDrawable = new GradientDrawable();
        pressedDrawable.setCornerRadius(radius);
        pressedDrawable.setColor(pressedColor);
        // The overlay's stroke uses the overlay colour, so the border band of the pressed layer is
        // tinted like its fill rather than drawn as a second outline.
        if (hasStroke){
            pressedDrawable.setStroke(strokeWidth, pressedColor);
        }

        // 按下状态：正常背景 + 遮罩
        LayerDrawable pressedLayerDrawable = new LayerDrawable(new Drawable[]{normalDrawable, pressedDrawable});


        // 组合 StateListDrawable
        StateListDrawable stateListDrawable = new StateListDrawable();
        // The pressed entry must be added before the empty state set, because a StateListDrawable
        // uses the first matching entry and an empty set matches every state.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedLayerDrawable);
        stateListDrawable.addState(new int[]{}, normalDrawable);

        return stateListDrawable;
    }

}
