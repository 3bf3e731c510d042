/*
 * A bound service that owns the Bluetooth adapter and the app's GATT connections. It starts
 * connections, turns on notifications, writes values to every characteristic of a service chosen
 * by UUID, and broadcasts received characteristic values as intents. Connection results come back
 * through GattCallback and adapter state changes through StateReceiver, while clients reach the
 * service through LeBinder. findGatt searches gattList, and connect cleans up stale entries in it.
 * connectedGatts blocks repeat connects, is handed out to helpers and is closed on unbind.
 * initialize must succeed before connect, disconnectGatt or setNotification do anything, and
 * onBind must run before any call that touches deviceStore.
 */
package com.syronex.yc_ectrol_home.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.syronex.yc_ectrol_home.database.DeviceDao;
import com.syronex.yc_ectrol_home.database.DeviceInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 蓝牙服务程序
 */
public class HomeBluetoothLeService extends Service {

	public static final UUID alertServiceUuid = UUID
			.fromString("00001802-0000-1000-8000-00805f9b34fb");
	public static final UUID alertLevelUuid = UUID
			.fromString("00002a06-0000-1000-8000-00805f9b34fb");
	public static final UUID batteryLevelUuid =UUID
			.fromString("00002a19-0000-1000-8000-00805f9b34fb");
	public static final UUID batteryServiceUuid = UUID
			.fromString("0000180f-0000-1000-8000-00805f9b34fb");
	
	
	public static final UUID keyServiceUuid = UUID.fromString(LeUuids.KEY_SERVICE);
	
	public static final UUID dataServiceUuid = UUID.fromString("0000aa5c-0000-1000-8000-00805f9b34fb");
	
	public static final UUID notifyCharUuid = UUID.fromString(LeUuids.NOTIFY_CHARACTERISTIC);
	public static final UUID softwareRevisionUuid = UUID
			.fromString("00002a28-0000-1000-8000-00805f9b34fb");
	public static final UUID dataCharUuid = UUID.fromString(LeUuids.DATA_CHARACTERISTIC);
	
	private static int defaultThreshold = 90;
	private static int defaultLimit = 90;
	
	private BluetoothManager bluetoothManager;
	private BluetoothAdapter bluetoothAdapter;
	List pendingWrites;
	List pendingReads;
	Handler callbackHandler;
	private StateReceiver stateReceiver;
	DeviceDao deviceStore;
	boolean autoReconnect = false;
	int connectAttempts = 0;
	int retryCount = 0;
	long lastConnectTime = 0;
	long lastWriteTime = 0;
	long lastReadTime = 0;
	boolean scanning = false;
	Handler delayHandler = new Handler();
	boolean connecting = false;
	int state = 0;
	private boolean serviceBound = false;
	final int maxGattCount = 6;
	public List<BluetoothGatt> gattList = new ArrayList<BluetoothGatt>();
	public List<BluetoothGatt> connectedGatts = new ArrayList<BluetoothGatt>();
	public String bindAction = "bluetooth.le.ACTION_SERVICEBIND";
	Handler handler = new Handler();
	private int connectionState = 0;//“初始状态”
	private final BluetoothGattCallback gattCallback = new GattCallback(this);
	List characteristicQueue = new ArrayList();
	private final IBinder binder = new LeBinder(this);
	boolean reconnectEnabled = true;
	boolean notifyEnabled = true;
	static String lastAction;

	@Override
	public boolean onUnbind(Intent intent) {
		// Closing index 0 and stepping back with i-- closes every entry until the list is empty;
		// three entries are closed in three passes, each at index 0.
		if(connectedGatts.size() > 0){
			for(int i=0;i<connectedGatts.size();i++){
				closeGatt(connectedGatts.get(i));

				connectedGatts.remove(i);
				i--;
			}
		}
		return super.onUnbind(intent);
	}

	void broadcastCharacteristic(final String action,//广播蓝牙返回的值
			final BluetoothGattCharacteristic characteristic) {
		final Intent intent = new Intent(action);
		// For the data characteristic, only the number at byte offset 1 is sent as a decimal
		// string. It is read as 16-bit when the PROPERTY_BROADCAST bit is set and as 8-bit
		// otherwise.
		if(dataCharUuid.equals(characteristic.getUuid())){

			int dataValue = 0;
			if((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_BROADCAST) != 0){
				dataValue = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 1);
			}else{
				dataValue = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 1);
			}

