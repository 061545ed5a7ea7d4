/*
 * Builds a ServiceInfoResp from a service-info response: status from resp and settings from its
 * children ad, cwurl, heartbeat, init, pwurl and userinfo, each attribute copied as a raw string
 * into the setter of the same meaning. require checks only that the parser is on a start tag. resp
 * is read without advancing, so the loop's nextTag moves into its children and the loop ends at
 * the first end tag it meets.
 */
package com.rennozo.android.xml;

import com.rennozo.android.types.ServiceInfoResp;
import com.rennozo.apputils.appapi.AppConfig;
import com.rennozo.apputils.e.BaseXmlParser;
import com.rennozo.apputils.types.Payload;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Expects a resp start tag. Each child's attributes go into the ServiceInfoResp fields named
 * after them.
 */
public class ServiceInfoParser extends BaseXmlParser{
	  private static final Logger LOG = Logger.getLogger(ServiceInfoParser.class.getCanonicalName());
	  private static final boolean DEBUG = AppConfig.DEBUG;
	  
	@Override
	    public final Payload parseElement(XmlPullParser parser) throws IOException,
	    		XmlPullParserException {
	    	parser.require(XmlPullParser.START_TAG, null, null);
	        ServiceInfoResp resp = new ServiceInfoResp();
	        String tag = null;
	        do{
	        	tag = parser.getName();
	        	if ("resp".equals(tag)) {
	           		resp.setInfoCode(parser.getAttributeValue(null, "infocode"));
	            }else if ("ad".equals(tag)) {
	           		resp.setUrl(parser.getAttributeValue(null, "url"));
	           		// ad and heartbeat both carry an isopen attribute; they fill separate fields,
	           		// AdIsOpen and HeartbeatIsOpen.
	           		resp.setAdIsOpen(parser.getAttributeValue(null, "isopen"));
	        		// Each recognized child is treated as empty: nextTag lands on its own end tag,
	        		// so the loop's nextTag reaches the next sibling or resp's end tag.
	        		parser.nextTag();
	            }else if ("cwurl".equals(tag)) {
	           		resp.setWoaipone(parser.getAttributeValue(null, "woaipone"));
	           		resp.setSurl(parser.getAttributeValue(null, "surl"));
	        		  parser.nextTag();
	            }else if ("heartbeat".equals(tag)) {
	           		// Values stay raw strings, null when absent; interval is kept unparsed.
	           		resp.setTtype(parser.getAttributeValue(null, "ttype"));
	           		resp.setHeartbeatIsOpen(parser.getAttributeValue(null, "isopen"));
	           		resp.setInterval(parser.getAttributeValue(null, "interval"));
	        		  parser.nextTag();
	            }else if ("init".equals(tag)) {
	           		resp.setVersion(parser.getAttributeValue(null, "version"));
	           		resp.setProduceVersion(parser.getAttributeValue(null, "produceversion"));
	           		resp.setGroupCode(parser.getAttributeValue(null, "groupcode"));
	        		  parser.nextTag();
	            }else if ("path".equals(tag)) {
	       		  // path is stepped over without reading any attribute. This single nextTag,
	       		  // unlike skipSubTree, expects path to have no children.
	       		  parser.nextTag();
	            }else if ("pwurl".equals(tag)) {
	           		resp.setTopUrl(parser.getAttributeValue(null, "topurl"));
	        		  parser.nextTag();
	            }else if ("userinfo".equals(tag)) {
	           		// userinfo fills the most fields; any attribute absent from it leaves that
	           		// field null rather than empty.
	           		resp.setAuid(parser.getAttributeValue(null, "auid"));
	           		resp.setSkipReg(parser.getAttributeValue(null, "skipreg"));
	           		resp.setAsid(parser.getAttributeValue(null, "asid"));
	           		resp.setRegFlag(parser.getAttributeValue(null, "regflag"));
	           		resp.setEmail(parser.getAttributeValue(null, "email"));
	           		resp.setDid(parser.getAttributeValue(null, "did"));
	           		resp.setBabySex(parser.getAttributeValue(null, "babysex"));
	           		resp.setBabyNickname(parser.getAttributeValue(null, "babynickname"));
	        		  parser.nextTag();
	            }else {
	            	// DEBUG is copied from AppConfig.DEBUG once, when the class loads, so later
	            	// changes to that flag do not turn this logging on or off.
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
