/*
 * Mutable holder for a day cell's look, with colors, mark count, sizes and the title, subtitle,
 * subtext and lunar texts. Callers set these values and read them back through the getters.
 * setDayType also resets the text color for some type numbers.
 */
package com.sylevia.calendar.style;

import android.graphics.Color;

/**
 * 要展示天数格式的样式
 */
public class DayStyle {

    /**
     * setDayType(0) restores this same value.
     */
    private int textColor = Color.parseColor("#666666");
    private int backgroundColor = Color.parseColor("#fff3c3");
    private int accentColor = Color.parseColor("#6e6037");
    private int dotColor = Color.WHITE;
    private int markCount;
    private int textSize;
    private int iconSize;
    private String title;
    private String subtitle;
    /**
     * Starts at 0, which matches the default text color.
     */
    private int dayType = 0;
    private int markFlag;

    public void setBackgroundColor(int color) {
    }

    public void setTitle(String text) {
        title = text;
    }

    public void setSubtitle(String text) {
        subtitle = text;
    }

    public void setMarkCount(int count) {
        markCount = count;
    }

    public int getMarkCount() {
        return markCount;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getAccentColor() {
        return accentColor;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getDayType() {
        return dayType;
    }

    public int getDotColor() {
        return dotColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getIconSize() {
        return iconSize;
    }

    public void setIconSize(int size) {
        iconSize = size;
    }

    public void setDotColor(int color) {
        dotColor = color;
    }

    /**
     * Types 0, 2, 3, 4 and 5 each overwrite textColor with a fixed color; any other type keeps the
     * current one. E.g. setTextColor(c) then setDayType(1) still gives c, while setDayType(0)
     * returns to #666666.
     */
    public void setDayType(int type) {
        dayType = type;
        switch (dayType) {
            case 2:
                setTextColor(Color.parseColor("#24a34f"));
                break;
            case 3:
                setTextColor(Color.parseColor("#e04f4c"));
                break;
            case 4:
                setTextColor(Color.parseColor("#f08635"));
                break;
            case 5:
                setTextColor(Color.parseColor("#b25e15"));
                break;
            case 0:
                setTextColor(Color.parseColor("#666666"));
                break;
            default:
                break;
        }
    }

    public void setMarkFlag(int flag) {
        markFlag = flag;
    }

    public int getMarkFlag() {
        return markFlag;
    }

    /**
     * Until set, these texts are null and these colors are 0, which as an ARGB int is fully
     * transparent.
     */
    private String subText;
    private int subTextColor;
    private int subTextBgColor;
    private String lunarText;
    private int lunarColor;
    private int lunarBgColor;

    public String getSubText() {
        return subText;
    }

    public void setSubText(String text) {
        subText = text;
    }

    public int getSubTextColor() {
        return subTextColor;
    }

    public void setSubTextColor(int color) {
        subTextColor = color;
    }

    public int getSubTextBgColor() {
        return subTextBgColor;
    }

    public void setSubTextBgColor(int color) {
        subTextBgColor = color;
    }

    public String getLunarText() {
        return lunarText;
    }

    public void setLunarText(String text) {
        lunarText = text;
    }

    public int getLunarColor() {
        return lunarColor;
    }

    public void setLunarColor(int color) {
        lunarColor = color;
    }

    public int getLunarBgColor() {
        return lunarBgColor;
    }

    public void setLunarBgColor(int color) {
        lunarBgColor = color;
    }
}
