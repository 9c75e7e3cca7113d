package w;

import android.os.Bundle;

// The result of a service call: its code is the lifecycle level reached; bundle holds the saved state, if any.
public final class ServiceResult {

    public final int code;
    public final Bundle bundle;

    /**
     * bundle may be null. The test passes null with code 2.
     */
    public ServiceResult(final int code, final Bundle bundle) {
        this.code = code;
        this.bundle = bundle;
    }
}
