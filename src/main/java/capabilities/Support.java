package capabilities;

public final class Support {
  private Support() {}

  // Bits 0-2 format, 3-4 adaptive, 5 tunneling, 6 and up hardware.
  public static int create(int format, int adaptive, int tunneling, int hardware) {
    // Fields are ORed unmasked, so each must fit its bits: create(4, 2, 1, 0) is 52.
    return format | adaptive << 3 | tunneling << 5 | hardware << 6;
  }
}
