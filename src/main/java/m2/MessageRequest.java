package m2;

import android.os.Bundle;

import J2.PendingResult;

// A request to the messaging service; result completes with the service's reply.
public final class MessageRequest {

    /**
     * The client stores the request under this id, and a reply is matched to it by arg1.
     */
    public final int requestId;
    public final int what;
    public final Bundle data;
    public final int flags;
    /**
     * Each request gets its own result.
     */
    public final PendingResult result = new PendingResult();

    public MessageRequest(final int requestId, final int what, final Bundle data, final int flags) {
        this.requestId = requestId;
        this.what = what;
        this.data = data;
        this.flags = flags;
    }
}
