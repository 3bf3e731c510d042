package com.syronex.yc_ectrol_home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.syronex.ectrl_home.R;
import com.syronex.yc_ectrol_home.database.DeviceInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import phone.StandInDevice;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	private final Screen s = new Screen();

	private static byte[] last(List<byte[]> writes) {
		return writes.get(writes.size() - 1);
	}

	@Test
	public void scanListsNearbyDevicesOfItsKindAndStops() {
		StandInDevice sofa = s.device("DA14580 Sofa", 1, -60);
		s.store(sofa, DeviceInfo.DISCONNECTED, 2);
		s.launch();
		assertTrue(s.main.scanning);
		StandInDevice bed = s.device("UTE-N6 Bed", 2, -60);
		s.phone.advertise(bed, s.device("Speaker", 3, -60), s.device("ute-n6 far", 4, -80), sofa);
		assertEquals(2, s.main.listItems.size());
		assertEquals(sofa.address, s.main.listItems.get(0).getAddress());
		assertEquals(bed.address, s.main.listItems.get(1).getAddress());
		assertEquals(DeviceInfo.UNBIND, s.main.listItems.get(1).getConnectState());

		s.phone.later(10000);
		assertFalse(s.main.scanning);
		assertTrue(shadowOf(s.phone.adapter).getLeScanCallbacks().isEmpty());
		s.click(R.id.tc_home_search);
		assertTrue(s.main.scanning);
		s.click(R.id.tc_home_search);
		assertFalse(s.main.scanning);

		s.click(R.id.tc_home_search);
		s.phone.setBluetooth(false);
		assertFalse(s.main.scanning);
		assertTrue(shadowOf(s.phone.adapter).getLeScanCallbacks().isEmpty());

		// A header row's view, handed back for reuse, is rebuilt as a device row.
		ListView list = s.view(R.id.home_listView);
		s.main.listItems.add(0, new DeviceInfo("", "", DeviceInfo.DISCONNECTED, DeviceInfo.CATALOG_ITEM_TYPE));
		View header = list.getAdapter().getView(0, null, list);
		View row = list.getAdapter().getView(1, header, list);
		assertEquals(sofa.name, ((TextView) row.findViewById(R.id.home_device_name)).getText().toString());
	}

	@Test
	public void tabsShowConnectedDevicesAndTheirLayouts() {
		StandInDevice bed = s.device("UTE-N6 Bed", 1, -60);
		StandInDevice unknown = s.device("UTE-N6", 2, -60);
		s.store(bed, DeviceInfo.DISCONNECTED, 3);
		s.launch();
		s.connect(bed);
		s.connect(unknown);
		RadioButton one = s.view(R.id.navigation_bar_radio_one);
		RadioButton two = s.view(R.id.navigation_bar_radio_two);
		assertEquals(View.VISIBLE, two.getVisibility());
		assertEquals(View.INVISIBLE, s.view(R.id.navigation_bar_radio_three).getVisibility());
		assertEquals(R.drawable.navigation_bed_cb, shadowOf(one.getButtonDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.navigation_unknow_cb, shadowOf(two.getButtonDrawable()).getCreatedFromResId());

		s.click(R.id.navigation_bar_radio_one);
		assertEquals(View.VISIBLE, s.view(R.id.bed_control_layout).getVisibility());
		assertEquals(View.GONE, s.view(R.id.home_control_layout).getVisibility());
		assertEquals(bed.address, MainInterface.selectedDeviceAddress);
		s.click(R.id.navigation_bar_radio_two);
		assertEquals(View.VISIBLE, s.view(R.id.unknow_control_layout).getVisibility());
		assertEquals(View.GONE, s.view(R.id.bed_control_layout).getVisibility());

		unknown.dropLink();
		s.phone.idle();
		assertEquals(View.VISIBLE, s.view(R.id.home_control_layout).getVisibility());
		assertEquals(View.GONE, s.view(R.id.unknow_control_layout).getVisibility());
		assertTrue(((RadioButton) s.view(R.id.navigation_bar_radio_zero)).isChecked());
		assertEquals("", MainInterface.selectedDeviceAddress);
	}

	@Test
	public void buttonsSendTheirKeysToTheSelectedDevice() throws Exception {
		StandInDevice chair = s.device("UTE-N6 Chair", 1, -60);
		s.store(chair, DeviceInfo.DISCONNECTED, 1);
		s.launch();
		s.connect(chair);
		s.click(R.id.tc_chair_pos_one);
		assertTrue(Screen.dataWrites(chair).isEmpty());

		s.click(R.id.navigation_bar_radio_one);
		s.click(R.id.tc_chair_pos_one);
		s.click(R.id.tc_chair_pos_four);
		assertEquals(2, Screen.dataWrites(chair).size());
		assertArrayEquals(Screen.frame(3), Screen.dataWrites(chair).get(0));
		assertArrayEquals(Screen.frame(12), Screen.dataWrites(chair).get(1));

		View up = s.view(R.id.tc_chair_up_button);
		s.touch(up, MotionEvent.ACTION_DOWN, 5, 5);
		Thread.sleep(450);
		s.phone.idle();
		s.touch(up, MotionEvent.ACTION_UP, 5, 5);
		int held = Screen.dataWrites(chair).size() - 2;
		assertTrue("repeats while held: " + held, held >= 3);
		assertArrayEquals(Screen.frame(4), last(Screen.dataWrites(chair)));
		Thread.sleep(300);
		s.phone.idle();
		assertEquals(held + 2, Screen.dataWrites(chair).size());
	}

	@Test
	public void heatSendsItsKeysAndTheOutcomeBlinksTheHint() {
		StandInDevice table = s.device("UTE-N6 Heat", 1, -60);
		s.store(table, DeviceInfo.DISCONNECTED, 5);
		s.launch();
		s.connect(table);
		s.click(R.id.navigation_bar_radio_one);
		s.click(R.id.tc_other_heat_button);
		s.phone.later(50);
		List<byte[]> writes = Screen.dataWrites(table);
		assertEquals(2, writes.size());
		assertArrayEquals(Screen.frame(17), writes.get(0));
		assertArrayEquals(Screen.frame(83), writes.get(1));
		View hint = s.view(R.id.tc_other_heat_hint);
		assertNotNull(hint.getAnimation());

		table.failWrites = true;
		s.click(R.id.tc_other_heat_button);
		assertNull(hint.getAnimation());
	}

	@Test
	public void typeScreenSetsTheNameAndTypeOfTheChosenDevice() {
		StandInDevice d = s.device("UTE-N6", 1, -60);
		s.launch();
		s.connect(d);
		ListView list = s.view(R.id.home_listView);
		list.performItemClick(null, 0, 0);
		Intent open = shadowOf(s.main).getNextStartedActivity();
		assertEquals(DeviceTypeSetActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(d.address, open.getStringExtra("Device_Address"));
		s.click(R.id.navigation_bar_radio_one);
		s.click(R.id.tc_unknow_view);
		assertEquals(d.address, shadowOf(s.main).getNextStartedActivity().getStringExtra("Device_Address"));

		DeviceTypeSetActivity set = Robolectric.buildActivity(DeviceTypeSetActivity.class, open).setup().get();
		EditText name = set.findViewById(R.id.type_pick_name_et);
		set.findViewById(R.id.type_pick_bed_text).performClick();
		assertEquals("Bed", name.getText().toString());
		set.findViewById(R.id.type_pick_confirm).performClick();
		assertTrue(set.isFinishing());
		assertEquals(3, s.stored(d).getType());
		s.phone.controller.pause().resume();
		assertEquals(1, shadowOf(s.phone.app).getReceiversForIntent(new Intent("bluetooth.le.ACTION_GATT_CONNECTED")).size());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Bed", ((TextView) row.findViewById(R.id.home_device_name)).getText().toString());

		s.click(R.id.tc_bed_view_settings);
		open = shadowOf(s.main).getNextStartedActivity();
		assertEquals(d.address, open.getStringExtra("Device_Address"));
		set = Robolectric.buildActivity(DeviceTypeSetActivity.class, open).setup().get();
		((EditText) set.findViewById(R.id.type_pick_name_et)).setText("");
		set.findViewById(R.id.type_pick_confirm).performClick();
		assertEquals("unknow", s.stored(d).getName());

		set = Robolectric.buildActivity(DeviceTypeSetActivity.class, open).setup().get();
		set.findViewById(R.id.type_pick_sofa_text).performClick();
		set.findViewById(R.id.type_pick_delete).performClick();
		assertTrue(set.isFinishing());
		assertEquals(3, s.stored(d).getType());
		assertEquals("unknow", s.stored(d).getName());
	}

	@Test
	public void backTwiceWithinASecondExits() {
		StandInDevice d = s.device("UTE-N6", 1, -60);
		s.launch();
		s.connect(d);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		s.main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再次点击以退出。", ShadowToast.getTextOfLatestToast());
		assertFalse(s.main.isFinishing());
		s.phone.later(1000);
		s.main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(s.main.isFinishing());
		s.phone.later(500);
		s.main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(s.main.isFinishing());

		s.phone.controller.destroy();
		assertEquals(DeviceInfo.DISCONNECTED, s.stored(d).getConnectState());
		assertTrue(s.phone.app.getSharedPreferences("ectrol.home.sharedPreferences", 0)
				.getBoolean("ectrol.home.quit_normality", false));
	}

	@Test
	public void longPressOnARowShowsItsPosition() {
		s.launch();
		s.phone.advertise(s.device("UTE-N6 Bed", 1, -60));
		s.phone.later(10000);
		ListView list = s.view(R.id.home_listView);
		float y = list.getChildAt(0).getTop() + 10;
		s.touch(list, MotionEvent.ACTION_DOWN, 20, y);
		s.phone.later(1000);
		s.touch(list, MotionEvent.ACTION_UP, 20, y);
		assertEquals("0 long click", ShadowToast.getTextOfLatestToast());
	}
}
