/*
 * Stores a nullable string in a Parcel as flag 1 plus the string, or flag 0 alone. Reading returns
 * null for any flag but 1, and each read must match a write in the same order.
 */
package com.rennozo.apputils.util;

import android.os.Parcel;

public final class ParcelUtils {
    public static String readNullableString(Parcel in) {
        int present = in.readInt();
        if (present == 1) {
            return in.readString();
        } else {
            return null;
        }
    }

    public static void writeNullableString(Parcel parcel, String value) {
        if (value != null) {
            parcel.writeInt(1);
            parcel.writeString(value);
        } else {
            parcel.writeInt(0);
        }
    }
}
