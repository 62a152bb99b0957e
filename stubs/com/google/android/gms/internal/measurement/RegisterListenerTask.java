// Stand-in for Play services' queued registration task: registers the wrapper with the
// client's service when it runs; a failure, or a client without a service, is logged.
package com.google.android.gms.internal.measurement;

import android.os.RemoteException;
import android.util.Log;

public final class RegisterListenerTask implements Runnable {
   public final MeasurementClient client;
   public final EventListenerWrapper wrapper;

   public RegisterListenerTask(MeasurementClient client, EventListenerWrapper wrapper) {
      this.client = client;
      this.wrapper = wrapper;
   }

   @Override
   public void run() {
      try {
         this.client.service.registerOnMeasurementEventListener(this.wrapper);
      } catch (RemoteException | RuntimeException error) {
         Log.w("FA", "Failed to register event listener", error);
      }
   }
}
