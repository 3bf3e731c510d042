package com.syronex.yc_ectrol_home.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

/**
 * Follows the adapter: when it turns off, every gatt is closed and forgotten, every stored device
 * is marked disconnected and the list is refreshed (35); when it turns on, the main screen is told
 * to scan again.
 */
class StateReceiver extends BroadcastReceiver {
	final HomeBluetoothLeService service;

	StateReceiver(HomeBluetoothLeService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
		if (state == BluetoothAdapter.STATE_OFF) {
			for (BluetoothGatt gatt : service.gattList) {
				service.closeGatt(gatt);
			}
			service.gattList.clear();
			service.connectedGatts.clear();
			service.deviceStore.disconnectAll();
			Message.obtain(service.callbackHandler, 35).sendToTarget();
		} else if (state == BluetoothAdapter.STATE_ON) {
			service.sendBroadcast(new Intent("bluetooth.le.ACTION_BLUETOOTH_RESTART"));
		}
	}
}
