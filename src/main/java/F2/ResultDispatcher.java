/*
 * Wraps a string under the key r in a new Bundle and hands that Bundle to the caller's receiver.
 */
package F2;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.BundleReceiver;

public final class ResultDispatcher {

    public void sendString(final String value, final BundleReceiver receiver) {
        Bundle result = new Bundle();
        result.putString("r", value);
        receiver.receive(result);
    }
}
