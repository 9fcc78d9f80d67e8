/*
 * Extends PickerValue with an int index, which stays 0 when the two-argument constructor is used.
 */
package com.sylevia.widget.timepicker.model;

public class IndexedPickerValue extends PickerValue {

    private int index = 0;

    public IndexedPickerValue(String name, int value) {
        super(name, value);
    }

    public IndexedPickerValue(String name, int value, int index) {
        super(name, value);
        this.index = index;

    }

    public int getIndex(){
        return index;
    }

}
