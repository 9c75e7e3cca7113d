/*
 * Groups five audio attribute integers as mutable public fields, each starting at zero.
 */
package media;

public class AudioSpec {
  public int contentType, flags, usage, allowedCapturePolicy, spatializationBehavior;
}
