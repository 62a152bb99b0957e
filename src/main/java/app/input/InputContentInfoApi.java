/*
 * A version-independent view of committed input content: its URIs, MIME description, underlying
 * object and permission request.
 */
package app.input;

import android.content.ClipDescription;
import android.net.Uri;

public interface InputContentInfoApi {
   ClipDescription getDescription();
   Object getInfo();
   Uri getContentUri();
   void requestPermission();
   Uri getLinkUri();
}
