/*
 * Contract for a component whose setup runs when start is called.
 */
package com.sylevia.base;

public interface Initializer {
    void start();
}
