/*
 * Contract for building GET requests with query parameters and running requests whose XML
 * responses a given parser turns into Payloads.
 */
package com.rennozo.apputils.c;

import com.rennozo.apputils.e.XmlParser;
import com.rennozo.apputils.types.Payload;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;

public interface HttpApi {
	public HttpGet buildGet(String url, NameValuePair... parameters);

	public Payload request(HttpRequestBase request, XmlParser parser);
}
