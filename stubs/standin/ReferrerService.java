// Stand-in for the app store's install referrer service: a Binder that answers transaction 1 with a reply Bundle
// holding the install referrer of the package named in the request, and a null reply for a package it lacks.
package standin;

import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.ParcelHelper;
import com.google.android.gms.internal.measurement.ReferrerServiceProxy;

import java.util.HashMap;
import java.util.Map;

public final class ReferrerService extends Binder {

    public final Map<String, String> referrers = new HashMap<>();

    @Override
    protected boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
        if (code != 1) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(ReferrerServiceProxy.DESCRIPTOR);
        String referrer = referrers.get(ParcelHelper.readTypedObject(data, Bundle.CREATOR).getString("package_name"));
        Bundle response = null;
        if (referrer != null) {
            response = new Bundle();
            response.putString("install_referrer", referrer);
        }
        reply.writeNoException();
        ParcelHelper.writeTypedObject(reply, response);
        return true;
    }
}
