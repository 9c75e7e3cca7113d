/*
 * obtainData starts each request parcel with the interface token, and transact sends that parcel,
 * recycles it and returns the reply for the caller to read.
 */
package z2;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

// Wraps a binder and its interface descriptor for transactions.
public class BaseProxy {

    private final IBinder remote;
    private final String descriptor;

    protected BaseProxy(final IBinder remote, final String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    public Parcel obtainData() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    public Parcel transact(final Parcel data, final int code) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            // Throws any exception the remote side wrote into the reply, before the caller reads
            // it.
            reply.readException();
        } finally {
            // Recycled even when the call throws, so callers must not reuse the data parcel
            // afterward.
            data.recycle();
        }
        return reply;
    }
}
