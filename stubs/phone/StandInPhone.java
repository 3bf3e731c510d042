/*
 * Stand-in for the phone that hosts the app: Robolectric's application, package manager and
 * Bluetooth adapter, made into a BLE phone with its adapter on. It starts the app afresh as a new
 * process would (the app's statics reset), binds HomeBluetoothLeService through its real binder,
 * launches MainInterface, and passes the stand-in devices' advertisements to the LE scan.
 */
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.syronex.yc_ectrol_home.MainInterface;
import com.syronex.yc_ectrol_home.database.DeviceDbHelper;
import com.syronex.yc_ectrol_home.service.BleServiceHelper;
import com.syronex.yc_ectrol_home.service.HomeBluetoothLeService;

import java.time.Duration;
import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

public class StandInPhone {
	public final Application app = RuntimeEnvironment.getApplication();
	public final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
	public final HomeBluetoothLeService service;
	public ActivityController<MainInterface> controller;

	public StandInPhone() {
		ReflectionHelpers.setStaticField(DeviceDbHelper.class, "instance", null);
		ReflectionHelpers.setStaticField(BleServiceHelper.class, "instance", null);
		ReflectionHelpers.setStaticField(BleServiceHelper.class, "leService", null);
		ReflectionHelpers.setStaticField(BleServiceHelper.class, "serviceHandler", null);
		ReflectionHelpers.setStaticField(BleServiceHelper.class, "bindRequested", false);
		ReflectionHelpers.setStaticField(MainInterface.class, "rssiLimit", 80);
		ReflectionHelpers.setStaticField(MainInterface.class, "selectedTab", 0);
		ReflectionHelpers.setStaticField(MainInterface.class, "skipRebind", false);
		ReflectionHelpers.setStaticField(MainInterface.class, "selectedDeviceAddress", "");
		shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.bluetooth_le", true);
		shadowOf(adapter).setEnabled(true);
		service = Robolectric.buildService(HomeBluetoothLeService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, HomeBluetoothLeService.class),
				service.onBind(new Intent(app, HomeBluetoothLeService.class)));
	}

	public MainInterface launch() {
		controller = Robolectric.buildActivity(MainInterface.class).setup();
		idle();
		return controller.get();
	}

	/** Each device in range advertises once to every running LE scan. */
	public void advertise(StandInDevice... devices) {
		for (StandInDevice device : devices) {
			for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
				callback.onLeScan(device.device, device.rssi, device.advertisement());
			}
		}
		idle();
	}

	/** Turns the adapter off or on and tells the apps, as the system does. */
	public void setBluetooth(boolean on) {
		int previous = adapter.getState();
		shadowOf(adapter).setEnabled(on);
		// Only the final state is broadcast here, whereas the system first sends a turning-on or
		// turning-off state.
		app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
				.putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, previous)
				.putExtra(BluetoothAdapter.EXTRA_STATE, adapter.getState()));
		idle();
	}

	public void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public void later(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
