package com.google.android.gms.internal.measurement;

import java.util.Map;

// An event as the event editing engine sees it.
public final class EesEvent {

    public final String name;
    public final long timestamp;
    /**
     * Values may be Long, Double, null or other types; EventUtils.toEvent turns the others into
     * strings.
     */
    public final Map<String, Object> params;

    public EesEvent(final String name, final long timestamp, final Map<String, Object> params) {
        this.name = name;
        this.timestamp = timestamp;
        this.params = params;
    }
}
