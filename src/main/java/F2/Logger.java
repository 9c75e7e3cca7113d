/*
 * Offers five channels, error to verbose, each writing every message at its own priority under the
 * tag Measurement.
 */
package F2;

import android.util.Log;

// Writes through android.util.Log, one channel a level; the values follow the message.
public final class Logger {

    public final Channel errorLog = new Channel(Log.ERROR);
    public final Channel warningLog = new Channel(Log.WARN);
    public final Channel infoLog = new Channel(Log.INFO);
    public final Channel debugLog = new Channel(Log.DEBUG);
    public final Channel verboseLog = new Channel(Log.VERBOSE);

    public static final class Channel {

        private final int priority;

        Channel(final int priority) {
            this.priority = priority;
        }

        public void log(final String message) {
            Log.println(priority, "Measurement", message);
        }

        public void logOne(final Object value, final String message) {
            log(message + ": " + value);
        }

        /**
         * For example, logTwo(uri, ex, "Upload failed") prints "Upload failed: " then uri, a comma
         * and a space, then the text of ex.
         */
        public void logTwo(final Object first, final Object second, final String message) {
            log(message + ": " + first + ", " + second);
        }

        public void logThree(final Object first, final Object second, final Object third, final String message) {
            log(message + ": " + first + ", " + second + ", " + third);
        }
    }
}
