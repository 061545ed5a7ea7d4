/*
 * Builds a ChildsongDetail from a response, taking infocode from resp and the lyric, image, audio
 * and id from resinfo. One loop walks the elements: resp is read without advancing, so the loop's
 * nextTag moves into resp's first child. Each child is handled in turn, and the loop ends at the
 * first end tag it meets, normally resp's. Unrecognized elements are skipped.
 */
package com.rennozo.android.xml;

import com.rennozo.android.types.ChildsongDetail;
import com.rennozo.apputils.appapi.AppConfig;
import com.rennozo.apputils.e.BaseXmlParser;
import com.rennozo.apputils.types.Payload;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ChildSongDetailParser extends BaseXmlParser{
	 private static final Logger LOG = Logger.getLogger(ChildSongDetailParser.class.getCanonicalName());
	 private static final boolean DEBUG = AppConfig.DEBUG;
	@Override
	public final Payload parseElement(XmlPullParser parser)
			throws IOException, XmlPullParserException {
		parser.require(XmlPullParser.START_TAG, null, null);
		ChildsongDetail detail = new ChildsongDetail();
        String tag = null;
        do {
        	tag = parser.getName();
        	 if ("resp".equals(tag)) {
        		 detail.setInfoCode(parser.getAttributeValue(null, "infocode"));
        	 }else if ("resinfo".equals(tag)) {
        		 detail.setLrc(parser.getAttributeValue(null, "lrc"));
        		 detail.setImageUrl(parser.getAttributeValue(null, "imgurl"));
        		 detail.setAudioUrl(parser.getAttributeValue(null, "audiourl"));
        		 detail.setId(parser.getAttributeValue(null, "id"));
        		 // Treats resinfo as empty: this lands on its own end tag, so the loop's nextTag
        		 // reaches the next sibling or resp's end tag.
        		 parser.nextTag();
        	 }else {
             	if (DEBUG) {
                     LOG.log(Level.FINE, "Found tag that we don't recognize: " + tag);
                 }
				//不认识或不需要解析的标签，跳过
				skipSubTree(parser);
			}
         } while (parser.nextTag() == XmlPullParser.START_TAG);//下一个标签不是开始标签则退出循环
		 return detail;
	}

}
