/*
 * Holds one immutable event: its name, parameters, origin and timestamp. The copying constructor
 * keeps another record's name, params and origin and replaces only the timestamp, so the params
 * object is shared. Parceling both ways goes through ParcelCreator, and toString leaves out the
 * timestamp.
 */
package app.event;

import android.os.Parcel;
import android.os.Parcelable;

import common.Checks;
import creator.ParcelCreator;
import parcel.BaseParcelable;

public final class EventRecord extends BaseParcelable {

    public static final Parcelable.Creator<EventRecord> CREATOR = new ParcelCreator(9);
    public final String name;
    public final EventParams params;
    public final String origin;
    public final long timestamp;

    // Copies the given record with a new timestamp.
    public EventRecord(EventRecord eventRecord, long timestamp) {
        // Fails on a null source before any field is read.
        Checks.checkNotNull(eventRecord);
        this.name = eventRecord.name;
        this.params = eventRecord.params;
        this.origin = eventRecord.origin;
        this.timestamp = timestamp;
    }

    @Override
    public final String toString() {
        String paramsText = String.valueOf(this.params);
        String originText = this.origin;
        String nameText = this.name;
        int length = String.valueOf(originText).length();

        // Presizes the builder: 13 is "origin=" (7) plus ",name=" (6), and 8 is ",params="; a null
        // name or origin counts as the four characters of "null".
        StringBuilder sb = new StringBuilder(String.valueOf(nameText).length() + length + 13 + 8 + paramsText.length());

        sb.append("origin=");
        sb.append(originText);
        sb.append(",name=");
        sb.append(nameText);
        sb.append(",params=");
        sb.append(paramsText);
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        ParcelCreator.write(this, parcel, flags);
    }

    /**
     * Unlike the copying constructor, this one runs no null checks.
     */
    public EventRecord(String name, EventParams params, String origin, long timestamp) {
        this.name = name;
        this.params = params;
        this.origin = origin;
        this.timestamp = timestamp;
    }
}
