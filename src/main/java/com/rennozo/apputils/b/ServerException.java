/*
 * Message-only ApiException subtype that the XML parsers throw on parse failures.
 */
package com.rennozo.apputils.b;

public final class ServerException extends ApiException {
	
	public ServerException(String error) {
		super(error);
	}

}
