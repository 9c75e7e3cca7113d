/*
 * Lifecycle listener that adds a mutable connected flag and a state-change callback.
 */
package p2;

public abstract class ConnectionListener implements LifecycleListener {

    public boolean connected;

    public abstract void onStateChanged();
}
