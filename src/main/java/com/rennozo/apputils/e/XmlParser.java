/*
 * Turns XML read from a pull parser into a Payload, or throws ServerException.
 */
package com.rennozo.apputils.e;

import com.rennozo.apputils.b.ServerException;
import com.rennozo.apputils.types.Payload;

import org.xmlpull.v1.XmlPullParser;

public interface XmlParser {
	public Payload parse(final XmlPullParser parser) throws ServerException;
}
