// Stand-in for the ad SDK's notice (AdClient.notice): a title and text shown in a dialog before the
// ad, and the page its "查看" button opens.
package com.jaltenex.ad.util;

public final class Notice {
	private final String title;
	private final String content;
	private final String linkUrl;

	public Notice(String title, String content, String linkUrl) {
		this.title = title;
		this.content = content;
		this.linkUrl = linkUrl;
	}

	public final String getTitle() {
		return title;
	}

	public final String getContent() {
		return content;
	}

	public final String getLinkUrl() {
		return linkUrl;
	}
}
