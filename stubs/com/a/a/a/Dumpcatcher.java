// Stand-in for the crash-report client of the outside Dumpcatcher library. It really posts each
// report, as an URL-encoded form with the fields appId, version and payload, to the crash endpoint
// it is given.
package com.a.a.a;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class Dumpcatcher {
	/** Where, and as what, DumpcatcherExceptionHandler sends its reports. */
	final String url;
	final String appId;
	final String version;

	public Dumpcatcher(String url, String appId, String version) {
		this.url = url;
		this.appId = appId;
		this.version = version;
	}

	/**
	 * Posts one report and returns the server's response; the caller consumes its entity. Each call
	 * has its own client, so reports sent from several threads at once do not share a connection.
	 */
	public HttpResponse sendCrash(String url, String appId, String version, String payload)
			throws IOException {
		List<NameValuePair> form = new ArrayList<NameValuePair>();
		form.add(new BasicNameValuePair("appId", appId));
		form.add(new BasicNameValuePair("version", version));
		form.add(new BasicNameValuePair("payload", payload));
		HttpPost post = new HttpPost(url);
		post.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
		return new DefaultHttpClient().execute(post);
	}
}
