package com.google.android.gms.internal.measurement;

import android.os.IBinder;

import z2.BaseProxy;

// The proxy of the install referrer service.
public final class z_2 extends BaseProxy implements B_2 {

    public static final String DESCRIPTOR = "install.referrer.IReferrerService";

    public z_2(final IBinder remote) {
        super(remote, DESCRIPTOR);
    }
}
