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
	private String title;
	private String artist;
	private String url;
	private String imageUrl;
	private String duration;
	private String lyric;
	
	// Constructors
	public Childsong() {
	}

	// Parcelable support
	private Childsong(Parcel in) {
	  // Reads fields in exactly the order writeToParcel writes them. Reordering either side shifts
	  // every later field.
	  title = readNullableString(in);
	  artist = readNullableString(in);
	  url = readNullableString(in);
	  imageUrl = readNullableString(in);
	  duration = readNullableString(in);
	  lyric = readNullableString(in);
	}

	/**
	 * Package-private so ChildsongCreator can reach the private constructor; the marker byte is
	 * ignored.
	 */
	Childsong(Parcel in, byte marker) {
	  this(in);
	}
	
	/**
	 * Raw Creator, so createFromParcel returns Object and callers cast to Childsong.
	 */
	public static final Parcelable.Creator CREATOR = new ChildsongCreator();

	// Property accessor methods
	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getArtist() {
		return artist;
	}

	public final void setArtist(String artist) {
		this.artist = artist;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	// Parcelable implementation
	@Override
	public int describeContents() {
	  return 0;
	}

	public final String getDuration() {
		return duration;
	}

	public final void setDuration(String duration) {
		this.duration = duration;
	}

	public final String getLyric() {
		return lyric;
	}

	public final void setLyric(String lyric) {
		this.lyric = lyric;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Order must match the Parcel constructor: title, artist, url, imageUrl, duration, lyric.
		writeNullableString(out, title);
		writeNullableString(out, artist);
		writeNullableString(out, url);
		writeNullableString(out, imageUrl);
		writeNullableString(out, duration);
		writeNullableString(out, lyric);
	}

}
