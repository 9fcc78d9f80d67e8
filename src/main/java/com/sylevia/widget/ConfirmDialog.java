/*
 * Builds an alert dialog with OK and Cancel buttons. OK passes the dialog to the listener given to
 * setConfirmListener, and Cancel only closes it.
 */
package com.sylevia.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A message with OK and Cancel; OK calls the confirm listener.
 */
public class ConfirmDialog extends AlertDialog {

    private ConfirmListener confirmListener;

    public ConfirmDialog(Context context) {
        super(context);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener may be set after construction or never set; with none, OK just
                // closes the dialog.
                if (confirmListener != null) {
                    confirmListener.onConfirm(ConfirmDialog.this);
                }
            }
        });
        // A null click listener gives a button that only dismisses the dialog.
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
    }

    public void setConfirmListener(ConfirmListener listener) {
        confirmListener = listener;
    }

    public interface ConfirmListener {
        void onConfirm(ConfirmDialog dialog);
    }
}
