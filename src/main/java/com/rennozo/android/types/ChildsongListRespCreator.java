/*
 * Rebuilds ChildsongListResp objects from a Parcel through the type's Parcel constructor, and
 * creates typed ChildsongListResp arrays of a given size.
 */
package com.rennozo.android.types;

import android.os.Parcel;
import android.os.Parcelable;

final class ChildsongListRespCreator
  implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel in)
  {
    return new ChildsongListResp(in);
  }

  public final Object[] newArray(int size)
  {
    return new ChildsongListResp[size];
  }
}
