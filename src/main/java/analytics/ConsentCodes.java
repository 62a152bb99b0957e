/*
 * Maps a stored one-character code back to its ConsentState by scanning the values in declaration
 * order.
 */
package analytics;

public final class ConsentCodes {
   private ConsentCodes() {
   }

   // An unknown code gives UNINITIALIZED.
   public static ConsentState fromChar(char code) {
      for (ConsentState state : ConsentState.values()) {
         if (state.code == code) {
            return state;
         }
      }
      return ConsentState.UNINITIALIZED;
   }
}
