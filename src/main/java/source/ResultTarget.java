/*
 * Empty marker interface that declares no methods.
 */
package source;

public interface ResultTarget {}
