package F2;

// Internal event names and, at the same index, the names that the event editing engine knows them by.
public final class EventNames {

    public static final String[] ORIGINAL_NAMES = {"_cmp", "_f", "_s", "_v"};
    /**
     * Paired with ORIGINAL_NAMES by index, so keep both in the same order.
     */
    public static final String[] MAPPED_NAMES = {"campaign_details", "first_open", "session_start", "first_visit"};
}
