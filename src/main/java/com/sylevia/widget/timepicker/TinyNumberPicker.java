/*
 * Wraps a platform NumberPicker, inflated from a layout, and maps its integer positions onto a
 * list of PickerValue items labelled by their names. The range given through setMinValue and
 * setMaxValue is only stored at first. It reaches the inner wheel when setDisplayedValues runs, so
 * callers set the range before the values. When the wheel turns, both positions pass through
 * valueAt to become items before the registered listener sees them.
 */
package com.sylevia.widget.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.sylevia.calendar.R;
import com.sylevia.widget.timepicker.model.PickerValue;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel over a list of named values (years, months, days); reports the old and new value when the
 * wheel turns.
 */
public class TinyNumberPicker<T extends PickerValue> extends FrameLayout {

    /**
     * The inner wheel found in the inflated layout; all positions, range and labels live here.
     */
    private final NumberPicker picker;
    /**
     * Position p of the wheel shows values.get(p - picker.getMinValue()), so this list and the
     * wheel's range must stay the same length.
     */
    private List<T> values = new ArrayList<>();
    /**
     * Pending range that is only pushed to the wheel by setDisplayedValues.
     */
    private int minValue;
    private int maxValue;
    private OnValueChangedListener<T> listener;

    public TinyNumberPicker(Context context) {
        this(context, null);
    }

    public TinyNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_tiny_number_picker, this, true);
        picker = findViewById(R.id.tiny_number_picker_input);
        // Blocking descendant focus keeps the wheel's inner edit field from taking focus, so the
        // value changes by turning and not by typing.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                if (listener != null) {
                    // Either side may be null when a position falls outside the list, for instance
                    // before any values are set.
                    listener.onValueChange(TinyNumberPicker.this, valueAt(oldVal), valueAt(newVal));
                }
            }
        });
    }

    public void setOnValueChangedListener(OnValueChangedListener<T> listener) {
        this.listener = listener;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    /** Shows these values, labelled by their names; the range set before must match their count. */
    public void setDisplayedValues(List<T> displayed) {
        // The position is read before the range changes so it can be restored, clamped, after the
        // new list is in place.
        int current = picker.getValue();
        // A null list is treated as empty.
        values = displayed != null ? displayed : new ArrayList<T>();
        String[] names = new String[values.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = values.get(i).getName();
        }
        // Old labels are cleared before the range changes, so the wheel is never paired with the
        // new range and the previous list's labels at once.
        picker.setDisplayedValues(null);
        picker.setMinValue(minValue);
        // A maximum below the minimum is raised to it; with an empty list (min 0, max -1) the
        // wheel gets the single position 0.
        picker.setMaxValue(Math.max(minValue, maxValue));
        // With no names the labels stay cleared and the wheel shows its plain numbers.
        if (names.length > 0) {
            picker.setDisplayedValues(names);
        }
        // The old position is clamped into the new range; a wheel at 30 that gets range 0..27 ends
        // at 27.
        picker.setValue(Math.min(Math.max(current, minValue), Math.max(minValue, maxValue)));
    }

    /**
     * Turns the wheel to the value whose label starts with this one (a day's label also names its
     * weekday), if there is one.
     */
    public void setValue(String label) {
        // Matching is by prefix, and the first match wins; if nothing matches, the wheel is left
        // where it was.
        for (int i = 0; i < values.size(); i++) {
            if (values.get(i).getName().startsWith(label)) {
                // The list index is shifted by the wheel's minimum to give a wheel position; index
                // 0 with minimum 1 becomes position 1.
                picker.setValue(i + picker.getMinValue());
                return;
            }
        }
    }

    public T getCurrentValue() {
        return valueAt(picker.getValue());
    }

    public void setWrapSelectorWheel(boolean wrap) {
        picker.setWrapSelectorWheel(wrap);
    }

    private T valueAt(int index) {
        // This reverses the shift in setValue: position 1 with minimum 1 is list index 0, and
        // anything outside the list yields null.
        index -= picker.getMinValue();
        return index >= 0 && index < values.size() ? values.get(index) : null;
    }

    public interface OnValueChangedListener<T> {
        void onValueChange(TinyNumberPicker picker, T oldVal, T newVal);
    }
}
