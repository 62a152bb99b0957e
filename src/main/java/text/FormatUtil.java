package text;

public final class FormatUtil {
   private FormatUtil() {
   }

   /**
    * The text followed by the number, e.g. concat(35633, "glCreateShader type=").
    */
   public static String concat(int number, String text) {
      return text + number;
   }
}
