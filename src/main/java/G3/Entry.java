/*
 * An empty entry type, held in the registry's list.
 */
package G3;

public final class Entry {}
