package F1;

import J2.PendingResult;

import java.util.concurrent.CountDownLatch;

// Listener 7 of a pending result: counts the latch down when the result completes.
public final class IndexedListener implements PendingResult.Listener {

    public final int index;
    public final CountDownLatch latch;

    public IndexedListener(final int index, final CountDownLatch latch) {
        this.index = index;
        this.latch = latch;
    }

    @Override
    public void onComplete(final PendingResult result) {
        // One count per completed result, so a latch made with N counts opens after N results.
        latch.countDown();
    }
}
