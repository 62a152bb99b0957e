package analytics;

/**
 * A consent setting, with the one-character code that stores it.
 */
public enum ConsentState {
   UNINITIALIZED('-'),
   DENIED('0'),
   GRANTED('1');

   public final char code;

   ConsentState(char code) {
      this.code = code;
   }
}
