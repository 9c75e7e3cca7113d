package com.google.android.gms.internal.measurement;

import java.util.Map;

// An event as the event editing engine sees it: name a, timestamp b, parameters c.
public final class b_2 {

    public final String a;
    public final long b;
    public final Map<String, Object> c;

    public b_2(final String a, final long b, final Map<String, Object> c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
