/*
 * Holds the app instance id in an atomic reference that threads can read and replace.
 */
package F2;

import java.util.concurrent.atomic.AtomicReference;

public final class AppInstanceState {

    public final AtomicReference<String> appInstanceId = new AtomicReference<>();
}
