/*
 * writeTypedObject and readTypedObject must be paired in the same order on a parcel, or the flag
 * and the object data fall out of step.
 */
package com.google.android.gms.internal.measurement;

import android.os.Parcel;
import android.os.Parcelable;

// Writes and reads a typed Parcelable: a presence int, then the object.
public final class ParcelHelper {

    public static void writeTypedObject(final Parcel parcel, final Parcelable value) {
        if (value == null) {
            // Null is written as a lone 0, with no object data after it.
            parcel.writeInt(0);
            return;
        }
        parcel.writeInt(1);
        value.writeToParcel(parcel, 0);
    }

    public static <T extends Parcelable> T readTypedObject(final Parcel parcel, final Parcelable.Creator<T> creator) {
        // Any nonzero flag means an object follows; the creator reads it from the parcel's current
        // position.
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }
}
