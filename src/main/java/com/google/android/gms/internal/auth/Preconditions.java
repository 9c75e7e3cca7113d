/*
 * Throws NullPointerException with the message null reference when given null.
 */
package com.google.android.gms.internal.auth;

public final class Preconditions {

    public static void checkNotNull(final Object reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
    }
}
