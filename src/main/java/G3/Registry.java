/*
 * Collects entries in a plain list; the static LOCK object guards additions.
 */
package G3;

import java.util.ArrayList;
import java.util.List;

public final class Registry {

    public static final Object LOCK = new Object();

    public final List<Entry> entries = new ArrayList<>();

    // Callers hold LOCK.
    public static void register(final Registry registry, final Entry entry) {
        // ArrayList is not synchronized, which is why additions need the lock.
        registry.entries.add(entry);
    }
}
