/*
 * Receives create notifications, whose saved Bundle may be null, and stop notifications.
 */
package p2;

import android.os.Bundle;

public interface LifecycleListener {

    void onCreate(Bundle savedState);

    void onStop();
}
