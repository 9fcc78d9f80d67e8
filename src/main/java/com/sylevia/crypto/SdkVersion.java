/*
 * Each flag is computed once from Build.VERSION.SDK_INT when the class is first loaded, and it
 * stays fixed for the life of the process.
 */
package com.sylevia.crypto;

import android.os.Build;

/**
 * The running platform's level, read once.
 */
public final class SdkVersion {
    /**
     * Unlike the other flags this one tests equality, so it is true only on that one level and
     * false on every later one.
     */
    public static final boolean isJellyBeanMr2 = Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2;
    public static final boolean atLeastKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    public static final boolean atLeastLollipop = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    public static final boolean atLeastMarshmallow = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    public static final boolean atLeastNougat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    public static final boolean atLeastOreo = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    public static final boolean atLeastAndroid10 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;

    private SdkVersion() {
    }
}
