package com.syronex.yc_ectrol_home.service;

/**
 * Reconnects an address whose link dropped without the user asking. An unbound device, no longer
 * stored, is left alone; connect() itself refuses an address that is connected again.
 */
class DelayedTask implements Runnable {
	final HomeBluetoothLeService service;
	private final String address;

	DelayedTask(HomeBluetoothLeService service, String address) {
		this.service = service;
		this.address = address;
	}

	@Override
	public void run() {
		if (service.deviceStore.isDeviceExist(address)) {
			service.connect(address, false);
		}
	}
}
