package com.google.android.gms.internal.measurement;

import java.util.Objects;

public final class Checks {

    public static void checkNotNull(final Object reference) {
        Objects.requireNonNull(reference);
    }
}
