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

    public static final ChildsongHttpClient createDefault(String user_agent, Context context1) {
        String defaultBaseUrl = ApiConfig.apiBaseHost;
        return create(defaultBaseUrl, user_agent, context1);
    }

    public static final ChildsongHttpClient create(String base_url, String user_agent, Context context1) {
        return new ChildsongHttpClient(base_url, user_agent, context1);
    }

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
