package com.syronex.yc_ectrol_home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syronex.yc_ectrol_home.database.DeviceDao;
import com.syronex.yc_ectrol_home.database.DeviceInfo;
import com.syronex.yc_ectrol_home.protocol.FrameBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void frameCarriesIdNibblesDataByteAndChecksumLowByte() {
		// id nibbles 0x30|n, most significant first; the fixed '1'; data 3; checksum
		// 0x1A4 + 0x63 + 0x31 = 0x238, of which 0x38 is kept; the terminator.
		assertArrayEquals(new byte[] { 'h', '1', '2', '3', '4', '5', '6', '7', '8', '1', '0', '3', '3', '8', 0x16 },
				FrameBuilder.buildFrame(0x12345678, 3));
		byte[] frame = FrameBuilder.buildFrame(0x1A, 0x1A5);
		assertArrayEquals(new byte[] { '0', '0', '0', '0', '0', '0', '1', 0x3A }, java.util.Arrays.copyOfRange(frame, 1, 9));
		assertArrayEquals(new byte[] { 0x3A, '5' }, java.util.Arrays.copyOfRange(frame, 10, 12));
		// 6 * 0x30 + 0x31 + 0x3A + 0x3A + 0x35 + 0x31 = 0x22B, of which 0x2B is kept.
		assertArrayEquals(new byte[] { '2', ';' }, java.util.Arrays.copyOfRange(frame, 12, 14));
	}

	@Test
	public void storeMatchesEitherAddressFormKeepsAddressesUniqueAndListsFour() {
		new Screen();
		DeviceDao dao = new DeviceDao(RuntimeEnvironment.getApplication());
		assertTrue(dao.addDevice(new DeviceInfo("a", "11:22:33:44:55:01", 1, 3), false));
		assertTrue(dao.isDeviceExist("11-22-33-44-55-01"));
		assertTrue(dao.updateName("11:22:33:44:55:01", "bed"));
		assertEquals(3, dao.getDeviceType("11-22-33-44-55-01"));
		assertFalse(dao.addDevice(new DeviceInfo("b", "11-22-33-44-55-01", 0, 1), false));
		for (int i = 2; i <= 6; i++) {
			dao.addDevice(new DeviceInfo("d" + i, "11:22:33:44:55:0" + i, 1, 1), false);
		}
		assertEquals(4, dao.queryByConnectState(1).size());
		assertEquals("11:22:33:44:55:01", ((DeviceInfo) dao.queryByConnectState(1).get(0)).getAddress());
		assertEquals("bed", ((DeviceInfo) dao.queryByConnectState(1).get(0)).getName());
	}
}
