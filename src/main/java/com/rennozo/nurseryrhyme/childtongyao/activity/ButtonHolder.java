/*
 * Pairs an IndexActivity with a button array, which the constructor leaves null.
 */
package com.rennozo.nurseryrhyme.childtongyao.activity;

import android.widget.Button;

final class ButtonHolder {
	Button[] buttons;
	final IndexActivity activity;

	ButtonHolder(IndexActivity activity) {
		this.activity = activity;
	}

}
