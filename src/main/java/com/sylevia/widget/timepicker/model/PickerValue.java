/*
 * Pairs a display name with an int value. Both fields are set once in the constructor and only
 * read through getters afterwards.
 */
package com.sylevia.widget.timepicker.model;

public class PickerValue {

    private String name;
    private int value;

    public PickerValue(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }


}
