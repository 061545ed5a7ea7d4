/*
 * Base list adapter that holds the context and the TaggedList that subclasses set; the item count
 * is zero while the list is null.
 */
package com.rennozo.apputils.imagecache;

import android.content.Context;
import android.widget.BaseAdapter;

import com.rennozo.apputils.types.TaggedList;

/** 数据adapter*/
public abstract class BaseDataAdapter extends BaseAdapter {

    TaggedList dataList;
    Context context;

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }
}
