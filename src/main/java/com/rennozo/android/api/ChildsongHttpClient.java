/*
 * Builds GET requests against the configured host and runs them through an AuthHttpApi, using a
 * per-endpoint XML parser to turn each response into a typed result. Every URL is the base URL
 * plus a path plus ".xml", and parameters pass through orEmpty so nulls go out as empty strings.
 * The HttpClient, requester and context are fixed at construction and shared by all calls.
 */
package com.rennozo.android.api;

import android.content.Context;
import android.text.TextUtils;

import com.rennozo.android.http.AuthHttpApi;
import com.rennozo.android.types.ChildsongDetail;
import com.rennozo.android.types.ChildsongListResp;
import com.rennozo.android.types.ServiceInfoResp;
import com.rennozo.android.xml.ChildSongDetailParser;
import com.rennozo.android.xml.ChildSongListParser;
import com.rennozo.android.xml.ServiceInfoParser;
import com.rennozo.apputils.appapi.AppConfig;
import com.rennozo.apputils.c.AbstractHttpApi;
import com.rennozo.apputils.c.HttpApi;
import com.rennozo.apputils.e.ResponseParser;
import com.rennozo.apputils.types.Resp;
import com.rennozo.nurseryrhyme.childtongyao.ChildTongYao;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public final class ChildsongHttpClient {
    private static final boolean debugEnabled = AppConfig.DEBUG;
    private final String baseUrl;
    private Context context;
    private HttpApi requester;
    private final DefaultHttpClient httpClient = AbstractHttpApi.createHttpClient();

    public ChildsongHttpClient(String baseHost, String userAgent, Context context) {
        this.context = context;
        baseUrl = "http://" + baseHost;
        requester = new AuthHttpApi(httpClient, userAgent, this.context);
    }

    private String buildUrl(String url) {
        return baseUrl + url + ".xml";
    }

    /**
     * Turns null and "" into "", so query values and headers built from it get "" rather than
     * null.
     */
    private static String orEmpty(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        } else {
            return s;
        }
    }

    public final ChildsongListResp getChildsongList(String serverid) {
        // Always asks for page 1 with 42 items, so entries past the 42nd are not fetched here;
        // imgsize comes from the device info's image size.
        BasicNameValuePair pids[] = { new BasicNameValuePair("pid", orEmpty(serverid)), new BasicNameValuePair("imgsize", orEmpty(ChildTongYao.deviceInfo.getImageSize())),
                new BasicNameValuePair("pageindex", String.valueOf(1)), new BasicNameValuePair("pagesize", String.valueOf(42)), };
        String s = buildUrl("poetry/poetrylist");
        HttpGet get = requester.buildGet(s, pids);

        // The cast relies on ChildSongListParser producing a ChildsongListResp.
        return (ChildsongListResp) requester.request(get, new ChildSongListParser());
    }

    public final ServiceInfoResp getServiceInfo() {
        String s = buildUrl("serviceinfo");
        // No parameters: the request is the bare service-info URL.
        HttpGet get = requester.buildGet(s);
        return (ServiceInfoResp) requester.request(get, new ServiceInfoParser());
    }

    public final Resp setFavorite(String id, String resid, String name) {
        BasicNameValuePair pids[] = { new BasicNameValuePair("id", orEmpty(id)), new BasicNameValuePair("resid", orEmpty(resid)),
                new BasicNameValuePair("name", orEmpty(name)) };
        String url = buildUrl("setfavorite");
        HttpGet request = requester.buildGet(url, pids);
        // The same three values are sent both as query parameters and as the functionid, funname
        // and actionflag headers.
        request.addHeader("functionid", orEmpty(id));
        request.addHeader("funname", orEmpty(resid));
        request.addHeader("actionflag", orEmpty(name));

        return (Resp) requester.request(request, new ResponseParser());
    }

    public final ChildsongDetail getChildsongDetail(String id) {
        BasicNameValuePair pids[] = { new BasicNameValuePair("id", orEmpty(id)), new BasicNameValuePair("imgsize", ChildTongYao.deviceInfo.getImageSize()), };
        String s = buildUrl("poetry/resinfo");
        HttpGet get = requester.buildGet(s, pids);

        return (ChildsongDetail) requester.request(get, new ChildSongDetailParser());
    }
}
