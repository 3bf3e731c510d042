package com.syronex.yc_ectrol_home.service;

/**
 * The device's own GATT UUIDs, as 128-bit strings on the Bluetooth base. The data characteristic
 * belongs to the data service 0000aa5c; the notify characteristic to the key service.
 */
class LeUuids {
	static final String KEY_SERVICE = "0000aa50-0000-1000-8000-00805f9b34fb";
	static final String NOTIFY_CHARACTERISTIC = "0000aa51-0000-1000-8000-00805f9b34fb";
	static final String DATA_CHARACTERISTIC = "0000aa5d-0000-1000-8000-00805f9b34fb";
	/** The standard client characteristic configuration descriptor, 0x2902. */
	static final String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";
}
