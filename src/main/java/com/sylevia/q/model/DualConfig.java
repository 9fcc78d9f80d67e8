/*
 * Holds two privacy text configs and a showWarning flag; PrivacyDialogFragment reads only
 * primaryConfig.
 */
package com.sylevia.q.model;

import com.sylevia.permission.dialog.model.PrivacyTextConfig;

public class DualConfig {
    public PrivacyTextConfig primaryConfig;
    public PrivacyTextConfig secondaryConfig;
    public boolean showWarning;

}
