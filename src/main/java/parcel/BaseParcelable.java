package parcel;

import android.os.Parcelable;

/**
 * Base of the project's parcelables: none of them holds file descriptors.
 */
public abstract class BaseParcelable implements Parcelable {
   @Override
   public int describeContents() {
      return 0;
   }
}
