/*
 * Holds the item views of the page now shown; CollectImageCallback looks up a slot here by
 * position % 6.
 */
package com.rennozo.nurseryrhyme.childtongyao.activity;

import android.view.View;

/**
 * GridView某一页内容的UI所有控件的引用容器
 */
final class CollectGridHolder {
	final CollectActivity activity;

	/**
	 * 当前页中各个Item的容器
	 */
	View[] items;

	CollectGridHolder(final CollectActivity activity) {
		this.activity = activity;
	}
}
