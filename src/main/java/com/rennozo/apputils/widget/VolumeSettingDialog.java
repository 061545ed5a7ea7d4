/*
 * Shows a small untitled dialog whose two buttons step the music stream volume down or up in
 * fifths of its maximum, showing the level as stars on a RatingBar. onCreate has to run before
 * onStart and onClick, since it fetches the AudioManager, computes the step and binds the views.
 * onStart reads the current volume into the rating and sets the window position from windowX and
 * windowY.
 */
package com.rennozo.apputils.widget;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RatingBar;

import com.rennozo.nurseryrhyme.baishoutongyao.R;

public class VolumeSettingDialog extends Dialog implements View.OnClickListener {

	protected Context context;

	private int volumeStep;
	private int maxVolume;
	private int currentVolume;
	private int ratingLevel;

	private AudioManager audioManager;

	private Button volumeUpButton;
	private Button volumeDownButton;
	private RatingBar volumeRatingBar;

	// 设置对话框的显示位置
	int windowX = 0;
	int windowY = 0;
	
	public VolumeSettingDialog(Context context) {
		super(context);
		this.context = context;
	}

	public final void setWindowX(int x) {
		windowX = x;
	}

	public final void setWindowY(int y) {
		windowY = y;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.setting_volume_down) {// 音量减
			// Already at zero: returns without touching the stream or the rating.
			if (currentVolume <= 0) {
				currentVolume = 0;
				return;
			} else if (currentVolume < volumeStep) {
				currentVolume = 0;
			} else {
				currentVolume = currentVolume - volumeStep;
			}

			// The rating rounds up, so a partial step shows one more star; with maximum 15, step 3
			// and volume 4, 4 / 3 = 1 plus 1 gives 2.
			ratingLevel = currentVolume / volumeStep;

			if (currentVolume % volumeStep != 0) {
				ratingLevel += 1;
			}

			// A flags value of 0 changes the volume without showing the system volume UI or
			// playing a sound.
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					currentVolume, 0);
		} else if (v.getId() == R.id.setting_volume_up) {// 音量加
			if (currentVolume >= maxVolume) {
				currentVolume = maxVolume;
				return;// 已经最大音量
			} else if (currentVolume > maxVolume - volumeStep) {
				// Near the top, the last partial step clamps to maxVolume; with maximum 15 and
				// step 3, volume 13 goes to 15 rather than 16.
				currentVolume = maxVolume;
			} else {
				currentVolume = currentVolume + volumeStep;
			}

			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					currentVolume, 0);
			ratingLevel = currentVolume / volumeStep;
			// 判断整除
			if (currentVolume % volumeStep != 0) {
				ratingLevel += 1;
			}
		} else {
			return;
		}

		// 设置等级的显示
		volumeRatingBar.setRating(ratingLevel);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_dialog);
		getWindow().getDecorView().setBackgroundResource(R.drawable.dialog_background);
		setCanceledOnTouchOutside(true);

		audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);

		// 获取最大音量
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Integer division; a maximum of 15 gives steps of 3, so full volume reads as five stars.
		volumeStep = maxVolume / 5;

		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// A dim amount of 0.001 leaves whatever is behind the dialog almost undimmed.
		lp.dimAmount = 0.001f;
		window.setAttributes(lp);

		volumeDownButton = (Button) findViewById(R.id.setting_volume_down);
		volumeDownButton.setOnClickListener(this);

		volumeUpButton = (Button) findViewById(R.id.setting_volume_up);
		volumeUpButton.setOnClickListener(this);

		volumeRatingBar = (RatingBar) findViewById(R.id.indicator_ratingbar);
	}

	@Override
	protected void onStart() {
		// 获取当前音量
		currentVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		ratingLevel = currentVolume / volumeStep;

		// 判断整除
		if (currentVolume % volumeStep != 0) {
			ratingLevel = currentVolume / volumeStep + 1;
		}

		// 设置等级的显示
		volumeRatingBar.setRating(ratingLevel);

		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		window.setAttributes(layoutParams);

		// 位置
		layoutParams.x = windowX;
		layoutParams.y = windowY;

		super.onStart();
	}
}
