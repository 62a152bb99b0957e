package analytics;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.event.EventParams;
import app.event.EventRecord;

/**
 * Keeps the logged events in order, and the user properties by name.
 */
public final class EventLogger {
   public final AnalyticsRuntime runtime;
   public final List<EventRecord> events = new ArrayList<>();
   public final Map<String, Object> userProperties = new HashMap<>();

   public EventLogger(AnalyticsRuntime runtime) {
      this.runtime = runtime;
   }

   /**
    * copyParams keeps later changes to the caller's bundle out of the event; logDebug also writes
    * the event to the debug log.
    */
   public void logEvent(String origin, String name, Bundle params, boolean copyParams, boolean logDebug, long timestamp) {
      Bundle kept = copyParams && params != null ? new Bundle(params) : params;
      EventRecord record = new EventRecord(name, new EventParams(kept), origin, timestamp);
      this.events.add(record);
      if (logDebug) {
         AnalyticsRuntime.ensureLoggerReady(this.runtime.logger);
         this.runtime.logger.debug.write("Logging event: " + record);
      }
   }

   public void setUserProperty(long timestamp, Object value, String origin, String name) {
      this.userProperties.put(name, value);
   }

   public void logTimedEvent(long timestamp, Bundle params, String origin, String name) {
      this.logEvent(origin, name, params, false, false, timestamp);
   }
}
