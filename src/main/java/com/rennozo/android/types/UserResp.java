/*
 * Parcelable response holding a message and an optional User, with an int flag marking whether the
 * user follows.
 */
package com.rennozo.android.types;

import static com.rennozo.apputils.util.ParcelUtils.readNullableString;
import static com.rennozo.apputils.util.ParcelUtils.writeNullableString;

import android.os.Parcel;
import android.os.Parcelable;

import com.rennozo.apputils.types.Payload;

public class UserResp implements Parcelable, Payload {
  private String message;
  private User user;

  public UserResp() {
  }

  UserResp(Parcel in) {
    message = readNullableString(in);
    // Flag 1 means a User was written next; 0 leaves user null, so a null user round-trips as
    // null.
    if (in.readInt() == 1) {
    	user = (User) in.readParcelable(User.class.getClassLoader());
    }
  }

  public static final Parcelable.Creator CREATOR = new UserRespCreator();

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    writeNullableString(dest, message);
    
    if (user != null) {
      dest.writeInt(1);
  		// Written only after the 1 flag, so the reader knows to read it.
  		dest.writeParcelable(user, flags);
    } else {
    	dest.writeInt(0);
    }
  }

}
