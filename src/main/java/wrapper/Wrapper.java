/*
 * Empty class that declares no fields, constructors or methods.
 */
package wrapper;

public class Wrapper {}
