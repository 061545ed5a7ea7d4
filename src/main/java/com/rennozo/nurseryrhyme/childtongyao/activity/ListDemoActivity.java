/*
 * Menu list screen built on BaseMenuListActivity. After the base setup it only takes the
 * application's shared ChildsongApiService into a field, which nothing in this class reads.
 */
package com.rennozo.nurseryrhyme.childtongyao.activity;

import android.os.Bundle;

import com.rennozo.android.api.ChildsongApiService;
import com.rennozo.android.menu.BaseMenuListActivity;
import com.rennozo.apputils.appapi.AppConfig;
import com.rennozo.nurseryrhyme.childtongyao.ChildTongYao;

public class ListDemoActivity extends BaseMenuListActivity {
    private static final boolean debugLog = AppConfig.DEBUG;
    private ChildsongApiService dataStore;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        this.dataStore = ((ChildTongYao) getApplication()).getApiService();
    }
}
