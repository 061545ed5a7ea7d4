/*
 * Builds one Childsong from the attributes of a poetry element. ChildSongListParser uses it for
 * each list item. An attribute missing from the element leaves the matching field null, since
 * getAttributeValue returns null for it.
 */
package com.rennozo.android.xml;

import com.rennozo.android.types.Childsong;
import com.rennozo.apputils.appapi.AppConfig;
import com.rennozo.apputils.e.BaseXmlParser;
import com.rennozo.apputils.types.Payload;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ChildSongParser extends BaseXmlParser {
	private static final Logger LOG = Logger.getLogger(ChildSongParser.class.getCanonicalName());
	private static final boolean DEBUG = AppConfig.DEBUG;
	@Override
	public final Payload parseElement(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		parser.require(XmlPullParser.START_TAG, null, null);
		Childsong song = new Childsong();
		String tag = null;
		do{
			// poetry is read without advancing, so the loop's nextTag goes to its first child,
			// which is skipped, or to its end tag. The first end tag reached ends the loop,
			// leaving the parser on poetry's closing tag.
			tag = parser.getName();
			// These pairings must match ChildSongDao's column order,
			// which writes the fields back under these attribute names.
			if("poetry".equals(tag)){
				song.setThumbnailUrl(parser.getAttributeValue(null, "thumbnailurl"));
				song.setTitle(parser.getAttributeValue(null, "title"));
				song.setResOrder(parser.getAttributeValue(null, "resorder"));
				song.setResId(parser.getAttributeValue(null, "resid"));
				song.setId(parser.getAttributeValue(null, "id"));
				song.setLyric(parser.getAttributeValue(null, "context"));
			}else{
				if (DEBUG) {
                     LOG.log(Level.FINE, "Found tag that we don't recognize: " + tag);
                 }
				//不认识或不需要解析的标签，跳过
				skipSubTree(parser);
			}
		}while(parser.nextTag() == XmlPullParser.START_TAG);//下一个标签不是开始标签则退出循环
		return song;
	}

}
