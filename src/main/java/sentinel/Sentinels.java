/*
 * Holds the shared NULL_MARKER that StateCell stores in place of null.
 */
package sentinel;

import markers.Marker;

public final class Sentinels {
   public static final Marker NULL_MARKER = new Marker();

   private Sentinels() {
   }
}
