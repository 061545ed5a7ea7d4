/*
 * Rebuilds UserResp objects from a Parcel through the type's Parcel constructor, and creates typed
 * UserResp arrays of a given size.
 */
package com.rennozo.android.types;

import android.os.Parcel;
import android.os.Parcelable;

final class UserRespCreator
  implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel in)
  {
    return new UserResp(in);
  }

  public final Object[] newArray(int size)
  {
    return new UserResp[size];
  }
}
