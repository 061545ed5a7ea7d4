/*
 * Parcelable response with a title and a body, written to a Parcel as two nullable strings through
 * ParcelUtils, title first; CREATOR rebuilds it through the Parcel constructor.
 */
package com.rennozo.apputils.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.rennozo.apputils.util.ParcelUtils;

public class Resp implements Parcelable, Payload {
    public static final Parcelable.Creator CREATOR = new RespCreator();
    private String body;
    private String title;

    public Resp() {
    }

    /**
     * Reads in the same order writeToParcel writes, title then body; swapping either side would
     * exchange the two fields.
     */
    protected Resp(Parcel in) {
        this.title = ParcelUtils.readNullableString(in);
        this.body = ParcelUtils.readNullableString(in);
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setBody(String body) {
        this.body = body;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeNullableString(dest, this.title);
        ParcelUtils.writeNullableString(dest, this.body);
    }
}
