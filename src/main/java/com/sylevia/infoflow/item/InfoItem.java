/*
 * Base for feed entries, holding only a mutable consumed flag that starts false.
 */
package com.sylevia.infoflow.item;

public abstract class InfoItem {
    private boolean consumed;

    public final boolean getConsumed() {
        return this.consumed;
    }

    public final void setConsumed(boolean z) {
        this.consumed = z;
    }
}
