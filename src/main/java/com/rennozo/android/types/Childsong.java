/*
 * Parcelable holder for one song's six nullable string fields, with a getter and setter for each.
 * The Parcel constructor and writeToParcel must handle the fields in one shared order, and CREATOR
 * lets the framework rebuild instances through ChildsongCreator, which calls that constructor.
 */
package com.rennozo.android.types;

import static com.rennozo.apputils.util.ParcelUtils.readNullableString;
import static com.rennozo.apputils.util.ParcelUtils.writeNullableString;

import android.os.Parcel;
import android.os.Parcelable;

import com.rennozo.apputils.types.Payload;

/**
 * Container for Childsong relative basic information
 */

public class Childsong implements Parcelable, Payload {

	// Fields
	private String thumbnailUrl;
	private String title;
	private String resOrder;
	private String resId;
	private String id;
	private String lyric;
	
	// Constructors
	public Childsong() {
	}

	// Parcelable support
	Childsong(Parcel in) {
	  // Reads back exactly what writeToParcel writes, field by field, so the two lists must change
	  // together; swapping any two lines here would swap those values on every unparcel.
	  thumbnailUrl = readNullableString(in);
	  title = readNullableString(in);
	  resOrder = readNullableString(in);
	  resId = readNullableString(in);
	  id = readNullableString(in);
	  lyric = readNullableString(in);
	}

	/**
	 * Android finds this static CREATOR field by name when unparcelling, for example from
	 * readParcelable in ChildsongListResp.
	 */
	public static final Parcelable.Creator CREATOR = new ChildsongCreator();

	// Property accessor methods
	public final String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public final void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getResOrder() {
		return resOrder;
	}

	public final void setResOrder(String resOrder) {
		this.resOrder = resOrder;
	}

	public final String getResId() {
		return resId;
	}

	public final void setResId(String resId) {
		this.resId = resId;
	}

	// Parcelable implementation
	@Override
	public int describeContents() {
	  // 0 means the content holds no file descriptors.
	  return 0;
	}

	public final String getId() {
		return id;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final String getLyric() {
		return lyric;
	}

	public final void setLyric(String lyric) {
		this.lyric = lyric;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Order must match the Parcel constructor: thumbnailUrl, title, resOrder, resId, id, lyric.
		writeNullableString(out, thumbnailUrl);
		writeNullableString(out, title);
		writeNullableString(out, resOrder);
		writeNullableString(out, resId);
		writeNullableString(out, id);
		writeNullableString(out, lyric);
	}

}
