/*
 * Sets the spatialization behavior on a given AudioAttributes.Builder; the builder itself is
 * modified.
 */
package media;

import android.media.AudioAttributes;

public final class AttributesHelper2 {
  private AttributesHelper2() {}

  public static void apply(AudioAttributes.Builder builder, int spatializationBehavior) {
    builder.setSpatializationBehavior(spatializationBehavior);
  }
}
