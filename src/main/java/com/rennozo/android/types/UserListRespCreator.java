package com.rennozo.android.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that rebuilds UserListResp objects from a Parcel.
 */
final class UserListRespCreator
  implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel paramParcel)
  {
    return new UserListResp(paramParcel, (byte)0);
  }

  /**
   * Returns a typed array so callers can cast it to UserListResp[].
   */
  public final Object[] newArray(int paramInt)
  {
    return new UserListResp[paramInt];
  }
}
