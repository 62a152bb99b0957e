package time;

import android.os.SystemClock;

/**
 * The analytics clock: wall time and time since boot.
 */
public final class TimeSource {
   public long currentTimeMillis() {
      return System.currentTimeMillis();
   }

   public long elapsedRealtime() {
      return SystemClock.elapsedRealtime();
   }
}
