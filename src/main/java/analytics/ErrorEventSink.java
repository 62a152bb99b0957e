package analytics;

import android.os.Bundle;

/**
 * Takes error events reported to analytics.
 */
public interface ErrorEventSink {
   void logErrorEvent(String origin, String name, Bundle params);
}
