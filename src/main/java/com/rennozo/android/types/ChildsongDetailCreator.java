package com.rennozo.android.types;

import android.os.Parcel;
import android.os.Parcelable;

/** CREATOR class for the {@link ChildsongDetail} parcelable class */

final class ChildsongDetailCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel in) {
		return new ChildsongDetail(in);
	}

	@Override
	public final Object[] newArray(int size) {
		// Typed array so parcelled arrays come back as ChildsongDetail[].
		return new ChildsongDetail[size];
	}
}
