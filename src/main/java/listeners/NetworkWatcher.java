package listeners;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import connectivity.ConnectivityBridge;

/**
 * Watches the default network while a sink is set, sending its connection types on each change.
 */
public final class NetworkWatcher {
   public final ConnectivityManager manager;
   public ConnectivityBridge sink;
   private ConnectivityManager.NetworkCallback callback;

   public NetworkWatcher(ConnectivityManager manager) {
      this.manager = manager;
   }

   // Starts watching when a sink is set and stops when it is cleared.
   public void refresh() {
      if (this.sink != null && this.callback == null) {
         this.callback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
               send(capabilities);
            }

            @Override
            public void onLost(Network network) {
               send(null);
            }
         };
         this.manager.registerDefaultNetworkCallback(this.callback);
      } else if (this.sink == null && this.callback != null) {
         this.manager.unregisterNetworkCallback(this.callback);
         this.callback = null;
      }
   }

   private void send(NetworkCapabilities capabilities) {
      ConnectivityBridge out = this.sink;
      if (out != null) {
         out.send(ConnectivityBridge.capabilityTypes(capabilities));
      }
   }
}
