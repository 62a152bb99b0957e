/*
 * Delegates its null check to Checks.checkNotNull, behaving identically.
 */
package common;

public final class Guards {
   private Guards() {
   }

   public static <T> T checkNotNull(T reference) {
      return Checks.checkNotNull(reference);
   }
}
