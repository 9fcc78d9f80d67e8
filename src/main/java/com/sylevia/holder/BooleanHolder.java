/*
 * Carries one boolean fixed at construction; getValue is the only way to read it.
 */
package com.sylevia.holder;

public final class BooleanHolder {
    private boolean value;

    public BooleanHolder(boolean value) {
        this.value = value;
    }

    public final boolean getValue() {
        return this.value;
    }
}
