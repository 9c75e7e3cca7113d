package K2;

import J2.PendingResult;

public final class TaskUtils {

    /**
     * Already complete, so any listener added later runs at once.
     */
    public static PendingResult forResult(final Object result) {
        PendingResult pending = new PendingResult();
        pending.setResult(result);
        return pending;
    }

    // The name at the same index in the other array, or null for a name that from does not hold.
    public static String replaceString(final String name, final String[] from, final String[] to) {
        // Stops at the shorter array, so a name beyond to's length gives null.
        for (int i = 0; i < from.length && i < to.length; i++) {
            if (from[i].equals(name)) {
                return to[i];
            }
        }
        return null;
    }
}
