/*
 * Keeps analytics values in SharedPreferences, each Entry bound to one key and reading or writing
 * through the shared prefs. A session counts as timed out once the gap since last_activity exceeds
 * sessionTimeout; resetForNewSession then removes the stored session id. Writes go through apply,
 * so they are queued asynchronously.
 */
package analytics;

import android.content.SharedPreferences;

/**
 * The analytics values kept across runs, in SharedPreferences.
 */
public final class AnalyticsStore {
   public final SharedPreferences prefs;
   public final long sessionTimeout;
   public final Entry sessionPending = new Entry("session_pending");
   public final Entry lastActivity = new Entry("last_activity");
   public final Entry sessionId = new Entry("session_id");
   public final Entry referrer = new Entry("referrer");

   public AnalyticsStore(SharedPreferences prefs, long sessionTimeout) {
      this.prefs = prefs;
      this.sessionTimeout = sessionTimeout;
   }

   public boolean isSessionTimedOut(long now) {
      // A missing last_activity reads as 0: with now = 5000 and sessionTimeout = 1000 the gap of
      // 5000 exceeds it, so the session has timed out; a gap equal to the timeout has not.
      return now - this.prefs.getLong(this.lastActivity.key, 0L) > this.sessionTimeout;
   }

   // The timed-out session's id no longer counts.
   public void resetForNewSession() {
      this.prefs.edit().remove(this.sessionId.key).apply();
   }

   public final class Entry {
      public final String key;

      Entry(String key) {
         this.key = key;
      }

      public void storeBoolean(boolean value) {
         prefs.edit().putBoolean(this.key, value).apply();
      }

      public boolean readBoolean() {
         return prefs.getBoolean(this.key, false);
      }

      public void storeLong(long value) {
         prefs.edit().putLong(this.key, value).apply();
      }

      public String readString() {
         return prefs.getString(this.key, null);
      }
   }
}
