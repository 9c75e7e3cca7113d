/*
 * Wraps the binder of the install referrer service and gives BaseProxy that binder together with
 * the interface descriptor below.
 */
package com.google.android.gms.internal.measurement;

import android.os.IBinder;

import z2.BaseProxy;

// The proxy of the install referrer service.
public final class ReferrerServiceProxy extends BaseProxy implements IReferrerService {

    public static final String DESCRIPTOR = "install.referrer.IReferrerService";

    public ReferrerServiceProxy(final IBinder remote) {
        super(remote, DESCRIPTOR);
    }
}
