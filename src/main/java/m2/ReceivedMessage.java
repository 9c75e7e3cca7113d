/*
 * Carries one received Intent in a final field set at construction.
 */
package m2;

import android.content.Intent;

public final class ReceivedMessage {

    public final Intent intent;

    public ReceivedMessage(final Intent intent) {
        this.intent = intent;
    }
}
