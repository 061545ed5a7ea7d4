package com.rennozo.apputils.types;

/**
 * Mutable holder for song metadata. Every field is a String, starts null and is stored as given
 * without checks.
 */
public final class SongInfo {
    private String name;
    private String album;
    private String genre;
    private String cover;
    private String label;
    private String lyricUrl;
    private String language;
    private String note;
    /**
     * year is kept as text, so no numeric format is enforced.
     */
    private String year;
    private String country;
    private String status;
    private String region;
    private String thumbnail;
    private String date;
    private String duration;
    private String summary;

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getAlbum() {
        return album;
    }

    public final void setAlbum(String album) {
        this.album = album;
    }

    public final String getGenre() {
        return genre;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final String getCover() {
        return cover;
    }

    public final void setGenre(String genre) {
        this.genre = genre;
    }

    public final String getLyricUrl() {
        return lyricUrl;
    }

    public final void setCover(String cover) {
        this.cover = cover;
    }

    public final String getLanguage() {
        return language;
    }

    public final void setLyricUrl(String lyricUrl) {
        this.lyricUrl = lyricUrl;
    }

    public final String getNote() {
        return note;
    }

    public final void setLanguage(String language) {
        this.language = language;
    }

    public final String getYear() {
        return year;
    }

    public final void setNote(String note) {
        this.note = note;
    }

    public final void setCountry(String country) {
        this.country = country;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final void setRegion(String region) {
        this.region = region;
    }

    public final void setYear(String year) {
        this.year = year;
    }

    public final String getThumbnail() {
        return thumbnail;
    }

    public final void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public final String getDate() {
        return date;
    }

    public final void setDate(String date) {
        this.date = date;
    }

    public final String getDuration() {
        return duration;
    }

    public final void setDuration(String duration) {
        this.duration = duration;
    }

    public final void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Every field as name=value, for the log.
     */
    public final String getInfo() {
        return "name=" + name + ", album=" + album + ", genre=" + genre + ", cover=" + cover
                + ", label=" + label + ", lyricUrl=" + lyricUrl + ", language=" + language
                + ", note=" + note + ", year=" + year + ", country=" + country + ", status=" + status
                + ", region=" + region + ", thumbnail=" + thumbnail + ", date=" + date
                + ", duration=" + duration + ", summary=" + summary;
    }
}
