// Stand-in for Play services' wrapper that carries an app's event listener to the service.
package com.google.android.gms.internal.measurement;

import events.AnalyticsEventListener;

public final class l0_2 {
   public final AnalyticsEventListener listener;

   public l0_2(AnalyticsEventListener listener) {
      this.listener = listener;
   }
}
