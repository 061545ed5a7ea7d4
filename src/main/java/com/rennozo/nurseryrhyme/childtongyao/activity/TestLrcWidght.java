/*
 * Test screen for TextProgressView: onCreate shows the widget from test_lrc_widght and, after 100
 * ms, sends LrcTickHandler a message with what 1 and arg1 1.
 */
package com.rennozo.nurseryrhyme.childtongyao.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.rennozo.apputils.widget.TextProgressView;
import com.rennozo.nurseryrhyme.baishoutongyao.R;

public class TestLrcWidght extends Activity {

	TextProgressView lrcView;
	Handler handler = new LrcTickHandler(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_lrc_widght);
		lrcView = (TextProgressView)findViewById(R.id.test_lrc_widght);
		Message msg = handler.obtainMessage(1,1,0);
		handler.sendMessageDelayed(msg, 100);
		
	}
}
