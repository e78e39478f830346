/*
 * Answers every call to c() with null.
 */
package com.lulaxbb.library.natives;

/**
 * Stand-in for a native library that can't be had here. It gives nothing, so its callers use
 * their own fallbacks.
 */
public final class DataTransCode {

    public static String c() {
        return null;
    }
}
