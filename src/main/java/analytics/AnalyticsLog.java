/*
 * Writes analytics messages to android.util.Log under the tag "FA"; each Level fixes one priority,
 * and only a debug level exists.
 */
package analytics;

import android.util.Log;

/**
 * The analytics log, written through android.util.Log.
 */
public final class AnalyticsLog {
   public final Level debug = new Level(Log.DEBUG);

   public static final class Level {
      public final int priority;

      Level(int priority) {
         this.priority = priority;
      }

      public void write(String message) {
         Log.println(this.priority, "FA", message);
      }

      public void writeValue(Object value, String message) {
         // Prints as message, colon, value; a null value prints as "null".
         this.write(message + ": " + value);
      }
   }
}
