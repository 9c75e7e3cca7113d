package com.google.android.gms.internal.measurement;

// Thrown by the event editing engine when a script fails.
public final class EesException extends Exception {}
