package com.rennozo.android.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that rebuilds User objects from a Parcel.
 */
final class UserCreator
  implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel paramParcel)
  {
    return new User(paramParcel, (byte)0);
  }

  /**
   * Returns a typed array so callers can cast it to User[].
   */
  public final Object[] newArray(int paramInt)
  {
    return new User[paramInt];
  }
}
