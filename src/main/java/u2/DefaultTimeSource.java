/*
 * Returns wall-clock milliseconds, which can jump when the system clock is changed.
 */
package u2;

public final class DefaultTimeSource {

    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
