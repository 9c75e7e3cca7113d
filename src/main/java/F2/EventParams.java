/*
 * Wraps a Bundle of event parameters; toBundle returns a new Bundle, so adding or removing keys
 * there leaves the wrapped one as it is.
 */
package F2;

import android.os.Bundle;

public final class EventParams {

    public final Bundle bundle;

    public EventParams(final Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle toBundle() {
        return new Bundle(bundle);
    }

    @Override
    public String toString() {
        return bundle.toString();
    }
}
