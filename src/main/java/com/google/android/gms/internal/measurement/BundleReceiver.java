package com.google.android.gms.internal.measurement;

import android.os.Bundle;

// A receiver of a result bundle, handed in by the caller.
public interface BundleReceiver {

    /**
     * Takes the result bundle; ResultDispatcher puts its string under the key "r".
     */
    void receive(Bundle result);
}
