/*
 * Adds the same set of headers to every request sent through the HTTP client it is registered on:
 * a fixed platform flag and cid, the app id, identifiers from ChildTongYao.deviceInfo, and uname
 * and upwd taken from a stored AdInfo. Null values are sent as empty strings.
 */
package com.rennozo.android.http;

import android.util.Log;

import com.rennozo.android.api.ApiConfig;
import com.rennozo.nurseryrhyme.childtongyao.ChildTongYao;
import com.jaltenex.ad.AdInfo;
import com.jaltenex.ad.util.DeviceUtil;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * Interceptor that adds the authorization headers to outgoing HTTP requests.
 */
final class AuthHeaderInterceptor implements HttpRequestInterceptor {

    final AuthHttpApi api;

    AuthHeaderInterceptor(AuthHttpApi api) {
        this.api = api;
    }

    /**
     * {@inheritDoc}
     */
    public final void process(HttpRequest request, HttpContext context) {
        // Loaded on each request rather than cached, through api.context, which AuthHttpApi sets
        // before registering this interceptor.
        AdInfo authEntity = DeviceUtil.loadUser(api.context);
		
		request.addHeader("flat", "ANDROID");
		request.addHeader("ab", AuthHttpApi.emptyIfNull(ApiConfig.appId));
		request.addHeader("cid", "7");
		request.addHeader("did", AuthHttpApi.emptyIfNull(ChildTongYao.deviceInfo.getDeviceId()));
		request.addHeader("auid", AuthHttpApi.emptyIfNull(ChildTongYao.deviceInfo.getAuid()));
		request.addHeader("asid", AuthHttpApi.emptyIfNull(ChildTongYao.deviceInfo.getAsid()));
		request.addHeader("produceversion", AuthHttpApi.emptyIfNull(ChildTongYao.deviceInfo.getProduceVersion()));
		// Both branches add uname and upwd, so the header names are the same with or without a
		// stored entity.
		if(authEntity!=null){
			request.addHeader("uname", AuthHttpApi.emptyIfNull(authEntity.getAdId()));
			request.addHeader("upwd", AuthHttpApi.emptyIfNull(authEntity.getAdTitle()));
		}else{
			request.addHeader("uname", "");
			request.addHeader("upwd", "");
		}
        if (AuthHttpApi.debug) {
            Log.d(AuthHttpApi.TAG, "httpInterceptor intercepted.");
        }
    }
}
