package com.syronex.yc_ectrol_home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.syronex.yc_ectrol_home.database.DeviceInfo;
import com.syronex.yc_ectrol_home.service.HomeBluetoothLeService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.StandInDevice;

@RunWith(RobolectricTestRunner.class)
public class BleServiceTest {
	private final Screen s = new Screen();
	private final StandInDevice bed = s.device("UTE-N6 Bed", 1, -60);
	private final HomeBluetoothLeService service = s.phone.service;

	private List<Intent> broadcasts(String action) {
		List<Intent> found = new ArrayList<>();
		for (Intent intent : shadowOf(s.phone.app).getBroadcastIntents()) {
			if (action.equals(intent.getAction())) {
				found.add(intent);
			}
		}
		return found;
	}

	/** The messages the service sends to its handler, by what. */
	private List<Integer> recordMessages() {
		List<Integer> messages = new ArrayList<>();
		service.setCallbackHandler(new Handler(Looper.getMainLooper(), m -> messages.add(m.what)));
		return messages;
	}

	@Test
	public void connectStoresTheDeviceEnablesNotifyAndTellsTheScreen() {
		s.launch();
		assertTrue(service.connect(bed.address, false));
		s.phone.idle();
		DeviceInfo stored = s.stored(bed);
		assertEquals(-1, stored.getType());
		assertEquals(DeviceInfo.CONNECTED, stored.getConnectState());
		assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, bed.writesTo(StandInDevice.CLIENT_CONFIG).get(0));
		// The data characteristic has no configuration descriptor to write.
		assertFalse(service.setNotification(bed.gatt, bed.dataCharacteristic, true));
		s.phone.idle();
		assertEquals(1, bed.writesTo(StandInDevice.CLIENT_CONFIG).size());
		assertEquals(bed.address, broadcasts("bluetooth.le.ACTION_GATT_CONNECTED").get(0).getStringExtra("Device_Address"));
		assertEquals(DeviceInfo.CONNECTED, s.main.listItems.get(0).getConnectState());
	}

	@Test
	public void userDisconnectAlertsTheDeviceAndDoesNotReconnect() {
		s.launch();
		s.connect(bed);
		s.main.bleServiceHelper.disconnectDevice(bed.address);
		s.phone.idle();
		assertArrayEquals(new byte[] { 4 }, bed.writesTo(HomeBluetoothLeService.alertLevelUuid).get(0));
		assertEquals(DeviceInfo.DISCONNECTED, s.stored(bed).getConnectState());
		assertEquals(DeviceInfo.DISCONNECTED, s.main.listItems.get(0).getConnectState());
		s.phone.later(2000);
		assertEquals(1, shadowOf(bed.device).getBluetoothGatts().size());
		assertEquals(DeviceInfo.DISCONNECTED, s.stored(bed).getConnectState());
	}

	@Test
	public void aLostLinkComesBackAfterASecond() {
		s.launch();
		s.connect(bed);
		bed.dropLink();
		s.phone.idle();
		assertEquals(bed.address, broadcasts("bluetooth.le.ACTION_GATT_FAILURE").get(0).getStringExtra("Device_Address"));
		assertEquals(DeviceInfo.DISCONNECTED, s.stored(bed).getConnectState());
		assertTrue(service.connectedGatts.isEmpty());
		s.phone.later(1000);
		assertEquals(2, shadowOf(bed.device).getBluetoothGatts().size());
		assertEquals(DeviceInfo.CONNECTED, s.stored(bed).getConnectState());
		assertEquals(1, service.connectedGatts.size());
	}

	@Test
	public void adapterOffDropsEveryLinkAndOnScansAgain() {
		s.launch();
		s.connect(bed);
		s.phone.later(10000);
		assertFalse(s.main.scanning);
		BluetoothGatt gatt = bed.gatt;
		s.phone.setBluetooth(false);
		assertTrue(shadowOf(gatt).isClosed());
		assertTrue(service.gattList.isEmpty());
		assertEquals(DeviceInfo.DISCONNECTED, s.stored(bed).getConnectState());
		assertEquals(DeviceInfo.DISCONNECTED, s.main.listItems.get(0).getConnectState());
		s.phone.setBluetooth(true);
		assertTrue(s.main.scanning);
	}

	@Test
	public void stoppingTheServiceLeavesNoDeviceMarkedConnected() {
		s.launch();
		s.connect(bed);
		service.onDestroy();
		assertEquals(DeviceInfo.DISCONNECTED, s.stored(bed).getConnectState());
	}

	@Test
	public void heatWriteOutcomeReachesTheHandler() {
		s.launch();
		s.connect(bed);
		List<Integer> messages = recordMessages();
		s.main.bleServiceHelper.sendCommand(bed.address, 17);
		bed.failWrites = true;
		s.main.bleServiceHelper.sendCommand(bed.address, 17);
		s.main.bleServiceHelper.sendCommand(bed.address, 4);
		s.phone.idle();
		assertEquals(List.of(33, 34), messages);
	}

	@Test
	public void notificationsAreBroadcastByTheCharacteristicsRules() {
		s.launch();
		s.connect(bed);
		bed.notify(bed.dataCharacteristic, new byte[] { 9, (byte) 200, 1 });
		bed.notify(bed.notifyCharacteristic, new byte[] { 'A', 'B', -1 });
		List<Intent> data = broadcasts("bluetooth.le.ACTION_DATA_AVAILABLE");
		assertEquals("200", data.get(0).getStringExtra("bluetooth.le.EXTRA_DATA"));
		assertEquals("AB\uFFFD\n65 66 -1 ", data.get(1).getStringExtra("bluetooth.le.EXTRA_DATA"));
	}

	@Test
	public void writesTakeOneToTwentyBytes() {
		s.launch();
		s.connect(bed);
		assertFalse(service.writeBytes(bed.gatt, bed.dataCharacteristic, new byte[0]));
		assertTrue(service.writeBytes(bed.gatt, bed.dataCharacteristic, new byte[1]));
		assertTrue(service.writeBytes(bed.gatt, bed.dataCharacteristic, new byte[20]));
		assertFalse(service.writeBytes(bed.gatt, bed.dataCharacteristic, new byte[21]));
		assertEquals(2, Screen.dataWrites(bed).size());
	}

	@Test
	public void connectRefusesNoAddressAnAdapterOffAndALiveLink() {
		s.launch();
		assertFalse(service.connect("", false));
		s.connect(bed);
		assertFalse(service.connect(bed.address, false));
		assertEquals(1, shadowOf(bed.device).getBluetoothGatts().size());
		StandInDevice sofa = s.device("UTE-N6 Sofa", 2, -60);
		s.phone.setBluetooth(false);
		assertFalse(service.connect(sofa.address, false));
		assertTrue(shadowOf(sofa.device).getBluetoothGatts().isEmpty());
	}
}
