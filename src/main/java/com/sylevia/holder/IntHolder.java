/*
 * Carries one int fixed at construction and exposes it only through getValue.
 */
package com.sylevia.holder;

public final class IntHolder {
    private int value;

    public IntHolder(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
