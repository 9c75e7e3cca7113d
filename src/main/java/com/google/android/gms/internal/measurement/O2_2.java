package com.google.android.gms.internal.measurement;

import java.util.Objects;

public final class O2_2 {

    public static void q(final Object core) {
        Objects.requireNonNull(core);
    }
}