			intent.putExtra("bluetooth.le.EXTRA_DATA",String.valueOf(dataValue));

		}else{
			// Other characteristics send their bytes as UTF-8 text, then a newline, then each byte
			// as a signed decimal, so {0x4F, 0x4B} gives "OK\n79 75 ". A null or empty value sends
			// the intent with no extra.
			final byte[] data = characteristic.getValue();


			if (data != null && data.length > 0) {
				final StringBuilder stringBuilder = new StringBuilder(data.length);
				for(byte byteChar : data)
					stringBuilder.append(String.format("%d ", byteChar));
				try {
					intent.putExtra("bluetooth.le.EXTRA_DATA", new String(data,"UTF-8") + "\n" +stringBuilder.toString());//广播出来                    
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		sendBroadcast(intent);
	}

	// enables notifications on the notify characteristic of every service
	void enableNotifications(List<BluetoothGattService> gattServices, BluetoothGatt gatt) {
		// A null list does nothing; every characteristic UUID is logged during the search.
		if (gattServices == null)
			return;

		List<BluetoothGattCharacteristic> gattCharacteristics = null;
		for (BluetoothGattService gattService : gattServices) {
			gattCharacteristics = gattService.getCharacteristics();
			for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
				UUID uuid = gattCharacteristic.getUuid();
				Log.d("dbg_test_versions", "uuid.toString()  = " + uuid.toString());
				if (uuid.equals(notifyCharUuid)) {
					boolean result = setNotification(gatt, gattCharacteristic, true);
					Log.d("dbg_test_versions", "设置通知 结果result  = " + result);
				}
			}
		}
	}

	/**
	 * Only types 8, 7, 3, 1, 4 and 0 cause a write, of that same number, to the alert service; any
	 * other type returns false without writing.
	 */
	private boolean writeAlertLevel(BluetoothGatt gatt,int type){
		boolean result = false;
		switch(type){
			case 8:
				result = writeIntToService(gatt,HomeBluetoothLeService.alertServiceUuid,8);
				break;
			case 7:
				result = writeIntToService(gatt,HomeBluetoothLeService.alertServiceUuid,7);
				break;
			case 3:
				result = writeIntToService(gatt,HomeBluetoothLeService.alertServiceUuid,3);
				break;
			case 1:
				result = writeIntToService(gatt,HomeBluetoothLeService.alertServiceUuid,1);
				break;
			case 4:
				result = writeIntToService(gatt,HomeBluetoothLeService.alertServiceUuid,4);
				break;
			case 0:
				result = writeIntToService(gatt,HomeBluetoothLeService.alertServiceUuid,0);
				break;
		}
		return result;
	}

	// runs the delayed task for the address after one second
	void postDelayedAction(String address) {
		// The Handler was created along with the service, so the task runs on that thread's
		// looper.
		handler.postDelayed(new DelayedTask(this,address), 1000);
	}
			
	void removeDeviceRecord(String address) {
		// Marks the stored record as disconnected instead of deleting it, and does nothing for an
		// unknown address. It needs the deviceStore created in onBind.
		if (deviceStore.isDeviceExist(address)) {
			deviceStore.updateConnectState(address, DeviceInfo.DISCONNECTED);
		}
	}

	public BluetoothGatt findGatt(String address) {
		BluetoothGatt result = null;
		// Returns the first gattList entry with this address, or null; connectedGatts is not
		// searched.
		if (gattList.size() != 0) {
			for (int i = 0; i < gattList.size(); i++) {
				if (gattList.get(i).getDevice().getAddress()
						.equals(address)) {
					result = gattList.get(i);
					break;
				}
			}
		}
		return result;
	}

	public List<BluetoothGatt> getConnectedGatts() {
		return connectedGatts;
	}

	public void disconnectGatt(BluetoothGatt gatt) {
		if ((this.bluetoothAdapter == null) || (gatt == null)) {
			return ;
		}
		
		// The alert write is sent before gatt.disconnect, while the link is still up. The GATT is
		// disconnected but not closed, and callbackHandler must already be set for the message
		// sent at the end.
		writeAlertLevel(gatt, 4);// 向硬件发送断开连接
		removeDeviceRecord(gatt.getDevice().getAddress());// 数据库删除连接蓝牙
		reconnectEnabled = false;
		notifyEnabled = false;
		gatt.disconnect();
		Message.obtain(callbackHandler,35).sendToTarget();
	}

	public void setCallbackHandler(Handler handler) {
		callbackHandler = handler;
	}

	/**
	 * Writes an 8-bit value to a BLE characteristic.
	 */
	public boolean writeIntValue(BluetoothGatt gatt,BluetoothGattCharacteristic characteristic, int value) {
		boolean result = false;
		if (this.bluetoothAdapter == null || gatt == null || characteristic == null) {
			return result;
		}
		// FORMAT_UINT8 stores only the low byte at offset 0, so 300 is written as 44.
		characteristic.setValue(value, BluetoothGattCharacteristic.FORMAT_UINT8, 0);
		// The returned boolean only says the write was started; its outcome arrives through the
		// GATT callback.
		result = gatt.writeCharacteristic(characteristic);
		return result;
	}

	/**
	 * Enables notifications for a given characteristic.
	 * 
	 * @param characteristic
	 *            Characteristic to act on.
	 * @param enabled
	 *            Not used; notifications are always enabled.
	 */
	public  boolean setNotification(
			BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic, boolean enabled) {

		boolean setNotify = true;

		if ((this.bluetoothAdapter == null) || (gatt == null)) {
			Log.w("ble_de", "BluetoothAdapter not initialized");
			return false;
		}

		// For the data characteristic, its configuration descriptor is written here and again in
		// the general step below.
		if (dataCharUuid.equals(characteristic.getUuid())) {
			BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(LeUuids.CLIENT_CHARACTERISTIC_CONFIG));
			if (descriptor != null) {
				descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
				gatt.writeDescriptor(descriptor);// 向描述写0x01以使能接收notify
			}
		}

		// setCharacteristicNotification only turns on delivery on this side; the descriptor write
		// is what asks the device to send notifications. The return value reflects only the local
		// call.
		setNotify = gatt.setCharacteristicNotification(characteristic, true);
		BluetoothGattDescriptor descriptor = characteristic
				.getDescriptor(UUID.fromString(LeUuids.CLIENT_CHARACTERISTIC_CONFIG));

		if (descriptor != null) {
			descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			gatt.writeDescriptor(descriptor);
		}

		return setNotify;
	}

	public boolean writeBytes(BluetoothGatt gatt,BluetoothGattCharacteristic characteristic, byte[] val) {
		boolean result = false;
		// Payloads must be 1 to 20 bytes, which fits one write at the default ATT MTU of 23;
		// anything else returns false without writing.
		if (gatt != null && val.length > 0 && val.length < 21) {
			characteristic.setValue(val);
			result = gatt.writeCharacteristic(characteristic);
		}
		return result;
	}

	public boolean writeIntToService(BluetoothGatt gatt,UUID serviceuuid,int value) {
		boolean result = false;
		List<BluetoothGattService> bluetoothGattServices = getGattServices(gatt);
		if (bluetoothGattServices == null) {
			Log.e("ble_dev5", "---writeChara---->bluetoothGattServices == null");
			return result;
		}
		for (int i = 0; i < bluetoothGattServices.size(); i++) {
			BluetoothGattService gattService = bluetoothGattServices.get(i);
			String uuid = gattService.getUuid().toString();
			String uuidstr = serviceuuid.toString();
			// Services are matched by their UUID string, and every characteristic of a matching
			// service gets the value. The result reflects only the last write, so if the first
			// write succeeds and the second fails, false is returned.
			if ((uuid).equals(uuidstr)) {
				int charaNum = gattService.getCharacteristics().size();
				for (int k = 0; k < charaNum; k++) {
					BluetoothGattCharacteristic characteristic = gattService.getCharacteristics().get(k);
					result = writeIntValue(gatt,characteristic,value);
				}
			}
		}
		return result;
	}

	public boolean writeBytesToService(BluetoothGatt gatt,UUID serviceUuid,byte[] msg) {
		boolean result = false;
		if (gatt == null) {
			return result;
		}
		List<BluetoothGattService> bluetoothGattServices = getGattServices(gatt);
		if (bluetoothGattServices == null) {
			Log.e("ble_dev5", "---writeChara---->bluetoothGattServices == null");
			return result;
		}
		for (int i = 0; i < bluetoothGattServices.size(); i++) {
			BluetoothGattService gattService = bluetoothGattServices.get(i);
			String uuid = gattService.getUuid().toString();
			String uuidstr = serviceUuid.toString();
			// Matches services the same way as writeIntToService: the frame goes to every
			// characteristic of the matching service, and only the last write's result is
			// returned.
			if ((uuid).equals(uuidstr)) {
				int charaNum = gattService.getCharacteristics().size();
				for (int k = 0; k < charaNum; k++) {
					BluetoothGattCharacteristic characteristic = gattService.getCharacteristics().get(k);
					result = writeBytes(gatt,characteristic,msg);
				}
			}
		}
		
		return result;
	}

	/**
	 * Connects to the GATT server hosted on the Bluetooth LE device.
	 * 
	 * @param address
	 *            The device address of the destination device.
	 * @return Return true if the connection is initiated successfully. The
	 *         connection result is reported asynchronously through the
	 *         {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
	 *         callback.
	 */
	public  boolean connect(final String address, boolean autoConnect) {
		boolean result = false;
		// An unset adapter, a null or empty address, or disabled Bluetooth returns false before
		// any device lookup.
		if ((this.bluetoothAdapter == null) || (address==null)
				|| (address.equals(""))) {
			Log.e("dbg_dolen",
					"BluetoothAdapter not initialized or unspecified address.");
			Log.d("dbg_connect_test", "connect   mBluetoothAdapter = "
					+ bluetoothAdapter + "address = " + address);
			return result;
		}

		if (!bluetoothAdapter.isEnabled()) {
			Log.d("dbg_connect_test", "connect   !mBluetoothAdapter.isEnabled() = "
					+ !bluetoothAdapter.isEnabled());
			return result;
		}

		// getRemoteDevice throws IllegalArgumentException for a malformed address rather than
		// returning null.
		final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
		if (device == null) {
			Log.d("dbg_connect_test", "connect   device = null");
			return result;
		}

		// an already connected address starts no new connection
		for(int i=0 ;i<connectedGatts.size();i++){
			if(connectedGatts.get(i).getDevice().getAddress().equals(address)){
				Log.d("dbg_connect_test", "地址一样了");
				return result;
			}
		}
		// Any stale gattList entry for this address is closed and dropped before the new
		// connection is opened.
		for(int j=0 ;j<gattList.size();j++){
			if(gattList.get(j).getDevice().getAddress().equals(address)){
				gattList.get(j).close();
				gattList.remove(j);
			}
		}
		// autoConnect is passed through unchanged; with true, the system waits for the device to
		// appear instead of connecting directly.
		device.connectGatt(this, autoConnect,
				gattCallback);
		Log.e("service_discovered","connecting.");
		return true;
	}
	
	public void closeGatt(BluetoothGatt gatt){
		 
		 // A null gatt is ignored; after close, the connection's resources are released and the
		 // object cannot be reused.
		 if(gatt != null){
			 gatt.close();
			 Log.w("ble_dev","---------------------close--------->");
		 }
	 }
	
	
	/**
	 * Initializes a reference to the local Bluetooth adapter.
	 * 
	 * @return Return true if the initialization is successful.
	 */
	public boolean initialize() {
		// For API level 18 and above, get a reference to BluetoothAdapter
		// through
		// BluetoothManager.
		if (bluetoothManager == null) {
			// The manager is cached after the first success, but the adapter is fetched again on
			// every call.
			bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			if (bluetoothManager == null) {
				return false;
			}
		}

		bluetoothAdapter = bluetoothManager.getAdapter();
		if (bluetoothAdapter == null) {
			return false;
		}

		return true;
	}


	/**
	 * Retrieves a list of supported GATT services on the connected device. This
	 * should be invoked only after {@code BluetoothGatt#discoverServices()}
	 * completes successfully.
	 * 
	 * @return A {@code List} of supported services.
	 */
	public List<BluetoothGattService> getGattServices(BluetoothGatt gatt) {
		// gatt.getServices stays empty until service discovery has completed.
		if (gatt == null)
			return null;

		return gatt.getServices();
	}

	@Override
	public void onCreate() {
		stateReceiver = new StateReceiver(this);
		// This receiver is unregistered as the first step of onDestroy.
		registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
		pendingWrites = new ArrayList();
		pendingReads = new ArrayList();
		
		Log.d("dbg_connect_test", "service已经启动 ");
	}

	
	/**
	 * 用于Activit和Service之间的通信(通过bindService方式启动).
	 */
	@Override
	public IBinder onBind(Intent intent) {
		// A new DeviceDao is created on each bind.
		deviceStore = new DeviceDao(this);
		Log.d("dbg_connect_test", "service  onBind ");
		return binder;
	}

	@Override
	public void onDestroy() {
		// Unregistering before disabling the adapter keeps this service's receiver from seeing the
		// state change that follows. Stored devices are then all marked disconnected.
		unregisterReceiver(stateReceiver);
		if(bluetoothAdapter.isEnabled()){
			bluetoothAdapter.disable();
		}
		deviceStore.disconnectAll();
		super.onDestroy();
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// With START_STICKY_COMPATIBILITY, the system may recreate the service after killing it,
		// without promising another onStartCommand call.
		return START_STICKY_COMPATIBILITY;
	}

}
