// Stand-in for a Play services holder (not available here): the pending flag, the listener slot
// and the dispatcher of a pending call.
package com.google.android.gms.internal.measurement;

public final class L1_2 {
   public boolean A;
   public Object B;
   public Object C;

   public L1_2(boolean pending, Object slot, Object dispatcher) {
      this.A = pending;
      this.B = slot;
      this.C = dispatcher;
   }
}
