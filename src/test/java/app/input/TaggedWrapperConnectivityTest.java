/*
 * Checks the connectivity roles of TaggedWrapper against Robolectric's ConnectivityManager. Kind 1
 * answers method calls through a ConnectivityBridge, and kinds 2 and 3, nested over a
 * NetworkWatcher, stream network types as events. ConnectivityBridge.capabilityTypes maps
 * transports and the internet capability to type names. Network changes are driven by calling the
 * registered callback directly.
 */
package app.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import channel.ChannelCall;
import channel.ChannelEventOutput;
import connectivity.ConnectivityBridge;
import embedding.CallReply;
import listeners.NetworkWatcher;

@RunWith(RobolectricTestRunner.class)
public class TaggedWrapperConnectivityTest {
   private final ConnectivityManager manager = (ConnectivityManager)RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);

   /**
    * Builds capabilities that hold exactly the given transports and no added capabilities, through
    * the Robolectric shadow.
    */
   private static NetworkCapabilities capabilities(int... transports) {
      NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
      for (int transport : transports) {
         shadowOf(capabilities).addTransportType(transport);
      }
      return capabilities;
   }

   @Test
   public void checkAnswersActiveNetworkTypesAndOtherMethodsNotImplemented() {
      List<Object> replies = new ArrayList<>();
      // Records both outcomes in one list, so the assertion also checks their order.
      CallReply reply = new CallReply() {
         @Override
         public void success(Object result) {
            replies.add(result);
         }

         @Override
         public void notImplemented() {
            replies.add("not implemented");
         }
      };
      TaggedWrapper handler = new TaggedWrapper(1, new ConnectivityBridge(1, manager));
      // "check" replies with the active network's types; Robolectric's default active network
      // gives ["mobile"].
      handler.onMethodCall(new ChannelCall("check"), reply);
      // Any other method name gets notImplemented.
      handler.onMethodCall(new ChannelCall("wifiName"), reply);
      assertEquals(List.of(List.of("mobile"), "not implemented"), replies);
   }

   @Test
   public void streamSendsTypesOnChangesUntilCancelled() {
      List<Object> events = new ArrayList<>();
      NetworkWatcher watcher = new NetworkWatcher(manager);
      // The outer kind 2 wrapper takes the stream calls and passes them through the kind 3 wrapper
      // to the watcher.
      TaggedWrapper handler = new TaggedWrapper(2, new TaggedWrapper(3, watcher));
      // Listening registers exactly one network callback with the manager.
      handler.onListen(null, (ChannelEventOutput)events::add);
      assertEquals(1, shadowOf(manager).getNetworkCallbacks().size());

      ConnectivityManager.NetworkCallback callback = shadowOf(manager).getNetworkCallbacks().iterator().next();
      Network network = manager.getActiveNetwork();
      callback.onCapabilitiesChanged(network, capabilities(NetworkCapabilities.TRANSPORT_WIFI));
      callback.onLost(network);
      // Runs the tasks queued on the main looper before the events are checked.
      shadowOf(Looper.getMainLooper()).idle();
      // A wifi change yields ["wifi"], and losing the network yields ["none"].
      assertEquals(List.of(List.of("wifi"), List.of("none")), events);

      // Cancelling unregisters the callback, leaving the manager with none.
      handler.onCancel(null);
      assertTrue(shadowOf(manager).getNetworkCallbacks().isEmpty());
   }

   @Test
   public void typesFollowTransportsAndInternet() {
      // Each matching transport adds its name, here ethernet then vpn.
      assertEquals(List.of("ethernet", "vpn"), ConnectivityBridge.capabilityTypes(capabilities(NetworkCapabilities.TRANSPORT_ETHERNET, NetworkCapabilities.TRANSPORT_VPN)));
      assertEquals(List.of("bluetooth"), ConnectivityBridge.capabilityTypes(capabilities(NetworkCapabilities.TRANSPORT_BLUETOOTH)));
      NetworkCapabilities usb = capabilities(NetworkCapabilities.TRANSPORT_USB);
      // USB has no name of its own: without the internet capability it reads as "none", and with
      // it as "other".
      assertEquals(List.of("none"), ConnectivityBridge.capabilityTypes(usb));
      shadowOf(usb).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
      assertEquals(List.of("other"), ConnectivityBridge.capabilityTypes(usb));
      // Null capabilities also read as "none".
      assertEquals(List.of("none"), ConnectivityBridge.capabilityTypes(null));
   }
}
