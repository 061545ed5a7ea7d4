/*
 * Builds a ChildsongListResp from a list response: status and description from resp, paging from
 * page, and the songs from poetrylist, whose items ItemListParser parses one by one with
 * ChildSongParser. As in the other parsers, resp is read without advancing, so the loop's nextTag
 * steps into its children. The loop stops at the first end tag it meets, normally resp's.
 * Unrecognized elements are skipped.
 */
package com.rennozo.android.xml;

import com.rennozo.android.types.ChildsongListResp;
import com.rennozo.apputils.appapi.AppConfig;
import com.rennozo.apputils.b.ServerException;
import com.rennozo.apputils.e.BaseXmlParser;
import com.rennozo.apputils.e.ItemListParser;
import com.rennozo.apputils.types.Payload;
import com.rennozo.apputils.types.TaggedList;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ChildSongListParser extends BaseXmlParser{
	 private static final Logger LOG = Logger.getLogger(ChildSongListParser.class.getCanonicalName());
	 private static final boolean DEBUG = AppConfig.DEBUG;
	@Override
	public final Payload parseElement(XmlPullParser parser) throws ServerException,
			IOException, XmlPullParserException {
		 parser.require(XmlPullParser.START_TAG, null, null);
		 ChildsongListResp resp = new ChildsongListResp();
         String tag = null;
         do {
        	 tag = parser.getName();
        	 if ("resp".equals(tag)) {
        		 resp.setInfoCode(parser.getAttributeValue(null, "infocode"));
        		 resp.setDescription(parser.getAttributeValue(null, "description"));
        	 }else if ("page".equals(tag)) {
        		 // Paging values stay raw strings, null when absent.
        		 resp.setRowCount(parser.getAttributeValue(null, "rowcount"));
        		 resp.setPageSum(parser.getAttributeValue(null, "pagesum"));
        		 resp.setPageSize(parser.getAttributeValue(null, "pagesize"));
        		 resp.setPageIndex(parser.getAttributeValue(null, "pageindex"));
        		 // Treats page as empty: this lands on its end tag, so the loop's nextTag reaches
        		 // the next sibling.
        		 parser.nextTag();
        	 }else if ("poetrylist".equals(tag)) {
        		 // The cast needs ItemListParser to return a TaggedList; any other Payload type
        		 // throws ClassCastException here.
        		 resp.setItems((TaggedList)new ItemListParser(new ChildSongParser()).parse(parser));
        	 }else {
             	if (DEBUG) {
                     LOG.log(Level.FINE, "Found tag that we don't recognize: " + tag);
                 }
				//不认识或不需要解析的标签，跳过
				skipSubTree(parser);
			}
         } while (parser.nextTag() == XmlPullParser.START_TAG);//下一个标签不是开始标签则退出循环
		 return resp;
	}

}
