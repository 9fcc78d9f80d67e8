/*
 * Builds a non-cancelable dialog whose tips, title, description and analytics events all come from
 * the permission array. updateTips walks the array, adds a storage tip at most once and a tip for
 * each phone-state entry, then picks the description from which of the two it found. onCreate runs
 * it without logging; show reruns it with logging so a list changed later is reflected. Clicks on
 * the confirm button and the close icon both go through onClick, which logs via trackClick, acts
 * only on confirm and then dismisses.
 */
package com.sylevia.permission.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylevia.calendar.R;
import com.sylevia.epermission.EPermissions;
import com.sylevia.log.Logger;
import com.sylevia.util2.DisplayUtils;
import com.sylevia.util2.TextBuilder;
import com.sylevia.util2.click.ClickCallback;
import com.sylevia.util2.click.ClickListenerWrapper;

/**
 * Dialog guiding the user to settings for permissions that are denied permanently. The text
 * depends on which storage or phone permissions are in the list, and the confirm button calls the
 * callback or opens the app's settings page.
 */
public final class PermissionDialog extends Dialog implements ClickCallback {
    private Callback callback;
    /**
     * Must be non-null: updateTips and trackClick iterate it directly.
     */
    private String[] permissions;
    private boolean useCallback;

    /**
     * Does not redraw; the new list appears when show next calls updateTips.
     */
    public final void setPermissions(String[] permissions) {
        this.permissions = permissions;
    }

    public PermissionDialog(Activity activity, String[] mPermissions) {
        super(activity, R.style.dialog_style);
        // The recorded owner lets PermissionManager reuse this dialog only for the same activity.
        setOwnerActivity(activity);

        this.permissions = mPermissions;
    }

    @Override
    public void dismiss() {
        // Any exception from the base dismiss is swallowed, so dismissing never throws to the
        // caller.
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.posBtn) {
            // Errors from logging, the callback or the settings task are swallowed, and the dialog
            // is still dismissed below.
            try {
                this.trackClick(1);
                // useCallback is never set in this class, so confirm opens the app's settings
                // page, where permissions denied for good can be turned on.
                if (this.useCallback) {
                    Callback callback = this.callback;
                    if (callback != null) {
                        callback.onConfirm();
                    }
                } else {
                    EPermissions.requestBuilder(this.getContext(), this.permissions).createSettingsTask(null);
                }
            } catch (Exception e) {
            }
        } else if (v.getId() == R.id.closeIv) {
            // trackClick logs only for id 1, so closing records no event.
            this.trackClick(2);
        }

