/*
 * A marker interface with no methods, used to type listeners.
 */
package core;

public interface Listener {}
