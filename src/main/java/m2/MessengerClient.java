/*
 * Keeps one client per process. send records each request both as pending and as queued, then
 * either sends at once or starts a single bind. onServiceConnected then flushes the queue into
 * Messages. Replies come back on the main looper, and complete matches each one to its pending
 * request by the id carried in arg1.
 */
package m2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.SparseArray;

import J2.PendingResult;

import java.util.ArrayList;
import java.util.List;

// Sends requests to the platform's messaging service over a Messenger and completes each request with the
// reply for its id. It binds when a request is sent and unbinds once no request waits for a reply.
public final class MessengerClient implements ServiceConnection {

    private static MessengerClient instance;

    /**
     * This class never reads or changes this field; each request's id comes from the
     * MessageRequest the caller builds.
     */
    public int nextRequestId;
    private final Context context;
    /**
     * Replies are handled on the main looper, so onReply runs there and enters the synchronized
     * complete.
     */
    private final Messenger replyTo = new Messenger(new Handler(Looper.getMainLooper(), this::onReply));
    /**
     * Keyed by request id. A second request with the same id replaces the first here, so a reply
     * completes only the later one.
     */
    private final SparseArray<MessageRequest> pending = new SparseArray<>();
    private final List<MessageRequest> queued = new ArrayList<>();
    private Messenger service;
    /**
     * True only while a bindService call waits for onServiceConnected, so further sends queue
     * instead of binding again. A failed bind leaves it false, and the next send tries again.
     */
    private boolean binding;

    private MessengerClient(final Context context) {
        this.context = context;
    }

    public static synchronized MessengerClient getInstance(final Context context) {
        if (instance == null) {
            instance = new MessengerClient(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized PendingResult send(final MessageRequest request) {
        pending.put(request.requestId, request);
        queued.add(request);
        if (service != null) {
            flush();
        } else if (!binding) {
            // bindService rejects implicit service intents, so the package is set explicitly.
            Intent intent = new Intent("com.google.android.gms.messenger.BIND").setPackage("com.google.android.gms");
            binding = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
        }
        return request.result;
    }

    /**
     * Runs only under the lock held by send or onServiceConnected. Each request becomes a Message
     * carrying what, the request id as arg1, flags as arg2 and the reply messenger; onReply reads
     * the id back from arg1.
     */
    private void flush() {
        for (MessageRequest request : queued) {
            Message message = Message.obtain(null, request.what, request.requestId, request.flags);
            message.setData(request.data);
            message.replyTo = replyTo;
            try {
                service.send(message);
            } catch (RemoteException exception) {
                complete(request.requestId, null);
            }
        }
        queued.clear();
    }

    @Override
    public synchronized void onServiceConnected(final ComponentName name, final IBinder binder) {
        binding = false;
        service = new Messenger(binder);
        flush();
    }

    @Override
    public synchronized void onServiceDisconnected(final ComponentName name) {
        service = null;
    }

    private boolean onReply(final Message reply) {
        complete(reply.arg1, reply.getData());
        return true;
    }

    /**
     * Unknown or already completed ids are ignored, so a repeated reply does nothing. Example:
     * with ids 5 and 6 pending, the reply for 5 leaves one pending, and the reply for 6 empties
     * the map and unbinds.
     */
    private synchronized void complete(final int requestId, final Object reply) {
        MessageRequest request = pending.get(requestId);
        if (request == null) {
            return;
        }
        pending.remove(requestId);
        request.result.setResult(reply);
        // With no connected service, as while a bind is still in flight, nothing is unbound.
        if (pending.size() == 0 && service != null) {
            context.unbindService(this);
            service = null;
        }
    }
}
