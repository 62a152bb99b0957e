/*
 * Groups the analytics components (store, clock, logger and event logger) with the worker thread
 * they run on and an enabled flag. The ensure* helpers throw IllegalStateException when a
 * component reference is null. sessionHelper puts the store through that check before returning
 * it.
 */
package analytics;

import time.TimeSource;

/**
 * The analytics components, and the worker thread that they run on.
 */
public final class AnalyticsRuntime {
   public final AnalyticsStore store;
   public final TimeSource clock = new TimeSource();
   public final AnalyticsLog logger = new AnalyticsLog();
   /**
    * Built during field initialisation with this, so it receives a runtime whose store and worker
    * are not yet assigned.
    */
   public final EventLogger eventLogger = new EventLogger(this);
   public final Thread worker;
   public boolean enabled = true;

   public AnalyticsRuntime(AnalyticsStore store, Thread worker) {
      this.store = store;
      this.worker = worker;
   }

   public boolean isEnabled() {
      return this.enabled;
   }

   // The store keeps the session-scoped values that a new session resets.
   public AnalyticsStore sessionHelper() {
      ensureStoreReady(this.store);
      return this.store;
   }

   public static void ensureStoreReady(AnalyticsStore store) {
      ensureCreated(store);
   }

   public static void ensureLoggerReady(AnalyticsLog log) {
      ensureCreated(log);
   }

   public static void ensureEventLoggerReady(EventLogger logger) {
      ensureCreated(logger);
   }

   private static void ensureCreated(Object component) {
      if (component == null) {
         throw new IllegalStateException("Component not created");
      }
   }
}
