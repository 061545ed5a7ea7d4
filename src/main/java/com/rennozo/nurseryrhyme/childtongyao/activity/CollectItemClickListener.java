/*
 * Opens the reader for a tapped song. The tapped view's parent id picks a slot from 0 to 5, and
 * the whole song list is sent along with an absolute index.
 */
package com.rennozo.nurseryrhyme.childtongyao.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.rennozo.nurseryrhyme.baishoutongyao.R;

final class CollectItemClickListener implements View.OnClickListener {
	final CollectActivity activity;

	CollectItemClickListener(final CollectActivity activity) {
		this.activity = activity;
	}

	private void startReadActivity(final int offset) {
		final Intent intent = new Intent(activity, ReadActivity.class);
		intent.setAction("com.rennozo.nurseryrhyme.childtongyao.action.COLLECT_CHILDSONG");
		intent.putParcelableArrayListExtra(
				"com.rennozo.nurseryrhyme.childtongyao.intent.extra.CHILDSONG_LIST",
				activity.songs);
		intent.putExtra(
				"com.rennozo.nurseryrhyme.childtongyao.intent.extra.CHILDSONG_CURRENT_INDEX",
				(activity.pageIndex * 6) + offset);
		activity.startActivity(intent);
	}

	@Override
	public final void onClick(final View view) {
		// Taps do nothing in edit mode or before the activity is ready, and a parent id outside
		// item_1 to item_6 is ignored.
		if (!activity.editMode && activity.ready) {
			final ViewGroup viewGroup = (ViewGroup) view.getParent();
			if (viewGroup.getId() == R.id.item_1) {
				startReadActivity(0);
			} else if (viewGroup.getId() == R.id.item_2) {
				startReadActivity(1);
			} else if (viewGroup.getId() == R.id.item_3) {
				startReadActivity(2);
			} else if (viewGroup.getId() == R.id.item_4) {
				startReadActivity(3);
			} else if (viewGroup.getId() == R.id.item_5) {
				startReadActivity(4);
			} else if (viewGroup.getId() == R.id.item_6) {
				startReadActivity(5);
			}
		}
	}
}
