/*
 * A marker interface with no methods, for owners of a lifecycle.
 */
package androidx.lifecycle;

public interface LifecycleOwner {}
