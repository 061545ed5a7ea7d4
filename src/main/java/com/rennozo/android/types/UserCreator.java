/*
 * Rebuilds User objects from a Parcel through the type's Parcel constructor, and creates typed
 * User arrays of a given size.
 */
package com.rennozo.android.types;

import android.os.Parcel;
import android.os.Parcelable;

final class UserCreator
  implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel in)
  {
    return new User(in);
  }

  public final Object[] newArray(int size)
  {
    return new User[size];
  }
}
