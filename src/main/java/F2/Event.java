/*
 * An event with its name, parameters, origin and timestamp; toString writes origin, name and
 * params in that order, such as origin=app,name=_s,params= followed by the bundle's text.
 */
package F2;

public final class Event {

    public final String name;
    public final EventParams params;
    public final String origin;
    public final long timestamp;

    public Event(final String name, final EventParams params, final String origin, final long timestamp) {
        this.name = name;
        this.params = params;
        this.origin = origin;
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "origin=" + origin + ",name=" + name + ",params=" + params;
    }
}
