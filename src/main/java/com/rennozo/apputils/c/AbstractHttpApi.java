/*
 * Base for HTTP clients that send GET requests through Apache HttpClient and turn XML responses
 * into Payload objects. A subclass supplies the client (createHttpClient builds one) and a user
 * agent. buildGet makes the request URL from the non-null parameters. handleResponse executes a
 * request, parses a 200 body with the given XmlParser, and maps other status codes to
 * ApiException. Checked exceptions leave executeRequest and handleResponse undeclared through
 * sneakyThrow.
 */
package com.rennozo.apputils.c;

import android.util.Log;

import com.rennozo.apputils.appapi.AppConfig;
import com.rennozo.apputils.appapi.AppUtils;
import com.rennozo.apputils.b.ApiException;
import com.rennozo.apputils.e.BaseXmlParser;
import com.rennozo.apputils.e.XmlParser;
import com.rennozo.apputils.types.Payload;

import java.io.IOException;
import java.io.InputStream;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;

public abstract class AbstractHttpApi implements HttpApi {
	/**
	 * Read once when the class loads; gates the debug logging.
	 */
	private static final boolean debug = AppConfig.DEBUG;
	private DefaultHttpClient httpClient;
	private final String userAgent;

	public AbstractHttpApi(DefaultHttpClient httpClient, String userAgent) {
		this.httpClient = httpClient;
		if (userAgent != null) {
			this.userAgent = userAgent;
		} else {
			this.userAgent = "default1.0";
		}

	}

	/**
	 * Keeps only parameters with a non-null value, so (a=1, b=null) yields just a=1; no parameters
	 * yields an empty list.
	 */
	private static List<NameValuePair> filterParams(
			NameValuePair... parameters) {
		List<NameValuePair> qparams = new ArrayList<NameValuePair>();

		for (int i = 0; i < parameters.length; i++) {
			if (parameters[i].getValue() == null)
				continue;
			if (debug)
				Log.d("AbstractHttpApi", "Param: " + parameters[i]);
			qparams.add(parameters[i]);
		}

		return qparams;
	}

	private HttpResponse executeRequest(HttpRequestBase request) {

		HttpResponse resp = null;
		try {
			try {
				ClientConnectionManager ccm = httpClient.getConnectionManager();
				// Expired pooled connections are closed before each request; createHttpClient
				// turns stale checking off, so this is the step that drops old connections.
				ccm.closeExpiredConnections();

				resp = httpClient.execute(request);
				return resp;
			} catch (UnknownHostException e) {
				// An unknown host becomes an ApiException carrying the shared unable-to-connect
				// message.
				throw new ApiException(AppUtils.unableConnectMsg);
			} catch (IOException e) {
				// Aborting frees the request's connection before the IOException propagates.
				request.abort();
				throw e;
			}
		} catch (Throwable t) {
			// The same exception is rethrown unchanged; the RuntimeException type argument only
			// satisfies the compiler.
			throw AbstractHttpApi.<RuntimeException>sneakyThrow(t);
		}

	}

	/**
	 * Only the http scheme on port 80 is registered, and the pooled thread-safe manager lets one
	 * client serve several threads.
	 */
	public static final DefaultHttpClient createHttpClient() {
		SchemeRegistry supportedSchemes = new SchemeRegistry();
		SocketFactory sf = PlainSocketFactory.getSocketFactory();
		supportedSchemes.register(new Scheme("http", sf, 80));

		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setStaleCheckingEnabled(params, false);
		// Timeouts are in milliseconds: 20 * 1000 = 20 seconds, both for connecting and for
		// waiting on data.
		HttpConnectionParams.setConnectionTimeout(params, 20 * 1000);
		HttpConnectionParams.setSoTimeout(params, 20 * 1000);
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		// Redirects are not followed, so a 3xx status reaches handleResponse and falls to its
		// default case.
		HttpClientParams.setRedirecting(params, false);

		ClientConnectionManager ccm = new ThreadSafeClientConnManager(params,
				supportedSchemes);
		return new DefaultHttpClient(ccm, params);

	}

	@Override
	public final HttpGet buildGet(String url, NameValuePair... parameters) {
		if (debug)
			Log.d("AbstractHttpApi", "creating HttpGet for: " + url);

		List<NameValuePair> params = filterParams(parameters);
		String pstring = URLEncodedUtils.format(params, "UTF-8");
		// The "?" is appended even with no parameters; for example, name=x and page=2 give
		// url?name=x&page=2.
		HttpGet req = new HttpGet(url + "?" + pstring);
		req.addHeader("User-Agent", userAgent);

		if (debug)
			Log.d("AbstractHttpApi", "Created: " + req.getURI());
		return req;

	}

	/**
	 * Returns the parsed payload only for status 200; every other status throws.
	 */
	protected final Payload handleResponse(HttpRequestBase request,
			XmlParser parser) {
		try {

			Payload payload;

			HttpResponse resp = executeRequest(request);

			int statusCode = resp.getStatusLine().getStatusCode();

			switch (statusCode) {
				case HttpStatus.SC_OK: {
					InputStream is = resp.getEntity().getContent();
					try {
						XmlPullParser pullParser = BaseXmlParser
								.createParser(is);
						payload = parser.parse(pullParser);
						return payload;
					} finally {
						// The content stream is closed whether or not parsing succeeds.
						is.close();
					}
				}
				// if the status code was something else, we need to handle it by
				// telling the caller what the errors are
				case HttpStatus.SC_UNAUTHORIZED: {
					// Consuming the entity before throwing lets the connection be reused.
					resp.getEntity().consumeContent();
					if (debug)
						Log.d("AbstractHttpApi", "HTTP Code: 401");
					throw new ApiException(resp.getStatusLine().toString());
				}
				case HttpStatus.SC_NOT_FOUND: {
					resp.getEntity().consumeContent();
					if (debug)
						Log.d("AbstractHttpApi", "HTTP Code: 404");
					throw new ApiException(resp.getStatusLine().toString());
				}
				case HttpStatus.SC_BAD_REQUEST: {
					if (debug)
						Log.d("AbstractHttpApi", "HTTP Code: 400");
					// For 400, the body is read into a string, which also consumes the entity, and
					// is kept on the exception as its error body.
					String responseString = EntityUtils.toString(resp.getEntity());
					throw new ApiException(resp.getStatusLine().toString(),
							responseString);
				}
				case HttpStatus.SC_INTERNAL_SERVER_ERROR: {
					resp.getEntity().consumeContent();
					// Logged even when debug is off.
					Log.e("AbstractHttpApi", "HTTP Code: 500");
					throw new ApiException("server is down, try again later.");
				}
				default: {
					if (debug)
						Log.d("AbstractHttpApi",
								"Default case for status code reached: "
										+ resp.getStatusLine().toString());
					resp.getEntity().consumeContent();
					// Any other status, such as 503 or a redirect, gets a generic message that
					// includes the code.
					throw new ApiException("can't connect to server: " + statusCode
							+ ", try again later..");
				}
			}
		} catch (Throwable t) {
			// Rethrows unchanged: ServerException from the parser, ApiException from the status
			// cases, or IOException from reading the stream.
			throw AbstractHttpApi.<RuntimeException>sneakyThrow(t);
		}

	}

	/**
	 * Rethrows any throwable, checked or not, without declaring it.
	 */
	@SuppressWarnings("unchecked")
	protected static <T extends Throwable> RuntimeException sneakyThrow(
			Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so no checked exception has to be declared.
		// Called with T = RuntimeException, it throws the original exception as is, and the return
		// type lets callers write throw sneakyThrow(t).
		throw (T) thrown;
	}
}
