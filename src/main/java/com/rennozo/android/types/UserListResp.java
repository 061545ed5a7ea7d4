/*
 * Parcelable list response: status, message and timestamp strings plus a TaggedList of User
 * entries, parcelled as three strings, an int count, then each user.
 */
package com.rennozo.android.types;

import static com.rennozo.apputils.util.ParcelUtils.readNullableString;
import static com.rennozo.apputils.util.ParcelUtils.writeNullableString;

import android.os.Parcel;
import android.os.Parcelable;

import com.rennozo.apputils.types.Payload;
import com.rennozo.apputils.types.TaggedList;

/**
 * Container for UserListResp information
 */

public class UserListResp implements Parcelable, Payload {

	// Fields
	private String status;
	private String message;
	private String timestamp;
	private TaggedList users;

	// Constructors
	public UserListResp() {
	}

	UserListResp(Parcel in) {
		status = readNullableString(in);
		message = readNullableString(in);
		timestamp = readNullableString(in);

		// users is never null after unparcelling; a null list was written as count 0 and comes
		// back empty.
		users = new TaggedList();
		int count = in.readInt();
		for (int i = 0; i < count; i++) {
			// Each element must be a User, or this cast fails.
			User user = (User) in.readParcelable(User.class.getClassLoader());
			users.add(user);
		}
	}

	public static final Parcelable.Creator CREATOR = new UserListRespCreator();

	// Parcelable implementation
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		writeNullableString(dest, status);
		writeNullableString(dest, message);
		writeNullableString(dest, timestamp);

		if (users != null) {
			dest.writeInt(users.size());
			for (int i = 0; i < users.size(); i++) {
				// Each element must be Parcelable; for example two users write count 2, then two
				// parcelables, each with its class name.
				dest.writeParcelable((Parcelable) users.get(i), flags);
			}
		} else {
			dest.writeInt(0);
		}
	}

}
