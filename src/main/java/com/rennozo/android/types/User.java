/*
 * Parcelable user profile of seventeen private nullable strings, from name and contact details to
 * score, timestamps and token. The class declares no getters or setters, so within this class the
 * fields are filled only by the Parcel constructor. CREATOR hands that constructor to the
 * framework through UserCreator, and UserListResp and UserResp nest instances with readParcelable
 * and writeParcelable.
 */
package com.rennozo.android.types;

import static com.rennozo.apputils.util.ParcelUtils.readNullableString;
import static com.rennozo.apputils.util.ParcelUtils.writeNullableString;

import android.os.Parcel;
import android.os.Parcelable;

import com.rennozo.apputils.types.Payload;

public class User implements Parcelable, Payload {
    private String name;
	private String nickname;
	private String email;
	private String phone;
	private String avatar;
	private String gender;
	private String birthday;
	private String address;
	private String city;
	private String province;
	private String country;
	private String signature;
	private String level;
	private String score;
	private String createTime;
	private String updateTime;
	private String token;
	
	public User() {
		
	}
	
	User(Parcel in) {
	    // Reads the seventeen strings in writeToParcel's order, name first and token last; any
	    // change must be made on both sides at the same position.
	    name = readNullableString(in);
	    nickname = readNullableString(in);
	    email = readNullableString(in);
	    phone = readNullableString(in);
	    avatar = readNullableString(in);
	    gender = readNullableString(in);
	    birthday = readNullableString(in);
	    address = readNullableString(in);
	    city = readNullableString(in);
	    province = readNullableString(in);
	    country = readNullableString(in);
	    signature = readNullableString(in);
	    level = readNullableString(in);
	    score = readNullableString(in);
	    createTime = readNullableString(in);
	    updateTime = readNullableString(in);
	    token = readNullableString(in);
	}

	public static final Parcelable.Creator CREATOR = new UserCreator();
	
	@Override
	public int describeContents() {
		// 0: no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes no length or marker of its own; the reader relies solely on reading the same
		// seventeen strings back in this order.
		writeNullableString(dest, name);
	    writeNullableString(dest, nickname);
	    writeNullableString(dest, email);
	    writeNullableString(dest, phone);
	    writeNullableString(dest, avatar);
	    writeNullableString(dest, gender);
	    writeNullableString(dest, birthday);
	    writeNullableString(dest, address);
	    writeNullableString(dest, city);
	    writeNullableString(dest, province);
	    writeNullableString(dest, country);
	    writeNullableString(dest, signature);
	    writeNullableString(dest, level);
	    writeNullableString(dest, score);
	    writeNullableString(dest, createTime);
	    writeNullableString(dest, updateTime);
	    writeNullableString(dest, token);
	}

}
