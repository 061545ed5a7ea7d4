package com.rennozo.android.types;

import static com.rennozo.apputils.util.ParcelUtils.readNullableString;
import static com.rennozo.apputils.util.ParcelUtils.writeNullableString;

import android.os.Parcel;
import android.os.Parcelable;

import com.rennozo.apputils.types.Payload;

/**
 * Container for application service information
 */

public class ServiceInfoResp implements Parcelable, Payload {

	// Fields
	private String title;
	private String subtitle;
	private String url;
	private String imageUrl;
	private String author;
	private String description;
	private String summary;
	private String category;
	private String tag;
	private String thumbnail;
	private String cover;
	private String duration;
	private String date;
	private String icon;
	private String link;
	private String size;
	private String format;
	private String language;
	private String source;
	private String remark;

	// Constructors
	public ServiceInfoResp() {
	}

	// Parcelable support
	private ServiceInfoResp(Parcel in) {
	  // Parcel order differs from the declaration order (icon, link, summary and duration move).
	  // Match writeToParcel line by line, not the field list.
	  title = readNullableString(in);
	  subtitle = readNullableString(in);
	  url = readNullableString(in);
	  imageUrl = readNullableString(in);
	  author = readNullableString(in);
	  description = readNullableString(in);
	  category = readNullableString(in);
	  tag = readNullableString(in);
	  icon = readNullableString(in);
	  thumbnail = readNullableString(in);
	  cover = readNullableString(in);
	  link = readNullableString(in);
	  date = readNullableString(in);
	  summary = readNullableString(in);
	  duration = readNullableString(in);
	  size = readNullableString(in);
	  format = readNullableString(in);
	  language = readNullableString(in);
	  source = readNullableString(in);
	  remark = readNullableString(in);
	}

	/**
	 * Package-private so ServiceInfoRespCreator can reach the private constructor; the marker byte
	 * is ignored.
	 */
	ServiceInfoResp(Parcel in, byte marker) {
	  this(in);
	}
	
	/**
	 * Raw Creator, so createFromParcel returns Object and callers cast to ServiceInfoResp.
	 */
	public static final Parcelable.Creator CREATOR = new ServiceInfoRespCreator();

	// Property accessor methods
	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}
	
	public final String getThumbnail() {
		return thumbnail;
	}

	public final void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public final String getCover() {
		return cover;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getDate() {
		return date;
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

	public final void setAuthor(String author) {
		this.author = author;
	}

	public final String getSummary() {
		return summary;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final void setCategory(String category) {
		this.category = category;
	}

	public final void setTag(String tag) {
		this.tag = tag;
	}

	public final void setIcon(String icon) {
		this.icon = icon;
	}

	public final void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public final void setCover(String cover) {
		this.cover = cover;
	}

	public final void setLink(String link) {
		this.link = link;
	}

	public final void setDate(String date) {
		this.date = date;
	}

	public final void setDuration(String duration) {
		this.duration = duration;
	}

	public final void setSize(String size) {
		this.size = size;
	}

	public final void setFormat(String format) {
		this.format = format;
	}

	public final void setLanguage(String language) {
		this.language = language;
	}

	public final void setSource(String source) {
		this.source = source;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}

	public final void setSummary(String summary) {
		this.summary = summary;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Twenty strings in the same order the Parcel constructor reads them. A new field must go
		// at the same position on both sides, or every later field shifts.
		writeNullableString(out, title);
		writeNullableString(out, subtitle);
		writeNullableString(out, url);
		writeNullableString(out, imageUrl);
		writeNullableString(out, author);
		writeNullableString(out, description);
		writeNullableString(out, category);
		writeNullableString(out, tag);
		writeNullableString(out, icon);
		writeNullableString(out, thumbnail);
		writeNullableString(out, cover);
		writeNullableString(out, link);
		writeNullableString(out, date);
		writeNullableString(out, summary);
		writeNullableString(out, duration);
		writeNullableString(out, size);
		writeNullableString(out, format);
		writeNullableString(out, language);
		writeNullableString(out, source);
		writeNullableString(out, remark);
	}

}
