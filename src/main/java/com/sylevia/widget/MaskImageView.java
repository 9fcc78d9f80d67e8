/*
 * Tints the image with the colour a ColorStateList gives for the view's current drawable state.
 * The tint is refreshed whenever the mask flag, the colours or the state change, and it is cleared
 * while the mask is off or no colours are set.
 */
package com.sylevia.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

/**
 * An ImageView that, when its mask is enabled, tints its image with the colour its state list
 * gives for the current state (e.g. darker while pressed).
 */
public class MaskImageView extends android.widget.ImageView {

    private boolean maskEnabled;
    private ColorStateList maskColors;

    public MaskImageView(Context context) {
        super(context);
    }

    public MaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setColorMaskEnable(boolean enable) {
        maskEnabled = enable;
        updateMask();
    }

    public void setColorStateList(ColorStateList colors) {
        maskColors = colors;
        updateMask();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // This runs on every state change, such as press or release, so the tint follows the
        // state.
        updateMask();
    }

    private void updateMask() {
        if (maskEnabled && maskColors != null) {
            // A state with no entry in the list falls back to the list's default colour, and
            // SRC_ATOP paints the colour only over the image's opaque pixels.
            setColorFilter(maskColors.getColorForState(getDrawableState(), maskColors.getDefaultColor()),
                    PorterDuff.Mode.SRC_ATOP);
        } else {
            clearColorFilter();
        }
    }
}
