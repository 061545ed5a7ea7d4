/*
 * Checked exception holding a message and, optionally, an error body string.
 */
package com.rennozo.apputils.b;

public class ApiException extends Exception {

	private String errorBody;

	public ApiException(String error) {
		super(error);
	}

	public ApiException(String error, String errorBody) {
		super(error);
		this.errorBody = errorBody;
	}
}
