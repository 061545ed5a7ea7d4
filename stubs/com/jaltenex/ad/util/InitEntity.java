// Stand-in for the ad SDK's init reply (AdClient.initEntity): the result code and the service URLs
// the ad server hands out. A test builds one to make AdClient serve an ad.
package com.jaltenex.ad.util;

public final class InitEntity {
	private final String resultCode;
	private final String adUrl;
	private final String statUrl;
	private final String noticeUrl;
	private final String deviceInfoUrl;
	private final String reportUrl;

	public InitEntity(String resultCode, String adUrl, String statUrl, String noticeUrl,
			String deviceInfoUrl, String reportUrl) {
		this.resultCode = resultCode;
		this.adUrl = adUrl;
		this.statUrl = statUrl;
		this.noticeUrl = noticeUrl;
		this.deviceInfoUrl = deviceInfoUrl;
		this.reportUrl = reportUrl;
	}

	/** "000000" means the ad service is on. */
	public final String getResultCode() {
		return resultCode;
	}

	public final String getAdUrl() {
		return adUrl;
	}

	public final String getStatUrl() {
		return statUrl;
	}

	public final String getNoticeUrl() {
		return noticeUrl;
	}

	public final String getDeviceInfoUrl() {
		return deviceInfoUrl;
	}

	public final String getReportUrl() {
		return reportUrl;
	}
}
