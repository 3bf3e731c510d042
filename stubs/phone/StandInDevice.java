/*
 * Stand-in for a piece of BLE furniture, not the real device: it has a name, an address and an
 * RSSI, answers the app's connectGatt through Robolectric's Bluetooth shadows, offers the GATT
 * services the app writes to and listens on, and keeps every value written to it. A test can make
 * it drop the link, fail its writes, or notify a value.
 */
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import com.syronex.yc_ectrol_home.service.HomeBluetoothLeService;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

public class StandInDevice implements ShadowBluetoothDevice.BluetoothGattConnectionInterceptor {
	public static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	public final String name;
	public final String address;
	public final int rssi;
	public final BluetoothDevice device;
	public final BluetoothGattCharacteristic dataCharacteristic = new BluetoothGattCharacteristic(
			HomeBluetoothLeService.dataCharUuid, BluetoothGattCharacteristic.PROPERTY_WRITE, 0);
	public final BluetoothGattCharacteristic alertLevel = new BluetoothGattCharacteristic(
			HomeBluetoothLeService.alertLevelUuid, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, 0);
	public final BluetoothGattCharacteristic notifyCharacteristic = new BluetoothGattCharacteristic(
			HomeBluetoothLeService.notifyCharUuid, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
	private final List<BluetoothGattService> services = new ArrayList<>();
	/** Every characteristic or descriptor write, in order: the UUID written to, then the value. */
	public final List<Object[]> writes = new ArrayList<>();
	/** When set, writes are answered with GATT_FAILURE. */
	public boolean failWrites;
	public BluetoothGatt gatt;
	private boolean dropping;

	public StandInDevice(BluetoothAdapter adapter, String name, String address, int rssi) {
		this.name = name;
		this.address = address;
		this.rssi = rssi;
		device = adapter.getRemoteDevice(address);
		shadowOf(device).setName(name);
		shadowOf(device).setGattConnectionInterceptor(this);
		notifyCharacteristic.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
				BluetoothGattDescriptor.PERMISSION_WRITE));
		services.add(service(HomeBluetoothLeService.dataServiceUuid, dataCharacteristic));
		services.add(service(HomeBluetoothLeService.alertServiceUuid, alertLevel));
		services.add(service(HomeBluetoothLeService.keyServiceUuid, notifyCharacteristic));
	}

	private static BluetoothGattService service(UUID uuid, BluetoothGattCharacteristic characteristic) {
		BluetoothGattService service = new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		service.addCharacteristic(characteristic);
		return service;
	}

	/** A flags structure and the complete local name, as the device advertises them. */
	public byte[] advertisement() {
		byte[] nameBytes = name.getBytes();
		// A real legacy advertisement holds at most 31 bytes, so the name would have to fit in 26.
		// This stub puts in any name whole, with no check.
		byte[] record = new byte[5 + nameBytes.length];
		record[0] = 2;
		record[1] = 0x01;
		record[2] = 0x06;
		record[3] = (byte) (nameBytes.length + 1);
		record[4] = 0x09;
		System.arraycopy(nameBytes, 0, record, 5, nameBytes.length);
		return record;
	}

	/** All values written to the given characteristic or descriptor, in order. */
	public List<byte[]> writesTo(UUID uuid) {
		List<byte[]> values = new ArrayList<>();
		for (Object[] write : writes) {
			if (write[0].equals(uuid)) {
				values.add((byte[]) write[1]);
			}
		}
		return values;
	}

	/** The app asked for a link: the device offers its services and accepts it a moment later. */
	@Override
	public void onNewGattConnection(BluetoothGatt newGatt) {
		gatt = newGatt;
		ShadowBluetoothGatt link = shadowOf(newGatt);
		for (BluetoothGattService service : services) {
			link.addDiscoverableService(service);
		}
		link.allowCharacteristicNotification(notifyCharacteristic);
		link.setGattCallback(new Recorder(link.getGattCallback()));
		// Every link request is accepted here. A real connection can also fail or time out, which
		// this stub never reports.
		new Handler(Looper.getMainLooper()).post(() -> link.notifyConnection(address));
	}

	/** The link is lost, as when the device goes out of range. */
	public void dropLink() {
		dropping = true;
		shadowOf(gatt).notifyDisconnection(address);
		dropping = false;
	}

	/** Sends a notification with the given value from one of the device's characteristics. */
	public void notify(BluetoothGattCharacteristic characteristic, byte[] value) {
		characteristic.setValue(value);
		shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, characteristic);
	}

	/** Sits between the link and the app's callback: it keeps what is written and answers it. */
	private class Recorder extends BluetoothGattCallback {
		private final BluetoothGattCallback app;

		Recorder(BluetoothGattCallback app) {
			this.app = app;
		}

		@Override
		public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
			// A lost link is reported as radios report it: a supervision timeout, status 8.
			app.onConnectionStateChange(g, dropping ? 8 : status, newState);
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt g, int status) {
			app.onServicesDiscovered(g, status);
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
			app.onCharacteristicChanged(g, characteristic);
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
			writes.add(new Object[] { characteristic.getUuid(), characteristic.getValue().clone() });
			app.onCharacteristicWrite(g, characteristic, failWrites ? BluetoothGatt.GATT_FAILURE : status);
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
			writes.add(new Object[] { descriptor.getUuid(), descriptor.getValue().clone() });
			app.onDescriptorWrite(g, descriptor, status);
		}
	}
}
