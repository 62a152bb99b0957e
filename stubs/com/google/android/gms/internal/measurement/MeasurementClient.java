// Stand-in for Play services' measurement client (not available here): the registered
// listeners, the service if there is one, and a thread of its own for queued tasks.
package com.google.android.gms.internal.measurement;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class MeasurementClient {
   public final ArrayList eventListeners = new ArrayList();
   public final MeasurementService service;
   public final ExecutorService thread = Executors.newSingleThreadExecutor();

   public MeasurementClient(MeasurementService service) {
      this.service = service;
   }

   public void queue(RegisterListenerTask task) {
      this.thread.execute(task);
   }
}
