/*
 * Checked exception for ad errors; the two-argument form also stores a detail string, while the
 * one-argument form leaves detail null.
 */
package com.jaltenex.ad.error;

public class AdException extends Exception {
	
	private String detail;

	public AdException(final String detail) {
		super(detail);
	}

	public AdException(final String msg, final String detail) {
		super(msg);

		this.detail = detail;
	}
}
