package com.rennozo.android.types;

import android.os.Parcel;
import android.os.Parcelable;

/** CREATOR class for the {@link Childsong} parcelable class */

final class ChildsongCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel in) {
		return new Childsong(in);
	}

	@Override
	public final Object[] newArray(int size) {
		// Typed array so parcelled arrays come back as Childsong[].
		return new Childsong[size];
	}
}
