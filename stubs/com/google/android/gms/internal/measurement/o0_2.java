// Stand-in for Play services' measurement client (not available here): the registered
// listeners, the service if there is one, and a thread of its own for queued tasks.
package com.google.android.gms.internal.measurement;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class o0_2 {
   public final ArrayList c = new ArrayList();
   public final MeasurementService f;
   public final ExecutorService thread = Executors.newSingleThreadExecutor();

   public o0_2(MeasurementService service) {
      this.f = service;
   }

   public void a(b0_2 task) {
      this.thread.execute(task);
   }
}
