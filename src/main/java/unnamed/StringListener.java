/*
 * Callback for a single String value, plus a static helper that applies defaulted arguments before
 * forwarding to onValue.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

public interface StringListener {
  void onValue(String value);

  final class StringListenerDefaults {
    public static void onValue(
        StringListener defaultsTarget, String value, int mask, Object constructorMarker) {
      // Bit 0 of mask replaces value with null, and a non-null marker throws before the listener
      // is called.
      if ((mask & 1) != 0) {
        value = null;
      }
      if (constructorMarker != null) {
        throw new UnsupportedOperationException(StringDecoder.decode("").intern());
      }
      defaultsTarget.onValue(value);
    }
  }
}
