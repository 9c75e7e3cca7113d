/*
 * Marker interface with no methods, implemented by Session and Track.
 */
package source;

public interface Event {}
