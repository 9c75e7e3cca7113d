package com.google.android.gms.internal.auth;

public final class m_2 {

    public static void h(final Object reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
    }
}
