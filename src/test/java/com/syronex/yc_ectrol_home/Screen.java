package com.syronex.yc_ectrol_home;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.syronex.yc_ectrol_home.database.DeviceDao;
import com.syronex.yc_ectrol_home.database.DeviceInfo;
import com.syronex.yc_ectrol_home.protocol.FrameBuilder;
import com.syronex.yc_ectrol_home.service.HomeBluetoothLeService;

import java.util.List;

import phone.StandInDevice;
import phone.StandInPhone;

/** Works the main screen on the stand-in phone as a person would, and reads what it shows. */
public class Screen {
	public final StandInPhone phone = new StandInPhone();
	public MainInterface main;

	public Screen launch() {
		main = phone.launch();
		return this;
	}

	public StandInDevice device(String name, int n, int rssi) {
		// n must be 0 to 9 to give a well-formed address: n = 1 gives 11:22:33:44:55:01, while n =
		// 12 would give a three-digit last field.
		return new StandInDevice(phone.adapter, name, "11:22:33:44:55:0" + n, rssi);
	}

	/** Stores a device as an earlier run would have left it. */
	public void store(StandInDevice d, int state, int type) {
		new DeviceDao(phone.app).addDevice(new DeviceInfo(d.name, d.address, state, type), false);
	}

	public DeviceInfo stored(StandInDevice d) {
		// This looks only under connect states 0 and 1. A device kept under any other state comes
		// back null, as does one never stored.
		for (int state = 0; state < 2; state++) {
			for (Object info : new DeviceDao(phone.app).queryByConnectState(state)) {
				if (((DeviceInfo) info).getAddress().equals(d.address)) {
					return (DeviceInfo) info;
				}
			}
		}
		return null;
	}

	public void connect(StandInDevice d) {
		main.bleServiceHelper.connectDevice(d.address, false);
		phone.idle();
	}

	public <T extends View> T view(int id) {
		return main.findViewById(id);
	}

	public void click(int id) {
		view(id).performClick();
		phone.idle();
	}

	public static byte[] frame(int key) {
		return FrameBuilder.buildFrame(305419896, key);
	}

	public static List<byte[]> dataWrites(StandInDevice d) {
		return d.writesTo(HomeBluetoothLeService.dataCharUuid);
	}

	/** A finger put down, moved or lifted at (x, y) of the view. */
	public void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent ev = MotionEvent.obtain(now, now, action, x, y, 0);
		v.dispatchTouchEvent(ev);
		ev.recycle();
		phone.idle();
	}
}
