/*
 * Thin facade over ChildsongHttpClient: the static factories build a client, and the instance
 * methods pass each call straight to it and return its parsed response unchanged, so all request,
 * parsing and error behaviour comes from the client.
 */
package com.rennozo.android.api;

import android.content.Context;

import com.rennozo.android.types.ChildsongDetail;
import com.rennozo.android.types.ChildsongListResp;
import com.rennozo.android.types.ServiceInfoResp;
import com.rennozo.apputils.appapi.AppConfig;
import com.rennozo.apputils.types.Resp;

public final class ChildsongApiService {
    private static final boolean debugEnabled = AppConfig.DEBUG;
    private ChildsongHttpClient client;

    public ChildsongApiService(ChildsongHttpClient client) {
        this.client = client;
    }

    /**
     * Builds a client against ApiConfig.apiBaseHost; the caller still wraps it in a
     * ChildsongApiService.
     */
    public static final ChildsongHttpClient createDefault(String userAgent, Context context) {
        String defaultBaseUrl = ApiConfig.apiBaseHost;
        return create(defaultBaseUrl, userAgent, context);
    }

    public static final ChildsongHttpClient create(String baseHost, String userAgent, Context context) {
        return new ChildsongHttpClient(baseHost, userAgent, context);
    }

    /**
     * A null or empty pid is sent as an empty value by the client.
     */
    public final ChildsongListResp getChildsongList(String pid) {
        return client.getChildsongList(pid);
    }

    public final ServiceInfoResp getServiceInfo() {
        return client.getServiceInfo();
    }

    public final Resp setFavorite(String id, String resid, String name) {
        return client.setFavorite(id, resid, name);
    }

    public final ChildsongDetail getChildsongDetail(String id) {
        return client.getChildsongDetail(id);
    }
}
