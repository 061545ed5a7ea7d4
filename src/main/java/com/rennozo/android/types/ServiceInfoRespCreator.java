/*
 * Rebuilds ServiceInfoResp objects from a Parcel through the type's Parcel constructor, and
 * creates typed ServiceInfoResp arrays of a given size.
 */
package com.rennozo.android.types;

import android.os.Parcel;
import android.os.Parcelable;

final class ServiceInfoRespCreator
  implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel in)
  {
    return new ServiceInfoResp(in);
  }

  public final Object[] newArray(int size)
  {
    return new ServiceInfoResp[size];
  }
}
