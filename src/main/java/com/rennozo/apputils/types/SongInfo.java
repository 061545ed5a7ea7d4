/*
 * Plain getter and setter pairs over sixteen String fields. Five of them, platform, versionName,
 * osVersion, model and skipReg, have setters but no getters, so their values leave the object only
 * through getInfo.
 */
package com.rennozo.apputils.types;

/**
 * Mutable holder for this device and its session with the song server, whose values go out with
 * the requests. Every field is a String, starts null and is stored as given without checks.
 */
public final class SongInfo {
    private String deviceId;
    private String imageSize;
    private String genre;
    private String groupCode;
    private String platform;
    private String lyricUrl;
    private String language;
    private String apn;
    private String year;
    private String versionName;
    private String osVersion;
    private String model;
    private String produceVersion;
    private String auid;
    private String asid;
    private String skipReg;

    /**
     * Getters return the stored reference, null until the matching setter runs; setters accept
     * null and replace any earlier value.
     */
    public final String getDeviceId() {
        return deviceId;
    }

    public final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public final String getImageSize() {
        return imageSize;
    }

    public final void setImageSize(String imageSize) {
        this.imageSize = imageSize;
    }

    public final String getGenre() {
        return genre;
    }

    public final void setPlatform(String platform) {
        this.platform = platform;
    }

    public final String getGroupCode() {
        return groupCode;
    }

    public final void setGenre(String genre) {
        this.genre = genre;
    }

    public final String getLyricUrl() {
        return lyricUrl;
    }

    public final void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public final String getLanguage() {
        return language;
    }

    public final void setLyricUrl(String lyricUrl) {
        this.lyricUrl = lyricUrl;
    }

    public final String getApn() {
        return apn;
    }

    public final void setLanguage(String language) {
        this.language = language;
    }

    public final String getYear() {
        return year;
    }

    public final void setApn(String apn) {
        this.apn = apn;
    }

    public final void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public final void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public final void setModel(String model) {
        this.model = model;
    }

    public final void setYear(String year) {
        this.year = year;
    }

    public final String getProduceVersion() {
        return produceVersion;
    }

    public final void setProduceVersion(String produceVersion) {
        this.produceVersion = produceVersion;
    }

    public final String getAuid() {
        return auid;
    }

    public final void setAuid(String auid) {
        this.auid = auid;
    }

    public final String getAsid() {
        return asid;
    }

    public final void setAsid(String asid) {
        this.asid = asid;
    }

    public final void setSkipReg(String skipReg) {
        this.skipReg = skipReg;
    }

    /**
     * Every field as name=value, for the log.
     */
    public final String getInfo() {
        // Joins pairs in declaration order with ", " between them. A null field prints as the text
        // "null". Values are not escaped, so a value containing ", " or "=" reads like extra
        // pairs.
        return "deviceId=" + deviceId + ", imageSize=" + imageSize + ", genre=" + genre
                + ", groupCode=" + groupCode + ", platform=" + platform + ", lyricUrl=" + lyricUrl
                + ", language=" + language + ", apn=" + apn + ", year=" + year
                + ", versionName=" + versionName + ", osVersion=" + osVersion + ", model=" + model
                + ", produceVersion=" + produceVersion + ", auid=" + auid + ", asid=" + asid
                + ", skipReg=" + skipReg;
    }
}
