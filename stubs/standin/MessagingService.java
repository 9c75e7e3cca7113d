// Stand-in for the messaging service of the phone's platform services that m2.MessengerClient talks to: a
// Handler behind a Messenger that keeps each request's data and answers it to its replyTo, for its request id.
package standin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public final class MessagingService extends Handler {

    public final Messenger messenger = new Messenger(this);
    public final List<Bundle> received = new ArrayList<>();

    public MessagingService(final Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(final Message message) {
        received.add(message.getData());
        try {
            message.replyTo.send(Message.obtain(null, message.what, message.arg1, 0));
        } catch (RemoteException exception) {
            throw new IllegalStateException(exception);
        }
    }
}
