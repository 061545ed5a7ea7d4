/*
 * Parcelable page of song results: six response strings for description, info code, row count,
 * page total, page size and page index, plus a TaggedList of Childsong items. writeToParcel writes
 * the six strings, then an item count, then each item, and the Parcel constructor reads them back
 * in that order. Each field has a setter, but only description, infoCode and items have getters.
 */
package com.rennozo.android.types;

import static com.rennozo.apputils.util.ParcelUtils.readNullableString;
import static com.rennozo.apputils.util.ParcelUtils.writeNullableString;

import android.os.Parcel;
import android.os.Parcelable;

import com.rennozo.apputils.types.Payload;
import com.rennozo.apputils.types.TaggedList;

/**
 * Container for a list of childsongs with response details
 */

public class ChildsongListResp implements Parcelable, Payload {

	// Fields
	private TaggedList items;
	private String description;
	private String infoCode;
	private String rowCount;
	private String pageSum;
	private String pageSize;
	private String pageIndex;

	// Constructors
	public ChildsongListResp() {
	}

	// Parcelable support
	ChildsongListResp(Parcel in) {
	  description = readNullableString(in);
	  infoCode = readNullableString(in);
	  rowCount = readNullableString(in);
	  pageSum = readNullableString(in);
	  pageSize = readNullableString(in);
	  pageIndex = readNullableString(in);
	  
	  // items is always non-null after unparcelling: a null list is written as count 0, so it
	  // comes back as an empty TaggedList.
	  items = new TaggedList();
    int count = in.readInt();
    for (int i = 0; i < count; i++) {
    	// Each element must be a Childsong, or this cast throws ClassCastException; Childsong's
    	// class loader lets readParcelable find its CREATOR.
    	Childsong item = (Childsong) in.readParcelable(Childsong.class.getClassLoader());
    	items.add(item);
  	}
	}

	public static final Parcelable.Creator CREATOR = new ChildsongListRespCreator();

	// Property accessor methods
	public final String getDescription() {
		return description;
	}

	public final void setItems(TaggedList items) {
		this.items = items;
	}
	
	public final void setDescription(String description) {
		this.description = description;
	}

	public final String getInfoCode() {
		return infoCode;
	}

	public final void setInfoCode(String infoCode) {
		this.infoCode = infoCode;
	}

	public final TaggedList getItems() {
		return items;
	}

	public final void setRowCount(String rowCount) {
		this.rowCount = rowCount;
	}

	public final void setPageSum(String pageSum) {
		this.pageSum = pageSum;
	}

	// Parcelable implementation
	@Override
	public int describeContents() {
	  return 0;
	}

	public final void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public final void setPageIndex(String pageIndex) {
		this.pageIndex = pageIndex;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		writeNullableString(out, description);
		writeNullableString(out, infoCode);
		writeNullableString(out, rowCount);
		writeNullableString(out, pageSum);
		writeNullableString(out, pageSize);
		writeNullableString(out, pageIndex);
		
		if (items != null) {
			out.writeInt(items.size());
	    for (int i = 0; i < items.size(); i++) {
	      // writeParcelable records each element's class name before its data, and readParcelable
	      // uses it to pick the CREATOR; for example three items write count 3, then three
	      // parcelables.
	      out.writeParcelable((Parcelable) items.get(i), flags);
	    }
		} else {
			out.writeInt(0);
		}
	}

}
