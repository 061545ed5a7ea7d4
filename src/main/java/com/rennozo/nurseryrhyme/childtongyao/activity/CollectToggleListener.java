/*
 * On a click of a slot's button, maps the parent's id to an absolute song index, records the song
 * in selected, flips the slot's visibility and removes the song from the favorite store.
 */
package com.rennozo.nurseryrhyme.childtongyao.activity;

import android.view.View;
import android.view.ViewGroup;

import com.rennozo.android.types.Childsong;
import com.rennozo.nurseryrhyme.baishoutongyao.R;

/**
 * Deletes a song from the collection and flips the visibility of its slot.
 */
final class CollectToggleListener implements View.OnClickListener {
	final CollectActivity activity;

	CollectToggleListener(final CollectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		final ViewGroup viewGroup = (ViewGroup) view.getParent();
		// The index is page times 6 plus slot; e.g. page 2 with item_4 gives 15.
		int index = -1;
		if (viewGroup.getId() == R.id.item_1) {
			index = activity.pageIndex * 6 + 0;
		} else if (viewGroup.getId() == R.id.item_2) {
			index = activity.pageIndex * 6 + 1;
		} else if (viewGroup.getId() == R.id.item_3) {
			index = activity.pageIndex * 6 + 2;
		} else if (viewGroup.getId() == R.id.item_4) {
			index = activity.pageIndex * 6 + 3;
		} else if (viewGroup.getId() == R.id.item_5) {
			index = activity.pageIndex * 6 + 4;
		} else if (viewGroup.getId() == R.id.item_6) {
			index = activity.pageIndex * 6 + 5;
		}
		final Childsong song = (Childsong) activity.songs.get(index);
		activity.selected.add(song);
		if (viewGroup.getVisibility() == View.VISIBLE) {
			viewGroup.setVisibility(View.INVISIBLE);
		} else {
			viewGroup.setVisibility(View.VISIBLE);
		}
		// The delete runs on the UI thread on every click, whichever way the visibility flipped.
		activity.favoriteStore.deleteChildSong(song);
	}
}
