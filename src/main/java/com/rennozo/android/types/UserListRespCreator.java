/*
 * Rebuilds UserListResp objects from a Parcel through the type's Parcel constructor, and creates
 * typed UserListResp arrays of a given size.
 */
package com.rennozo.android.types;

import android.os.Parcel;
import android.os.Parcelable;

final class UserListRespCreator
  implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel in)
  {
    return new UserListResp(in);
  }

  public final Object[] newArray(int size)
  {
    return new UserListResp[size];
  }
}
