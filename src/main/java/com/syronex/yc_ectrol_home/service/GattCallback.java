package com.syronex.yc_ectrol_home.service;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Message;

import com.syronex.yc_ectrol_home.database.DeviceInfo;
import com.syronex.yc_ectrol_home.protocol.FrameBuilder;

import java.util.Arrays;

/**
 * The service's GATT callback: keeps gattList, connectedGatts and the device store in step with
 * each link, and passes what happens on to the main screen as broadcasts and handler messages.
 */
class GattCallback extends BluetoothGattCallback {
	final HomeBluetoothLeService service;

	GattCallback(HomeBluetoothLeService service) {
		this.service = service;
	}

	private void broadcast(String action, String address) {
		Intent intent = new Intent(action);
		intent.putExtra("Device_Address", address);
		service.sendBroadcast(intent);
	}

	@Override
	public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
		String address = gatt.getDevice().getAddress();
		if (status != BluetoothGatt.GATT_SUCCESS) {
			broadcast("bluetooth.le.ACTION_GATT_FAILURE", address);
		}
		if (newState == BluetoothProfile.STATE_CONNECTED) {
			if (!service.gattList.contains(gatt)) {
				service.gattList.add(gatt);
			}
			if (!service.connectedGatts.contains(gatt)) {
				service.connectedGatts.add(gatt);
			}
			// A device seen for the first time is stored with type -1 (undefined).
			if (!service.deviceStore.addDevice(new DeviceInfo(gatt.getDevice().getName(), address,
					DeviceInfo.CONNECTED, -1), false)) {
				service.deviceStore.updateConnectState(address, DeviceInfo.CONNECTED);
			}
			service.reconnectEnabled = true;
			service.notifyEnabled = true;
			gatt.discoverServices();
			broadcast("bluetooth.le.ACTION_GATT_CONNECTED", address);
		} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
			// The gatt stays in gattList, where connect() closes it as stale.
			service.connectedGatts.remove(gatt);
			service.removeDeviceRecord(address);
			broadcast("bluetooth.le.ACTION_GATT_DISCONNECTED", address);
			// disconnectGatt clears reconnectEnabled, so only a link the user did not drop comes back.
			if (service.reconnectEnabled) {
				service.postDelayedAction(address);
			}
		}
	}

	@Override
	public void onServicesDiscovered(BluetoothGatt gatt, int status) {
		service.enableNotifications(gatt.getServices(), gatt);
		service.sendBroadcast(new Intent("bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED"));
	}

	@Override
	public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
		service.broadcastCharacteristic("bluetooth.le.ACTION_DATA_AVAILABLE", characteristic);
	}

	@Override
	public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
		service.broadcastCharacteristic("bluetooth.le.ACTION_DATA_AVAILABLE", characteristic);
	}

	/**
	 * The outcome of the heat key 17, as BleServiceHelper frames it, goes to the main screen:
	 * 33 when the write succeeded, 34 when it failed.
	 */
	@Override
	public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
		if (Arrays.equals(characteristic.getValue(), FrameBuilder.buildFrame(305419896, 17))) {
			Message.obtain(service.callbackHandler, status == BluetoothGatt.GATT_SUCCESS ? 33 : 34).sendToTarget();
		}
	}
}
