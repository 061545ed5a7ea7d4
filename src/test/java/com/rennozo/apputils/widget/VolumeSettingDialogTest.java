/*
 * Sets the music volume to 7 on a stream whose maximum is 15, then shows VolumeSettingDialog and
 * clicks its up and down buttons. After each click it checks the stream volume and the rating bar.
 * The bar shows the volume divided by 3 and rounded up, so 7 shows 3.
 */
package com.rennozo.apputils.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.media.AudioManager;
import android.widget.RatingBar;

import com.rennozo.nurseryrhyme.baishoutongyao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The volume dialog steps the music volume (maximum 15, so a step of 3) and shows its level */
@RunWith(RobolectricTestRunner.class)
public class VolumeSettingDialogTest {

	@Test
	public void upAndDownStepByAFifthStopAtTheEndsAndShowTheLevelRoundedUp() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		AudioManager am = a.getSystemService(AudioManager.class);
		// Every later number assumes this maximum, which gives a step of 15 / 5 = 3.
		assertEquals(15, am.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		am.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
		VolumeSettingDialog d = new VolumeSettingDialog(a);
		d.show();
		RatingBar bar = d.findViewById(R.id.indicator_ratingbar);
		assertEquals(3f, bar.getRating(), 0);
		// {button, volume after the click, level shown}
		int[][] steps = { { R.id.setting_volume_up, 10, 4 }, { R.id.setting_volume_up, 13, 5 },
				{ R.id.setting_volume_up, 15, 5 }, { R.id.setting_volume_up, 15, 5 },
				{ R.id.setting_volume_down, 12, 4 }, { R.id.setting_volume_down, 9, 3 },
				{ R.id.setting_volume_down, 6, 2 }, { R.id.setting_volume_down, 3, 1 },
				{ R.id.setting_volume_down, 0, 0 }, { R.id.setting_volume_down, 0, 0 } };
		// Each up adds 3 and stops at 15: 13 shows 5 because 13 / 3 = 4.33 rounds up, and a third
		// up from 13 is capped at 15. Each down takes 3 and stops at 0.
		for (int[] s : steps) {
			d.findViewById(s[0]).performClick();
			assertEquals(s[1], am.getStreamVolume(AudioManager.STREAM_MUSIC));
			assertEquals(s[2], bar.getRating(), 0);
		}
		// Shown again, it reads the volume anew; less than a step down goes to 0
		d.dismiss();
		am.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
		d.show();
		// Volume 2 shows 1 because 2 / 3 rounds up; the next down clamps at 0 instead of going to
		// -1.
		assertEquals(1f, bar.getRating(), 0);
		d.findViewById(R.id.setting_volume_down).performClick();
		assertEquals(0, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(0f, bar.getRating(), 0);
	}
}
