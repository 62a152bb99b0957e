// Stand-in for a Play services measurement helper (outside code not available here): string building only.
package com.google.android.gms.internal.measurement;

public final class E2_2 {
   private E2_2() {
   }

   /**
    * Appends both strings to the builder and returns its text.
    */
   public static String l(StringBuilder builder, String first, String second) {
      return builder.append(first).append(second).toString();
   }
}
