/*
 * Final AdException taking only a message, passed through so detail stays null.
 */
package com.jaltenex.ad.error;

public final class AdRequestException extends AdException {

	public AdRequestException(String msg) {
		super(msg);
	}

}
