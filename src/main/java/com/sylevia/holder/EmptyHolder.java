/*
 * Declares a final class with no fields or methods of its own.
 */
package com.sylevia.holder;

public final class EmptyHolder {
}
