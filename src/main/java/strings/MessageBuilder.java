package strings;

public final class MessageBuilder {
   private MessageBuilder() {
   }

   /**
    * A builder already holding prefix, number and suffix, for the caller to go on appending.
    */
   public static StringBuilder newBuilder(int number, String prefix, String suffix) {
      return new StringBuilder(prefix).append(number).append(suffix);
   }
}
