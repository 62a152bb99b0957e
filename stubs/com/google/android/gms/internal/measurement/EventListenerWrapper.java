// Stand-in for Play services' wrapper that carries an app's event listener to the service.
package com.google.android.gms.internal.measurement;

import events.AnalyticsEventListener;

public final class EventListenerWrapper {
   public final AnalyticsEventListener listener;

   public EventListenerWrapper(AnalyticsEventListener listener) {
      this.listener = listener;
   }
}
