/*
 * Wraps a user property that the service keeps in conditional_properties under its name.
 */
package F2;

public final class ConditionalProperty {

    public final UserProperty userProperty;

    public ConditionalProperty(final UserProperty userProperty) {
        this.userProperty = userProperty;
    }
}
