/*
 * Holds the look of one chip in public fields that callers may change after construction, together
 * with an arbitrary tag. The constructor fills every styled field from fixed defaults and the
 * shared color constants, while icon and tag start as null.
 */
package com.sylevia.theme;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * This model class allows initialization and customization of chips so that they can be styled programmatically
 */
public class ChipStyle {

    public String text;
    public int backgroundColor;
    public int strokeColor;
    public int textColor;
    public int closeTextColor;
    public Drawable icon;
    public float textSize;
    public float cornerRadius;
    public float padding;
    public String closeText;
    public boolean checked;
    public int checkedTextColor;
    public float checkedTextSize;
    public Object tag;
    /**
     * Set once in the static block below when the class loads. Since they are not compile-time
     * constants, other classes read them at run time instead of inlining them.
     */
    public static final int lightBackgroundColor;
    public static final int lightStrokeColor;
    public static final int defaultBackgroundColor;
    public static final int darkTextColor;
    public static final int activeBackgroundColor;

    static {
        // Light background color
        lightBackgroundColor = Color.parseColor("#faf5f0");
        // Color.parseColor throws IllegalArgumentException on a malformed string, which would fail
        // class initialization.
        lightStrokeColor= Color.parseColor("#f3ddcb");
        darkTextColor = Color.parseColor("#995d43");
        defaultBackgroundColor = Color.parseColor("#ffffff");
        activeBackgroundColor = Color.parseColor("#ffffff");
    }

    public ChipStyle(String text){
        // Defaults are text and checked text size 14, corner radius 10, padding 0, close text "×"
        // and unchecked; the checked and close text colors take the white constants.
        initialize(0, text, darkTextColor, 14.0f, lightBackgroundColor,lightStrokeColor, false,
                defaultBackgroundColor, 14.0f, 10.0f, "×", 0, activeBackgroundColor);
    }

    private void initialize(int dpValue, String text, int textColor, float textSize, int backgroundColor, int strokeColor, boolean checked,
                            int checkedTextColor, float checkedTextSize, float cornerRadius, String closeText, float padding, int closeTextColor) {
        // Each argument is copied into the field of the same name.
        this.text = text;
        this.textColor = textColor;
        this.textSize = textSize;
        this.backgroundColor = backgroundColor;
        this.strokeColor = strokeColor;
        this.checked = checked;
        this.checkedTextColor = checkedTextColor;
        this.checkedTextSize = checkedTextSize;
        this.cornerRadius = cornerRadius;
        this.closeText = closeText;
        this.padding = padding;
        this.closeTextColor = closeTextColor;
    }

    /**
     * The tag plays no part in styling; it carries caller data along with the chip.
     */
    public void setTag(Object tag){
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }
}
