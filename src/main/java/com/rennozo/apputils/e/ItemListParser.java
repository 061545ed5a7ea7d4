/*
 * Parses an XML list element into a TaggedList whose tag is the element's type attribute, handing
 * each child element to the item parser it was given.
 */
package com.rennozo.apputils.e;

import com.rennozo.apputils.appapi.AppConfig;
import com.rennozo.apputils.b.ServerException;
import com.rennozo.apputils.types.Payload;
import com.rennozo.apputils.types.TaggedList;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ItemListParser extends BaseXmlParser {
	private static final Logger logger = Logger.getLogger(ItemListParser.class
			.getCanonicalName());
	private static final boolean debug = AppConfig.DEBUG;
	private XmlParser itemParser;

	public ItemListParser(XmlParser itemParser) {
		this.itemParser = itemParser;
	}

	@Override
	public final Payload parseElement(XmlPullParser parser)
			throws ServerException, IOException, XmlPullParserException {
		TaggedList taggedList = new TaggedList();
		// A missing type attribute leaves the tag null.
		String type = parser.getAttributeValue(null, "type");
		taggedList.setTag(type);

		// Parse each child element as an item
		while (parser.nextTag() == XmlPullParser.START_TAG) {

			// The loop runs while nextTag lands on a child's start tag and stops at the list's end
			// tag, so the item parser must leave the cursor on that child's end tag.
			Payload item = itemParser.parse(parser);
			if (debug)
				logger.log(Level.FINE, "adding item: " + item);
			taggedList.add(item);
		}

		return taggedList;
	}

}
