// Stand-in for Play services' queued registration task: registers the wrapper with the
// client's service when it runs; a failure, or a client without a service, is logged.
package com.google.android.gms.internal.measurement;

import android.os.RemoteException;
import android.util.Log;

public final class b0_2 implements Runnable {
   public final o0_2 client;
   public final l0_2 wrapper;

   public b0_2(o0_2 client, l0_2 wrapper) {
      this.client = client;
      this.wrapper = wrapper;
   }

   @Override
   public void run() {
      try {
         this.client.f.registerOnMeasurementEventListener(this.wrapper);
      } catch (RemoteException | RuntimeException error) {
         Log.w("FA", "Failed to register event listener", error);
      }
   }
}
