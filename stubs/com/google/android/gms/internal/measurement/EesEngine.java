// Stand-in for the event editing engine, which runs an app's EES scripts and which no served package runs.
// apply(event) records the event as both events.original and events.current, creates no event and says it applied.
package com.google.android.gms.internal.measurement;

import java.util.ArrayList;
import java.util.List;

public final class EesEngine {

    public final Events events = new Events();

    public EesEngine(final EesConfig config) {}

    public boolean apply(final EesEvent event) throws EesException {
        events.original = event;
        events.current = event;
        return true;
    }

    public static final class Events {

        public EesEvent original;
        public EesEvent current;
        public final List<EesEvent> createdEvents = new ArrayList<>();
    }
}
