/*
 * Extends AbstractHttpApi so that requests fail at once with an ApiException when there is no
 * network, and so that the given client carries AuthHeaderInterceptor's headers. The interceptor
 * is added to the passed DefaultHttpClient itself, so it also applies to any other code using that
 * client.
 */
package com.rennozo.android.http;

import android.content.Context;

import com.rennozo.apputils.appapi.AppConfig;
import com.rennozo.apputils.b.ApiException;
import com.rennozo.apputils.c.AbstractHttpApi;
import com.rennozo.apputils.e.XmlParser;
import com.rennozo.apputils.types.Payload;
import com.rennozo.apputils.util.NetworkUtil;
import com.rennozo.nurseryrhyme.baishoutongyao.R;

import org.apache.http.HttpRequestInterceptor;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;

public final class AuthHttpApi extends AbstractHttpApi {
    public static boolean debug = AppConfig.DEBUG;
    public static String TAG = "HttpApiWithAuth";
    Context context;
    
    /**
     * HTTP interceptor used to add headers to all requests.
     */
    private HttpRequestInterceptor interceptor = new AuthHeaderInterceptor(this);

    public AuthHttpApi(DefaultHttpClient httpClient, String userAgent,Context context) {
        super(httpClient, userAgent);
        this.context=context;
        httpClient.addRequestInterceptor(interceptor);
    }

    // Header values must not be null, so missing values are sent as empty strings.
    static String emptyIfNull(String value) {
        return value == null ? "" : value;
    }

    /** {@inheritDoc} */
    @Override
    public final Payload request(HttpRequestBase req, XmlParser
            xmlParser) {
    	if(!NetworkUtil.isNetworkAvailable(context)){
    		// The checked ApiException goes through sneakyThrow typed as RuntimeException, so
    		// request can throw it without a throws clause.
    		throw AbstractHttpApi.<RuntimeException>sneakyThrow(new ApiException(context.getString(R.string.net_unavailable_exception_msg)));
    	}
        return handleResponse(req, xmlParser);
    }
}
