/*
 * Wraps a SampleInfo array with indexed access and a length fixed at construction.
 */
package source;

import media.SampleInfo;

public class SampleSet {
  public final int length;
  private final SampleInfo[] samples;

  public SampleSet(SampleInfo[] samples) {
    this.samples = samples;
    this.length = samples.length;
  }

  /**
   * An index below zero or at length or above throws ArrayIndexOutOfBoundsException.
   */
  public SampleInfo get(int i) {
    return samples[i];
  }
}
