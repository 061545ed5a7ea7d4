/*
 * View references for one item, attached as a view tag, so that CollectImageCallback can get the
 * cover ImageView from a slot's view.
 */
package com.rennozo.nurseryrhyme.childtongyao.activity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 序列某一项UI界面的容器，保存该项UI的所有控件的引用。
 */
final class CollectItemHolder {
	final CollectActivity activity;

	/**
	 * 封面图片
	 */
	ImageView cover;

	/**
	 * 标题文字
	 */
	TextView title;

	/**
	 * 删除按钮
	 */
	Button deleteButton;

	CollectItemHolder(final CollectActivity activity) {
		this.activity = activity;
	}
}
