/*
 * Holds the runtime and an initialized flag; the two checks throw IllegalStateException when
 * called off the runtime's worker thread or before initialize.
 */
package analytics;

/**
 * Starts and updates analytics sessions; TaggedWrapper (kind 28) holds it.
 */
public final class SessionTracker {
   public final AnalyticsRuntime runtime;
   private boolean initialized;

   public SessionTracker(AnalyticsRuntime runtime) {
      this.runtime = runtime;
   }

   public void initialize() {
      this.initialized = true;
   }

   public void checkOnWorker() {
      // Compared by identity, so a null worker makes every caller fail.
      if (Thread.currentThread() != this.runtime.worker) {
         throw new IllegalStateException("Call expected from worker thread");
      }
   }

   public void checkInitialized() {
      if (!this.initialized) {
         throw new IllegalStateException("Not initialized");
      }
   }
}
