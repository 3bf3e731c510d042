/*
 * Checks how MainInterface starts: whether it resets stored connection states, which depends on a
 * quit flag in shared preferences, and how it refuses to run without Bluetooth LE, an adapter, or
 * Bluetooth switched on. Each Screen's phone clears the app's statics once, when the field is
 * built, so the launches inside one test share those statics and one database.
 */
package com.syronex.yc_ectrol_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.syronex.yc_ectrol_home.database.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;

import phone.StandInDevice;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private final Screen s = new Screen();

	@Test
	public void connectedDevicesAreResetOnlyAfterAnExitThatSkippedOnDestroy() {
		StandInDevice d = s.device("UTE-N6", 1, -60);
		s.store(d, DeviceInfo.CONNECTED, 3);
		// These are the preferences file and key the test expects the app to read; mode 0 is
		// MODE_PRIVATE.
		SharedPreferences prefs = s.phone.app.getSharedPreferences("ectrol.home.sharedPreferences", 0);
		prefs.edit().putBoolean("ectrol.home.quit_normality", true).commit();
		// Because the flag is true, the last run counts as a normal exit, so this launch keeps the
		// stored CONNECTED state and clears the flag for the run it begins.
		s.launch();
		assertEquals(DeviceInfo.CONNECTED, s.stored(d).getConnectState());
		assertFalse(prefs.getBoolean("ectrol.home.quit_normality", true));

		// The process dies without onDestroy; the next start finds the flag still cleared.
		s.launch();
		assertEquals(DeviceInfo.DISCONNECTED, s.stored(d).getConnectState());
	}

	@Test
	public void aPhoneWithoutBleOrAnAdapterIsTurnedAway() {
		// A screen that finishes in onCreate goes straight to onDestroy, as on a phone.
		shadowOf(s.phone.app.getPackageManager()).setSystemFeature("android.hardware.bluetooth_le", false);
		// create() stops at onCreate, so the finish requested there is seen before any later
		// lifecycle step.
		ActivityController<MainInterface> c = Robolectric.buildActivity(MainInterface.class).create();
		assertEquals("error:do not support", ShadowToast.getTextOfLatestToast());
		assertTrue(c.get().isFinishing());
		assertTrue(shadowOf(s.phone.adapter).getLeScanCallbacks().isEmpty());
		c.destroy();

		shadowOf(s.phone.app.getPackageManager()).setSystemFeature("android.hardware.bluetooth_le", true);
		// This static setting makes the default adapter look unsupported for the second start.
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		c = Robolectric.buildActivity(MainInterface.class).create();
		assertEquals("error", ShadowToast.getTextOfLatestToast());
		assertTrue(c.get().isFinishing());
		c.destroy();
	}

	@Test
	public void bluetoothOffAsksToEnableIt() {
		shadowOf(s.phone.adapter).setEnabled(false);
		s.launch();
		ShadowActivity.IntentForResult asked = shadowOf(s.main).getNextStartedActivityForResult();
		// 1011 is the request code the screen uses for the enable request, and the answer comes
		// back under it.
		assertEquals(1011, asked.requestCode);
		Intent request = asked.intent;
		assertEquals("android.bluetooth.adapter.action.REQUEST_ENABLE", request.getAction());
		assertFalse(s.main.scanning);
		shadowOf(s.phone.adapter).setEnabled(true);
		// Bluetooth is switched on before the OK answer arrives, so the scan the screen then
		// starts can run.
		shadowOf(s.main).receiveResult(request, Activity.RESULT_OK, null);
		assertTrue(s.main.scanning);
		assertFalse(s.main.isFinishing());

		s.launch();
		shadowOf(s.main).receiveResult(request, Activity.RESULT_CANCELED, null);
		assertTrue(s.main.isFinishing());
	}
}
