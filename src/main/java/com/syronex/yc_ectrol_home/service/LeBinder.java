package com.syronex.yc_ectrol_home.service;

import android.os.Binder;

/**
 * The binder that onBind returns; LeServiceConnection takes the service from it.
 */
class LeBinder extends Binder {
	final HomeBluetoothLeService service;

	LeBinder(HomeBluetoothLeService service) {
		this.service = service;
	}

	HomeBluetoothLeService getService() {
		return service;
	}
}
