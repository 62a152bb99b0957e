// Stand-in for the Flutter engine's reply to a method call; the engine hands it in.
package embedding;

import channel.CallResult;

public interface CallReply extends CallResult {
   void success(Object result);

   void notImplemented();
}
