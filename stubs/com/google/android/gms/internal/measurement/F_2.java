// Stand-in for the event editing engine, which runs an app's EES scripts and which no served package runs.
// b(event) records the event as both c.original and c.current, creates no event and says it applied.
package com.google.android.gms.internal.measurement;

import java.util.ArrayList;
import java.util.List;

public final class F_2 {

    public final Events c = new Events();

    public F_2(final M0_2 config) {}

    public boolean b(final b_2 event) throws Q_2 {
        c.original = event;
        c.current = event;
        return true;
    }

    public static final class Events {

        public b_2 original;
        public b_2 current;
        public final List<b_2> createdEvents = new ArrayList<>();
    }
}
