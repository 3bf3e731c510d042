/*
 * Drives the device list by finger. A leftward drag far enough along a row opens a menu with a
 * switch button and a delete button, taps on that menu connect, disconnect or unbind the device,
 * and taps elsewhere on a row keep their usual action. The helpers turn row positions into touch
 * points. A menu counts as open only when its row is scrolled by the full width of its buttons.
 */
package com.syronex.yc_ectrol_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.syronex.ectrl_home.R;
import com.syronex.yc_ectrol_home.database.DeviceInfo;
import com.syronex.yc_ectrol_home.service.HomeBluetoothLeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import phone.StandInDevice;

@RunWith(RobolectricTestRunner.class)
public class SwipeListTest {
	private final Screen s = new Screen();
	/**
	 * Set by showList, which every other helper needs to run first.
	 */
	private ListView list;

	/** Launches, lets the first scan end so the list shows, and finds the given devices. */
	private void showList(StandInDevice... found) {
		s.launch();
		s.phone.advertise(found);
		s.phone.later(10000);
		list = s.view(R.id.home_listView);
	}

	private ViewGroup row(int position) {
		// getChildAt counts only the rows on screen, so a position matches the adapter position
		// only while the list shows its first row at the top.
		return (ViewGroup) list.getChildAt(position);
	}

	private void drag(int position, float dx, float dy) {
		// The finger starts 20 px in from the right edge, at the row's vertical middle. On a 480
		// px wide list, drag(0, -200, 0) moves it from 460 to 360 and then to 260 before lifting.
		float x = list.getWidth() - 20, y = row(position).getTop() + row(position).getHeight() / 2f;
		s.touch(list, MotionEvent.ACTION_DOWN, x, y);
		s.touch(list, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2);
		s.touch(list, MotionEvent.ACTION_MOVE, x + dx, y + dy);
		s.touch(list, MotionEvent.ACTION_UP, x + dx, y + dy);
	}

	/** The icons of the row's menu buttons, or none while its menu is closed. */
	private int[] menu(int position) {
		ViewGroup row = row(position);
		ViewGroup buttons = (ViewGroup) row.getChildAt(1);
		// A closed or half-open menu leaves the scroll short of the buttons' width, and the empty
		// array makes menu(n).length 0.
		if (row.getScrollX() != buttons.getWidth()) {
			return new int[0];
		}
		int[] icons = new int[buttons.getChildCount()];
		for (int i = 0; i < icons.length; i++) {
			icons[i] = shadowOf(((ImageView) buttons.getChildAt(i)).getDrawable()).getCreatedFromResId();
		}
		return icons;
	}

	private void tap(float x, float y) {
		s.touch(list, MotionEvent.ACTION_DOWN, x, y);
		s.touch(list, MotionEvent.ACTION_UP, x, y);
		// Advances the clock 300 ms so that any work the click posts with a delay runs before the
		// test reads the result.
		s.phone.later(300);
	}

	/** A finger tap on a button of the open menu. */
	private void tapMenu(int position, int button) {
		ViewGroup row = row(position);
		View b = ((ViewGroup) row.getChildAt(1)).getChildAt(button);
		// The buttons lie beyond the row's right edge and the open row is scrolled left by
		// scrollX, so the on-screen x is row width plus button left plus half the button width,
		// minus scrollX. With a 480 px row and two 100 px buttons, button 1 sits at 480 + 100 + 50
		// - 200 = 430.
		tap(row.getWidth() + b.getLeft() + b.getWidth() / 2f - row.getScrollX(), row.getTop() + row.getHeight() / 2f);
	}

	@Test
	public void switchOnConnectsAFoundDeviceAndATapAStoredOne() {
		StandInDevice stored = s.device("UTE-N6 Sofa", 1, -60);
		s.store(stored, DeviceInfo.DISCONNECTED, 2);
		StandInDevice found = s.device("UTE-N6 Bed", 2, -60);
		showList(found);
		drag(1, -200, 0);
		assertEquals(R.drawable.switch_on, menu(1)[0]);
		assertEquals(R.drawable.home_list_delete_button, menu(1)[1]);
		tapMenu(1, 0);
		assertEquals(found.address, s.main.listItems.get(0).getAddress());
		assertEquals(DeviceInfo.CONNECTED, s.main.listItems.get(0).getConnectState());
		assertEquals(2, s.main.listItems.size());
		assertEquals(View.VISIBLE, s.view(R.id.navigation_bar_radio_one).getVisibility());

		// A tap near the left of row 1, which now holds the stored device, connects it.
		tap(30, row(1).getTop() + 10);
		assertEquals(DeviceInfo.CONNECTED, s.stored(stored).getConnectState());
		assertEquals(View.VISIBLE, s.view(R.id.navigation_bar_radio_two).getVisibility());
	}

	@Test
	public void switchOffDisconnectsAConnectedDevice() {
		StandInDevice bed = s.device("UTE-N6 Bed", 1, -60);
		showList();
		s.connect(bed);
		drag(0, -200, 0);
		assertEquals(R.drawable.switch_off, menu(0)[0]);
		tapMenu(0, 0);
		assertEquals(0, menu(0).length);
		assertEquals(DeviceInfo.DISCONNECTED, s.main.listItems.get(0).getConnectState());
		assertFalse(shadowOf(bed.gatt).isConnected());
	}

	@Test
	public void deleteUnbindsOnlyWhenConfirmed() {
		StandInDevice bed = s.device("UTE-N6 Bed", 1, -60);
		showList();
		s.connect(bed);
		drag(0, -200, 0);
		tapMenu(0, 1);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(ask).getTitle().toString().toLowerCase().contains("whether unbind"));
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		s.phone.idle();
		assertEquals(DeviceInfo.CONNECTED, s.stored(bed).getConnectState());

		drag(0, -200, 0);
		tapMenu(0, 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		s.phone.idle();
		assertNull(s.stored(bed));
		assertTrue(s.main.listItems.isEmpty());
		assertEquals(View.INVISIBLE, s.view(R.id.navigation_bar_radio_one).getVisibility());
		assertFalse(shadowOf(bed.gatt).isConnected());
		// Only the first byte of the first write to the alert-level characteristic is checked.
		assertEquals(4, bed.writesTo(HomeBluetoothLeService.alertLevelUuid).get(0)[0]);
	}

	@Test
	public void shortOrVerticalDragsOpenNoMenuAndTapsStillClickRows() {
		showList(s.device("UTE-N6 Bed", 1, -60));
		// A 40 px drag falls short of opening the menu, and the next drag moves further down than
		// across.
		drag(0, -40, 0);
		assertEquals(0, menu(0).length);
		drag(0, -50, 100);
		assertEquals(0, menu(0).length);
		drag(0, -200, 0);
		assertEquals(2, menu(0).length);
		// With the menu open, a tap on the row closes it.
		tap(30, row(0).getTop() + 10);
		assertEquals(0, menu(0).length);

		// Marking the item connected in memory alone is enough for a row tap to open the device
		// type screen.
		s.main.listItems.get(0).setConnectState(DeviceInfo.CONNECTED);
		tap(30, row(0).getTop() + 10);
		assertEquals(DeviceTypeSetActivity.class.getName(),
				shadowOf(s.main).getNextStartedActivity().getComponent().getClassName());
	}
}
