/*
 * Checks EventRecord under Robolectric. A round trip through writeToParcel and CREATOR keeps every
 * field. The copy constructor changes only the timestamp and shares the params object. toString
 * prints origin, name and params.
 */
package app.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventRecordTest {
   private static EventRecord record() {
      Bundle bundle = new Bundle();
      bundle.putString("item", "cart");
      return new EventRecord("purchase", new EventParams(bundle), "app", 1234L);
   }

   @Test
   public void parcelsAndUnparcelsThroughCreator() {
      Parcel parcel = Parcel.obtain();
      record().writeToParcel(parcel, 0);
      // Rewinds the parcel so CREATOR reads from the start of what was written.
      parcel.setDataPosition(0);
      EventRecord read = EventRecord.CREATOR.createFromParcel(parcel);
      parcel.recycle();
      assertEquals("purchase", read.name);
      assertEquals("cart", read.params.bundle.getString("item"));
      assertEquals("app", read.origin);
      assertEquals(1234L, read.timestamp);
   }

   @Test
   public void copiesWithNewTimestampAndFailsOnNull() {
      EventRecord original = record();
      EventRecord copy = new EventRecord(original, 99L);
      assertEquals("purchase", copy.name);
      // assertSame: the copy shares the very same EventParams instance rather than a copy.
      assertSame(original.params, copy.params);
      assertEquals("app", copy.origin);
      assertEquals(99L, copy.timestamp);
      // A null source record must throw NullPointerException.
      assertThrows(NullPointerException.class, () -> new EventRecord(null, 1L));
   }

   @Test
   public void printsOriginNameAndParams() {
      EventRecord record = record();
      assertEquals("origin=app,name=purchase,params=" + record.params.bundle, record.toString());
   }
}
