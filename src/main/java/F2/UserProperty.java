/*
 * A named property value; the service stores the value as text through String.valueOf.
 */
package F2;

public final class UserProperty {

    public final String name;
    private final Object value;

    public UserProperty(final String name, final Object value) {
        this.name = name;
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
