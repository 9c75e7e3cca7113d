/*
 * Declares an empty sample type with no fields or methods.
 */
package media;

public class SampleInfo {}
