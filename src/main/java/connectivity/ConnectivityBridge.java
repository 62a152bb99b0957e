package connectivity;

import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import channel.EventOutput;

/**
 * Connectivity roles picked by kind: kind 0 wraps the event sink of the connectivity stream;
 * the "check" role holds the ConnectivityManager as target.
 */
public final class ConnectivityBridge {
   public final int kind;
   public final Object target;

   public ConnectivityBridge(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   /**
    * The connection types of a network; "none" when there is no network or it has no transport
    * and no internet, "other" for an internet connection over any other transport.
    */
   public static ArrayList capabilityTypes(NetworkCapabilities capabilities) {
      ArrayList<String> types = new ArrayList<>();
      if (capabilities == null) {
         types.add("none");
         return types;
      }
      if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE)) {
         types.add("wifi");
      }
      if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
         types.add("ethernet");
      }
      if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
         types.add("vpn");
      }
      if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
         types.add("mobile");
      }
      if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
         types.add("bluetooth");
      }
      if (types.isEmpty()) {
         types.add(capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ? "other" : "none");
      }
      return types;
   }

   // Kind 0: the sink takes events on the main thread only.
   public void send(List types) {
      EventOutput sink = (EventOutput)this.target;
      new Handler(Looper.getMainLooper()).post(() -> sink.success(types));
   }
}
