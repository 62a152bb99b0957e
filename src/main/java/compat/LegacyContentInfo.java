package compat;

import android.content.ClipDescription;
import android.net.Uri;

import app.input.InputContentInfoApi;

/**
 * Committed rich content below API 25, where the platform InputContentInfo is missing: it only
 * holds the values it was given.
 */
public final class LegacyContentInfo implements InputContentInfoApi {
   public final Uri contentUri;
   public final ClipDescription description;
   public final Uri linkUri;
   public final int kind;

   public LegacyContentInfo(Uri contentUri, ClipDescription description, Uri linkUri, int kind) {
      this.contentUri = contentUri;
      this.description = description;
      this.linkUri = linkUri;
      this.kind = kind;
   }

   @Override
   public ClipDescription getDescription() {
      return this.description;
   }

   // There is no platform object below API 25.
   @Override
   public Object getInfo() {
      return null;
   }

   @Override
   public Uri getContentUri() {
      return this.contentUri;
   }

   // Below API 25 the keyboard grants the URI permission itself; there is nothing to request.
   @Override
   public void requestPermission() {
   }

   @Override
   public Uri getLinkUri() {
      return this.linkUri;
   }
}
