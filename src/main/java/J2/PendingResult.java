/*
 * Listeners that arrive before completion wait in a list and run once when the first setResult
 * call completes the result. Any later setResult call is ignored.
 */
package J2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

// A result that completes once; each listener runs on its executor, at once if the result is already complete.
public final class PendingResult {

    private final List<Runnable> waiting = new ArrayList<>();
    private boolean complete;
    public volatile Object result;

    public void addListener(final Executor executor, final Listener listener) {
        Runnable notify = () -> executor.execute(() -> listener.onComplete(this));
        synchronized (this) {
            if (!complete) {
                waiting.add(notify);
                return;
            }
        }
        // Runs outside the lock, so an executor that runs work inline does not call the listener
        // while this object is locked.
        notify.run();
    }

    public void setResult(final Object result) {
        synchronized (this) {
            if (complete) {
                return;
            }
            complete = true;
            this.result = result;
        }
        // Once complete is set, addListener no longer adds to waiting, so the list can be walked
        // and cleared outside the lock.
        for (Runnable notify : waiting) {
            notify.run();
        }
        waiting.clear();
    }

    public interface Listener {

        void onComplete(PendingResult result);
    }
}
