package com.rennozo.apputils.e;

import com.rennozo.apputils.appapi.AppConfig;
import com.rennozo.apputils.types.Payload;
import com.rennozo.apputils.types.Resp;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ResponseParser extends BaseXmlParser {
	private static final Logger logger = Logger.getLogger(ResponseParser.class
			.getCanonicalName());
	private static final boolean debug = AppConfig.DEBUG;

	public ResponseParser() {
	}
	@Override
	public final Payload parseElement(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		// As per the lifecycle of XML parsing, when we get to this call, the
		// current element (tag)
		// should already be the 'resp' that we are looking at.
		parser.require(XmlPullParser.START_TAG, null, null);
		Resp resp = new Resp();
		// we will keep consuming the list of elements until we no longer have
		// any tags that we recognize
		do {
			// The loop covers child elements as well as siblings. After a resp start tag, nextTag
			// moves into its children, which are skipped, and the loop ends at the first END_TAG.
			final String tagName = parser.getName();
			if ("resp".equals(tagName)) {// response info
				// infocode becomes the title and infotext the body. Either is null if its
				// attribute is missing.
				resp.setTitle(parser.getAttributeValue(null, "infocode"));
				resp.setBody(parser.getAttributeValue(null, "infotext"));
			} else {
				// It is likely that this is just some tag that we don't care
				// for, so just
				// dump this stream and move on
				if (debug) {
					logger.log(Level.FINE,
							"Found tag that we don't recognize: " + tagName);
				}
				// Skips the whole unknown element, leaving the parser on its END_TAG for the next
				// nextTag.
				skipSubTree(parser);
			}
		} while (parser.nextTag() == XmlPullParser.START_TAG);
		return resp;
	}

}
