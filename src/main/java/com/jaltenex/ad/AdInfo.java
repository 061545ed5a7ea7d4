/*
 * Plain holder for one ad: id, title, link, image URL and result code, each set and read without
 * checks and null until set.
 */
package com.jaltenex.ad;

public final class AdInfo {
	
	private String adId;
	
	private String adTitle;
	
	private String adLink;
	
    public final String getAdLink() {
		return this.adLink;
	}

	private String adImage;

	private String resultCode;

	public final void setAdImage(String adImage) {
		this.adImage = adImage;
	}

	/**
	 * Returns what setAdImage stored; the names differ but they share one field.
	 */
	public final String getImageUrl() {
		return this.adImage;
	}

	/**
	 * "000000" when the ad server answered with an ad.
	 */
	public final String getResultCode() {
		return this.resultCode;
	}

	public final void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public final String getAdId() {
		return this.adId;
	}

	public final void setAdLink(String adLink) {
		this.adLink = adLink;
	}

	public final String getAdTitle() {
		return this.adTitle;
	}

	public final void setAdId(String adId) {
		this.adId = adId;
	}

	public final void setAdTitle(String adTitle) {
		this.adTitle = adTitle;
	}

}
