package F2;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.O_2;

public final class ResultDispatcher {

    public void sendString(final String value, final O_2 receiver) {
        Bundle result = new Bundle();
        result.putString("r", value);
        receiver.a(result);
    }
}
