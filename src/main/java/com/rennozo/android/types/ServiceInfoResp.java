/*
 * Parcelable holder for twenty nullable string fields of a service information response. Every
 * field has a setter, but only six have getters. The Parcel constructor, reached via CREATOR and
 * ServiceInfoRespCreator, must read the strings in exactly the sequence writeToParcel writes them,
 * which is not the declaration sequence.
 */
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
	private String infoCode;
	private String url;
	private String adIsOpen;
	private String woaipone;
	private String surl;
	private String ttype;
	private String skipReg;
	private String heartbeatIsOpen;
	private String interval;
	private String produceVersion;
	private String groupCode;
	private String asid;
	private String auid;
	private String version;
	private String topUrl;
	private String regFlag;
	private String email;
	private String did;
	private String babySex;
	private String babyNickname;

	// Constructors
	public ServiceInfoResp() {
	}

	// Parcelable support
	ServiceInfoResp(Parcel in) {
	  // Parcel order differs from the declaration order (version, topUrl, skipReg and asid move).
	  // Match writeToParcel line by line, not the field list.
	  infoCode = readNullableString(in);
	  url = readNullableString(in);
	  adIsOpen = readNullableString(in);
	  woaipone = readNullableString(in);
	  surl = readNullableString(in);
	  ttype = readNullableString(in);
	  heartbeatIsOpen = readNullableString(in);
	  interval = readNullableString(in);
	  // version is ninth in the parcel but fourteenth among the fields; topUrl is twelfth versus
	  // fifteenth, and skipReg fourteenth versus seventh.
	  version = readNullableString(in);
	  produceVersion = readNullableString(in);
	  groupCode = readNullableString(in);
	  topUrl = readNullableString(in);
	  auid = readNullableString(in);
	  skipReg = readNullableString(in);
	  asid = readNullableString(in);
	  // A new field must go at the same position in both lists; an extra read inserted before
	  // regFlag on this side alone would shift the rest, putting regFlag's string into the new
	  // field, email's into regFlag, and so on down to babyNickname.
	  regFlag = readNullableString(in);
	  email = readNullableString(in);
	  did = readNullableString(in);
	  babySex = readNullableString(in);
	  babyNickname = readNullableString(in);
	}

	/**
	 * The framework looks up this field by name to rebuild instances; as a raw Creator it returns
	 * Object, so callers cast.
	 */
	public static final Parcelable.Creator CREATOR = new ServiceInfoRespCreator();

	// Property accessor methods
	public final String getInfoCode() {
		// Getters exist only for infoCode, produceVersion, groupCode, auid, asid and skipReg.
		return infoCode;
	}

	public final void setInfoCode(String infoCode) {
		this.infoCode = infoCode;
	}
	
	public final String getProduceVersion() {
		return produceVersion;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getGroupCode() {
		return groupCode;
	}

	public final void setAdIsOpen(String adIsOpen) {
		this.adIsOpen = adIsOpen;
	}

	public final String getAuid() {
		return auid;
	}

	public final void setWoaipone(String woaipone) {
		this.woaipone = woaipone;
	}

	// Parcelable implementation
	@Override
	public int describeContents() {
	  // 0: no file descriptors in the content.
	  return 0;
	}

	public final String getAsid() {
		return asid;
	}

	public final void setSurl(String surl) {
		this.surl = surl;
	}

	public final String getSkipReg() {
		return skipReg;
	}

	public final void setTtype(String ttype) {
		this.ttype = ttype;
	}

	public final void setHeartbeatIsOpen(String heartbeatIsOpen) {
		this.heartbeatIsOpen = heartbeatIsOpen;
	}

	public final void setInterval(String interval) {
		this.interval = interval;
	}

	/**
	 * version and produceVersion are separate strings, each with its own slot in the parcel.
	 */
	public final void setVersion(String version) {
		this.version = version;
	}

	public final void setProduceVersion(String produceVersion) {
		this.produceVersion = produceVersion;
	}

	public final void setGroupCode(String groupCode) {
		this.groupCode = groupCode;
	}

	public final void setTopUrl(String topUrl) {
		this.topUrl = topUrl;
	}

	public final void setAuid(String auid) {
		this.auid = auid;
	}

	public final void setAsid(String asid) {
		this.asid = asid;
	}

	public final void setRegFlag(String regFlag) {
		this.regFlag = regFlag;
	}

	public final void setEmail(String email) {
		this.email = email;
	}

	public final void setDid(String did) {
		this.did = did;
	}

	public final void setBabySex(String babySex) {
		this.babySex = babySex;
	}

	public final void setBabyNickname(String babyNickname) {
		this.babyNickname = babyNickname;
	}

	public final void setSkipReg(String skipReg) {
		this.skipReg = skipReg;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Twenty writes that must match the constructor's twenty reads one for one; moving a line
		// here without moving the matching read swaps two fields on the receiving side.
		writeNullableString(out, infoCode);
		writeNullableString(out, url);
		writeNullableString(out, adIsOpen);
		writeNullableString(out, woaipone);
		writeNullableString(out, surl);
		writeNullableString(out, ttype);
		writeNullableString(out, heartbeatIsOpen);
		writeNullableString(out, interval);
		writeNullableString(out, version);
		writeNullableString(out, produceVersion);
		writeNullableString(out, groupCode);
		writeNullableString(out, topUrl);
		writeNullableString(out, auid);
		writeNullableString(out, skipReg);
		writeNullableString(out, asid);
		writeNullableString(out, regFlag);
		writeNullableString(out, email);
		writeNullableString(out, did);
		writeNullableString(out, babySex);
		writeNullableString(out, babyNickname);
	}

}
