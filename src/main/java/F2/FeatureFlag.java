package F2;

// A flag and its current value; get gives the override when one is passed, else that value.
public final class FeatureFlag {

    /**
     * Volatile, so a change made on one thread is seen by readers on others.
     */
    public volatile Object value;

    public FeatureFlag(final Object value) {
        this.value = value;
    }

    public Object get(final Object override) {
        return override != null ? override : value;
    }
}
