/*
 * Inherits its setup from WithSongServer. It sets the device's ANDROID_ID, launches through
 * AppStart until IndexActivity is on top, and then checks the static fields that AdConfig holds
 * afterwards.
 */
package com.jaltenex.ad;

import static org.junit.Assert.*;

import android.provider.Settings;

import com.rennozo.nurseryrhyme.childtongyao.AppStart;
import com.rennozo.nurseryrhyme.childtongyao.activity.IndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.math.BigInteger;
import java.security.MessageDigest;

import songserver.WithSongServer;

/** MainActivity configures the ad SDK before it opens the home screen. */
@RunWith(RobolectricTestRunner.class)
public class AdConfigTest extends WithSongServer {
	@Test
	@Config(qualifiers = "w480dp-h800dp-mdpi")
	public void launchSignsATimestampAndKeepsTheDeviceAndScreen() throws Exception {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		// before is taken ahead of the launch, so the timestamp must fall between it and the time
		// after the wait.
		long before = System.currentTimeMillis();
		assertNotNull(AppStart.runUntil(AppStart.launch(), a -> a instanceof IndexActivity, 30000));
		long timestamp = Long.parseLong(AdConfig.timestamp);
		assertTrue(before <= timestamp && timestamp <= System.currentTimeMillis());
		// The sign is the MD5 of the timestamp between two fixed strings, as lower-case hex.
		byte[] md5 = MessageDigest.getInstance("MD5").digest(
				("newadplatform" + timestamp + "androidandroid").getBytes("UTF-8"));
		// BigInteger with signum 1 reads the hash as positive, and %032x keeps leading zeros, so
		// the result matches a 32-digit hex hash.
		assertEquals(String.format("%032x", new BigInteger(1, md5)), AdConfig.sign);
		assertEquals("9774d56d682e549c", AdConfig.deviceId); // this device's, not the app's version
		assertEquals(480, AdConfig.screenWidth);
		assertEquals(800, AdConfig.screenHeight);
		assertSame(IndexActivity.class, AdConfig.targetClass);
	}
}
