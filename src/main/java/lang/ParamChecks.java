/*
 * Offers a null check whose message names the parameter, and a null-tolerant equality test.
 */
package lang;

import java.util.Objects;

public final class ParamChecks {
   private ParamChecks() {
   }

   public static void requireNotNull(Object value, String name) {
      if (value == null) {
         throw new NullPointerException("Parameter " + name + " must not be null");
      }
   }

   public static boolean sameValue(Object first, Object second) {
      // Two nulls count as equal; otherwise first.equals(second) decides.
      return Objects.equals(first, second);
   }
}
