package com.google.android.gms.internal.measurement;

// The install referrer service's interface.
public interface IReferrerService {}
