package com.rennozo.apputils.e;

import com.rennozo.apputils.appapi.AppConfig;
import com.rennozo.apputils.b.ServerException;
import com.rennozo.apputils.types.Payload;

import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Base class for all our XML parsers. Comes with Pull parsing tools for the
 * sub-classes to use. In addition to simply parsing, this class also wraps
 * parsing errors in a ServerException.
 */
public abstract class BaseXmlParser implements XmlParser {
	private static final Logger log = Logger.getLogger(BaseXmlParser.class
			.getCanonicalName());
	private static final boolean debug = AppConfig.DEBUG;
	/**
	 * Build the factory object once and be done with it. This is the object
	 * that is used to create pull parsers for our parsers
	 */
	private static XmlPullParserFactory factory;
	static {
		try {
			// If this fails, the first use of the class throws ExceptionInInitializerError.
			factory = XmlPullParserFactory.newInstance();
		} catch (final XmlPullParserException e) {
			throw new IllegalStateException("Could not create a factory");
		}
	}
	/**
	 * @param is
	 *            the inputstream object that we are going to be reading from to
	 * @return The right instance of XmlPullParser
	 * @throws IllegalArgumentException
	 *             If the parser could not be created
	 */
	public static final XmlPullParser createParser(final InputStream is) {
		try {
			final XmlPullParser parser = factory.newPullParser();
			// A null encoding lets the parser take the encoding from the XML declaration.
			parser.setInput(is, null);
			return parser;
		} catch (final XmlPullParserException e) {
			// Instead of just printing the stack trace, I am going to just let
			// the
			// app die here.
			throw new IllegalArgumentException();
		}
	}
	/**
	 * This is a handy little tool because it lets us filter out portions of the
	 * XML that we are unable to understand
	 */
	public static void skipSubTree(final XmlPullParser parser) throws IOException, XmlPullParserException {
		// Must start on a START_TAG and ends on its matching END_TAG. level counts open tags, e.g.
		// <a><b/></a> goes 1, 2, 1, 0.
		parser.require(XmlPullParser.START_TAG, null, null);
		int level = 1;
		while (level > 0) {
			final int eventType = parser.next();
			if (eventType == XmlPullParser.END_TAG) {
				--level;
			} else if (eventType == XmlPullParser.START_TAG) {
				++level;
			}
		}
	}
	/**
	 * Subclasses of BaseXmlParser should hook on to this method
	 * 
	 * @throws IOException
	 *             This should be thrown when there is an error while reading
	 *             from the Stream. The Base class wraps it in a
	 *             ServerException.
	 * @throws XmlPullParserException
	 *             This should be thrown when the server does spit out invalid
	 *             XML. The Base class wraps it in a ServerException.
	 * @throws ServerException
	 *             This should only be thrown if the server indicates b y a
	 *             specific error element that it produced errors. Since every
	 *             service has its own way to indicate this, subclasses have to
	 *             do this.
	 */
	protected abstract Payload parseElement(XmlPullParser parser)
			throws ServerException, IOException, XmlPullParserException;
	/**
	 * This method will call for the inflation of the XML tree and take care of
	 * anything that it needs to take care of here...
	 * 
	 * @throws ServerException
	 *             If for some reason, we just cannot recover from any data
	 *             format error that comes in.
	 */
	@Override
	public final Payload parse(final XmlPullParser parser) throws ServerException {
		try {
			// Only a parser at document start is moved to the root tag here. One already inside
			// the document, as in ItemListParser's items, goes straight to parseElement.
			if (parser.getEventType() == XmlPullParser.START_DOCUMENT) {
				parser.nextTag();
				// A root named error carries the server's message as its text.
				if (parser.getName().equals("error")) {
					throw new ServerException(parser.nextText());
				}
			}
			return parseElement(parser);
		} catch (final IOException e) {
			if (debug) {
				log.log(Level.FINE, "IOException", e);
			}
			// Read and syntax failures become ServerException. Only the cause's message is kept.
			throw new ServerException(e.getMessage());
		} catch (final XmlPullParserException e) {
			if (debug) {
				log.log(Level.FINE, "XmlPullParserException", e);
			}
			throw new ServerException(e.getMessage());
		}

	}

}
