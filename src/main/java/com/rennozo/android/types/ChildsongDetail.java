/*
 * Parcelable holder for a song's five nullable string detail fields, each with a getter and
 * setter. The Parcel constructor, reached through CREATOR and ChildsongDetailCreator, reads the
 * fields in the same order writeToParcel writes them, so both must change together.
 */
package com.rennozo.android.types;

import static com.rennozo.apputils.util.ParcelUtils.readNullableString;
import static com.rennozo.apputils.util.ParcelUtils.writeNullableString;

import android.os.Parcel;
import android.os.Parcelable;

import com.rennozo.apputils.types.Payload;

/**
 * Container for Childsong relative detail information
 */

public class ChildsongDetail implements Parcelable, Payload {

	// Fields
	private String infoCode;
	private String lrc;
	private String imageUrl;
	private String audioUrl;
	private String id;
	
	// Constructors
	public ChildsongDetail() {
	}

	// Parcelable support
	ChildsongDetail(Parcel in) {
	  // A field added to the class needs a read here and a write at the same position in
	  // writeToParcel, or every later field receives the wrong string.
	  infoCode = readNullableString(in);
	  lrc = readNullableString(in);
	  imageUrl = readNullableString(in);
	  audioUrl = readNullableString(in);
	  id = readNullableString(in);
	}

	/**
	 * Looked up by name by the Android framework when unparcelling; as a raw Creator,
	 * createFromParcel returns Object and callers cast it.
	 */
	public static final Parcelable.Creator CREATOR = new ChildsongDetailCreator();

	// Property accessor methods
	public final String getInfoCode() {
		return infoCode;
	}

	public final void setInfoCode(String infoCode) {
		this.infoCode = infoCode;
	}

	public final String getLrc() {
		return lrc;
	}

	public final void setLrc(String lrc) {
		this.lrc = lrc;
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public final String getAudioUrl() {
		return audioUrl;
	}

	public final void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	// Parcelable implementation
	@Override
	public int describeContents() {
	  // 0: no file descriptors in this content.
	  return 0;
	}

	public final String getId() {
		return id;
	}

	public final void setId(String id) {
		this.id = id;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Order must match the Parcel constructor: infoCode, lrc, imageUrl, audioUrl, id.
		writeNullableString(out, infoCode);
		writeNullableString(out, lrc);
		writeNullableString(out, imageUrl);
		writeNullableString(out, audioUrl);
		writeNullableString(out, id);
	}

}
