/*
 * Holds one value that threads change by atomic compare-and-set.
 */
package flow;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import sentinel.Sentinel;

public class Holder {
  /**
   * newUpdater finds the field by the name state, so renaming that field makes class
   * initialization fail.
   */
  public static final AtomicReferenceFieldUpdater<Holder, Object> STATE_UPDATER =
      AtomicReferenceFieldUpdater.newUpdater(Holder.class, Object.class, "state");

  // Null is stored as Sentinel.NULL.
  private volatile Object state;

  public Holder(Object initial) {
    state = initial != null ? initial : Sentinel.NULL;
  }

  public boolean compareAndSet(Object expect, Object update) {
    // Compares by identity, so a Holder made with null expects Sentinel.NULL here, not null.
    return STATE_UPDATER.compareAndSet(this, expect, update);
  }
}
