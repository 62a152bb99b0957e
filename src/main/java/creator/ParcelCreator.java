/*
 * Writes and reads an EventRecord through a Parcel. write puts name, params bundle, origin and
 * timestamp in that order, and createFromParcel reads them back in the same order. The kind field
 * is stored but not consulted by these methods.
 */
package creator;

import android.os.Parcel;
import android.os.Parcelable;

import app.event.EventParams;
import app.event.EventRecord;

/**
 * Creator of parcelled records; kind 9 reads an EventRecord, in the order that write puts it.
 */
public final class ParcelCreator implements Parcelable.Creator<EventRecord> {
   public final int kind;

   public ParcelCreator(int kind) {
      this.kind = kind;
   }

   public static void write(EventRecord record, Parcel parcel, int flags) {
      parcel.writeString(record.name);
      parcel.writeBundle(record.params.bundle);
      parcel.writeString(record.origin);
      parcel.writeLong(record.timestamp);
   }

   @Override
   public EventRecord createFromParcel(Parcel parcel) {
      String name = parcel.readString();
      // Reads the bundle with EventParams' class loader so its values can be unmarshalled.
      EventParams params = new EventParams(parcel.readBundle(EventParams.class.getClassLoader()));
      String origin = parcel.readString();
      // readLong is the last argument, so it runs after origin is read, matching write's order.
      return new EventRecord(name, params, origin, parcel.readLong());
   }

   @Override
   public EventRecord[] newArray(int size) {
      return new EventRecord[size];
   }
}
