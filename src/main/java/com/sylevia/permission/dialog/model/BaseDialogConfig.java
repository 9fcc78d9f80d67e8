/*
 * A plain holder of a permission dialog's settings, filled field by field by whoever shows the
 * dialog; until set, the int fields are 0, the strings are null and highlight is false.
 */
package com.sylevia.permission.dialog.model;

/**
 * What every permission dialog takes: its title and the text, colours, background and corner radius
 * of its two buttons; with highlight, the privacy dialog shows the button pair instead of one
 * button.
 */
public class BaseDialogConfig {
    public String title;
    public String positiveText;
    public String negativeText;
    public int positiveTextColor;
    public int negativeTextColor;
    public int positiveBgColor;
    public int negativeBgColor;
    public int positiveBgResId;
    public int negativeBgResId;
    public int positiveRadius;
    public int negativeRadius;
    public boolean highlight;
}
