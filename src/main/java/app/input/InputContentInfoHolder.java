/*
 * Adapts a platform InputContentInfo to InputContentInfoApi by forwarding each getter and
 * requestPermission to it. That platform class exists only from API 25, so callers here check the
 * SDK level first.
 */
package app.input;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class InputContentInfoHolder implements InputContentInfoApi {
   public final InputContentInfo info;

   public InputContentInfoHolder(Object info) {
      // A non-null argument of any other type fails here with ClassCastException. A null argument
      // is stored and fails on first use.
      this.info = (InputContentInfo)info;
   }

   public InputContentInfoHolder(Uri contentUri, ClipDescription description, Uri linkUri) {
      this(new InputContentInfo(contentUri, description, linkUri));
   }

   @Override
   public final ClipDescription getDescription() {
      return this.info.getDescription();
   }

   @Override
   public final Object getInfo() {
      return this.info;
   }

   @Override
   public final Uri getContentUri() {
      return this.info.getContentUri();
   }

   @Override
   public final void requestPermission() {
      this.info.requestPermission();
   }

   @Override
   public final Uri getLinkUri() {
      return this.info.getLinkUri();
   }
}