        // Runs for both buttons, after any confirm action.
        this.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.dialog_permission);
        // With both off, back presses and outside touches leave the dialog open; only the two
        // buttons close it, and once a tip hides the close icon, only confirm does.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            if (attributes != null) {
                // Makes the window width 70dp less than the screen width.
                attributes.width = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(70.0F);
            }
        }

        // The base class runs onCreate during the first show, and show then calls
        // updateTips(true), so the tips are built twice but logged once.
        this.updateTips(false);
        Button posButton = (Button)this.findViewById(com.sylevia.R$id.posBtn);
        // Both views route their clicks to onClick through ClickListenerWrapper.
        posButton.setOnClickListener(new ClickListenerWrapper((ClickCallback)this));
        ImageView closeIcon = (ImageView)this.findViewById(com.sylevia.R$id.closeIv);
        closeIcon.setOnClickListener(new ClickListenerWrapper((ClickCallback)this));
    }

    @Override
    public void show() {
        try {
            super.show();
            // Runs after super.show so the content exists on first show, and rereads permissions
            // so a list set by setPermissions is reflected.
            this.updateTips(true);
        } catch (Exception e) {
        }
    }

    public final void setCallback(Callback callback) {
        this.callback = callback;
    }

    private final void updateTips(boolean track) {
        ((LinearLayout)this.findViewById(com.sylevia.R$id.tipsLayout)).removeAllViews();
        boolean storageDenied = false;
        boolean phoneDenied = false;
        String[] permissions = this.permissions;
      loopLabel:
        for (String permission : permissions) {
            int hash = permission.hashCode();
            // The hash selects a case and the equals check confirms the exact permission name; any
            // other entry skips to the next one.
            switch (hash) {
                case -406040016:
                    if (!permission.equals("android.permission.READ_EXTERNAL_STORAGE")) {
                        continue loopLabel;
                    }
                    // Falls out of the switch into the shared storage block below.
                    break;
                case 1365911975:
                    if (!permission.equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
                        continue loopLabel;
                    }
                    break;
                case -5573545: {
                    if (!permission.equals("android.permission.READ_PHONE_STATE")) {
                        continue loopLabel;
                    }
                    // Phone state is handled entirely here and continues the loop, so it never
                    // reaches the storage block.
                    LinearLayout tipsLayout = (LinearLayout)this.findViewById(com.sylevia.R$id.tipsLayout);
                    tipsLayout.setVisibility(View.VISIBLE);
                    ImageView closeIcon = (ImageView)this.findViewById(com.sylevia.R$id.closeIv);
                    closeIcon.setVisibility(View.GONE);
                    ((ImageView)this.findViewById(com.sylevia.R$id.iconIv)).setImageResource(R.drawable.permission_error);
                    Button posButton = (Button)this.findViewById(com.sylevia.R$id.posBtn);
                    posButton.setText(this.getContext().getString(R.string.go_settings));
                    String title = this.getContext().getString(R.string.permission_permanent_forbid_guide_title_phone);
                    String desc = this.getContext().getString(R.string.permission_permanent_forbid_guide_desc_phone);
                    this.addTip(title, desc);
                    // There is no once-only flag check in this case, so each READ_PHONE_STATE
                    // entry adds its own tip.
                    phoneDenied = true;
                    continue loopLabel;
                }
                default:
                    continue loopLabel;
            }
            // Read and write storage share a single tip
            if (!storageDenied) {
                // Example: [READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE] reaches this block
                // twice but adds one tip, since storageDenied is set the first time.
                LinearLayout tipsLayout = (LinearLayout)this.findViewById(com.sylevia.R$id.tipsLayout);
                tipsLayout.setVisibility(View.VISIBLE);
                ImageView closeIcon = (ImageView)this.findViewById(com.sylevia.R$id.closeIv);
                closeIcon.setVisibility(View.GONE);
                ((ImageView)this.findViewById(com.sylevia.R$id.iconIv)).setImageResource(R.drawable.permission_error);
                Button posButton = (Button)this.findViewById(com.sylevia.R$id.posBtn);
                posButton.setText(this.getContext().getString(R.string.go_settings));
                String title = this.getContext().getString(R.string.permission_permanent_forbid_guide_title_storage);
                String desc = this.getContext().getString(R.string.permission_permanent_forbid_guide_desc_storage);
                this.addTip(title, desc);
                storageDenied = true;
            }
        }

        // The title is set even when no known permission matched.
        TextView titleView = (TextView)this.findViewById(com.sylevia.R$id.titleTv);
        titleView.setText(this.getContext().getString(R.string.permission_permanent_forbid_title));
        // With neither flag set, the description keeps its layout text and no show event is
        // logged.
        if (storageDenied && phoneDenied) {
            TextView descView = (TextView)this.findViewById(com.sylevia.R$id.descTv);
            descView.setText(this.getContext().getString(R.string.permission_permanent_forbid_desc_storage_phone));
            // Only show passes true, so the onCreate pass never logs.
            if (track) {
                Logger.log("permission_dialog_storage_device_show");
            }
        } else if (storageDenied) {
            TextView descView = (TextView)this.findViewById(com.sylevia.R$id.descTv);
            descView.setText(this.getContext().getString(R.string.permission_permanent_forbid_desc_storage));
            if (track) {
                Logger.log("permission_dialog_storage_show");
            }
        } else if (phoneDenied) {
            TextView descView = (TextView)this.findViewById(com.sylevia.R$id.descTv);
            descView.setText(this.getContext().getString(R.string.permission_permanent_forbid_desc_phone));
            if (track) {
                Logger.log("permission_dialog_device_show");
            }
        }

    }

    /**
     * Appends one row to tipsLayout: the title followed by desc colored through TextBuilder, at
     * 14sp on grey, full width with wrapped height and a 10dp top margin.
     */
    private final void addTip(String title, String desc) {
        TextView tv = new TextView(this.getContext());
        TextBuilder builder = new TextBuilder();
        builder.append(title);
        builder.appendColored(desc, "#000000");
        SpannableStringBuilder text = builder.getText();
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(-1, -2);
        params.topMargin = DisplayUtils.dpToPx(10.0F);
        tv.setTextSize(14.0F);
        tv.setTextColor(Color.parseColor("#FF666666"));
        tv.setText(text);
        ((LinearLayout)this.findViewById(com.sylevia.R$id.tipsLayout)).addView(tv, params);
    }

    /**
     * Sets storage for either storage name and phone for READ_PHONE_STATE, then logs a click event
     * only when id is 1.
     */
    private final void trackClick(int id) {
        boolean storage = false;
        boolean phone = false;
        String[] permissions = this.permissions;
      loopLabel:
        for (String permission : permissions) {
            int hash = permission.hashCode();
            switch (hash) {
                case -406040016:
                    // On a match, break jumps to storage = true after the switch; on a mismatch
                    // control falls into the next case, whose equals check fails and continues.
                    if (permission.equals("android.permission.READ_EXTERNAL_STORAGE")) {
                        break;
                    }
                case 1365911975:
                    if (!permission.equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
                        continue loopLabel;
                    }

                    storage = true;
                    continue loopLabel;
                case -5573545:
                    if (!permission.equals("android.permission.READ_PHONE_STATE")) {
                        continue loopLabel;
                    }

                    phone = true;
                    continue loopLabel;
                default:
                    continue loopLabel;
            }

            storage = true;
        }

        // Example: [READ_PHONE_STATE] with id 1 logs permission_dialog_device_click; the same list
        // with id 2 logs nothing.
        if (storage && phone) {
            if (id == 1) {
                Logger.log("permission_dialog_storage_device_click");
            }
        } else if (storage) {
            if (id == 1) {
                Logger.log("permission_dialog_storage_click");
            }
        } else if (phone && id == 1) {
            Logger.log("permission_dialog_device_click");
        }

    }

    /**
     * Set through setCallback; onConfirm runs on confirm only when useCallback is true.
     */
    public interface Callback {
        void onConfirm();
    }

}
