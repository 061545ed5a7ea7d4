/*
 * Parcelable creator for Resp: rebuilds one through its Parcel constructor and makes Resp arrays
 * of the requested size.
 */
package com.rennozo.apputils.types;

import android.os.Parcel;
import android.os.Parcelable;

final class RespCreator
        implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new Resp(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Resp[size];
    }
}
