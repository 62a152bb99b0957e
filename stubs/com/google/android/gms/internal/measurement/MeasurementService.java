// Stand-in for Play services' remote measurement service; Play services hand it in.
package com.google.android.gms.internal.measurement;

import android.os.RemoteException;

public interface MeasurementService {
   void registerOnMeasurementEventListener(EventListenerWrapper listener) throws RemoteException;
}
