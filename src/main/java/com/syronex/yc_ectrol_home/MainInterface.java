/*
 * Runs the home screen of a Bluetooth LE remote: it lists stored and scanned devices, shows up to
 * four connected devices in a bottom radio bar, and shows one control panel per device type whose
 * buttons send integer command codes to the selected device through BleServiceHelper. onCreate
 * checks a stored exit flag, binds views and then runs initBluetooth, which either asks for
 * Bluetooth to be switched on or starts a 10 s LE scan. onResume rebuilds the list, bar and panel
 * from DeviceDao through refreshControlView, registers the broadcast receiver once and gives
 * bleHandler to the BLE service. The static selectedTab and selectedDeviceAddress carry the chosen
 * tab and device between navigation changes, clicks and later resumes. currentLayoutId records
 * which panel is visible. Hold-type buttons start a Timer in onTouch that runs MessageTimerTask
 * every 100 ms until the same view reports ACTION_UP or ACTION_CANCEL.
 */
package com.syronex.yc_ectrol_home;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syronex.ectrl_home.R;
import com.syronex.yc_ectrol.swipelistview.SwipeMenu;
import com.syronex.yc_ectrol.swipelistview.SwipeMenuItem;
import com.syronex.yc_ectrol.swipelistview.SwipeMenuListView;
import com.syronex.yc_ectrol_home.database.DeviceDao;
import com.syronex.yc_ectrol_home.database.DeviceInfo;
import com.syronex.yc_ectrol_home.service.BleServiceHelper;
import com.syronex.yc_ectrol_home.service.HomeBluetoothLeService;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 主界面，展示设备列表页面，展示遥控器界面，处理跳转等
 */
public class MainInterface extends Activity implements View.OnClickListener,
		View.OnTouchListener, RadioGroup.OnCheckedChangeListener {

	static int rssiLimit = 80;
	
	/**
	 * Null until initBluetoothAdapter succeeds; setScanning starts and stops the LE scan on it
	 * with leScanCallback.
	 */
	BluetoothAdapter bluetoothAdapter;
	/**
	 * The scan view plays the scale animation from startSancleAnimation and stops the scan when
	 * tapped; the view below it gets the one-second alpha fade.
	 */
	RelativeLayout mainSancleAnimView;
	LinearLayout mainSancleShowView;
	/**
	 * 搜索动画的指针
	 */
	ImageView mainSanclePointer;
	/**
	 * 底部的导航栏
	 */
	private RadioGroup navigationRadioGroup;
	/**
	 * The home tab; refreshControlView checks it whenever it returns to the home panel.
	 */
	RadioButton navRadioZero;
	/**
	 * Radio one to four stand for the connected devices at list indexes 0 to 3;
	 * updateNavigationBar sets their icons and visibility, and onCheckedChanged maps them back to
	 * those indexes.
	 */
	private RadioButton navRadioOne, navRadioTwo, navRadioThree,
			navRadioFour;

	private ImageView bedViewSettings, chairViewSettings, curtainViewSettings,
			sofaViewSettings, otherViewSettings;
	private ImageView bedNextButton, bedPreviousButton, bedOnButton,
			bedDownButton;
	/**
	 * 沙发床远程按钮
	 */
	private Button bedLeftButton, bedRightButton;

	private ImageView curtainLeftButton, curtainRightButton;

	private Button chairPosOne, chairPosTwo, chairPosThree, chairPosFour,
			chairPosFive;

	private Button chairFlatButton, chairPOne, chairPTwo;

	private Button chairLeftButton, chairUpButton, chairDownButton,
			chairRightButton;
	private ImageView chairSetButton;

	private ImageView sofaUpButton, sofaDownButton;

	private Button otherPosOne, otherPosTwo, otherPosThree, otherPosFlat;

	private ImageView otherFootLeftUpButton, otherFootLeftDownButton,
			otherFootRightUpButton, otherFootRightDownButton, otherSetButton,
			otherInteneeoUpButton, otherInteneeoDownButton, otherSpeedUpButton,
			otherSpeedDownButton;

	private Button otherP1, otherP2, otherPosFour, otherPosFive;

	private Button otherHeatButton, otherTimeButton, otherTimeOn, otherTimeOff,
			otherNumber1, otherNumber2, otherNumber3;

	private SharedPreferences prefs; // 首选项
	/**
	 * The editor is kept so onCreate and onDestroy commit the exit flag through the same instance.
	 */
	private SharedPreferences.Editor prefsEditor;
	Bundle messageData;
	/**
	 * 为感应触摸事件时提供消息
	 */
	private Timer touchTimer;
	/**
	 * Created together with touchTimer on ACTION_DOWN, and cancelled and set to null on ACTION_UP
	 * or ACTION_CANCEL of the same view, so it is null whenever touchTimerRunning is false.
	 */
	private MessageTimerTask touchTimerTask;
	private SwipeMenuListView deviceListView;
	/**
	 * 下面的导航栏点击值
	 */
	private static int selectedTab = 0;
	/**
	 * Read only in onResume: when true, that resume does not hand bleHandler to the BLE service
	 * and sets the flag back to false, so the skip lasts one resume.
	 */
	private static boolean skipRebind = false;
	/**
	 * 当前选定的设备地址
	 */
	static String selectedDeviceAddress = "";
	/**
	 * Toggles scanning on click, and carries the rotation animation when sancleOnPointer is false.
	 */
	private ImageView searchButton;

	ImageView otherHeatHint;

	/**
	 * Sits on the unknown-type panel; a click opens the type screen for selectedDeviceAddress.
	 */
	private TextView unknownView;

	private LinearLayout otherLayout;
	/**
	 * 沙发控制界面
	 */
	private LinearLayout sofaLayout;
	private LinearLayout unknownLayout;
	/**
	 * 家庭时显示的界面
	 */
	private LinearLayout homeLayout;
	/**
	 * 窗帘控制界面
	 */
	private LinearLayout curtainLayout;
	/**
	 * 椅子控制界面
	 */
	private LinearLayout chairLayout;
	/**
	 * 床控制界面
	 */
	private LinearLayout bedLayout;
	/**
	 * Built over this activity in setupDeviceList; updateList calls notifyDataSetChanged on it
	 * after it rebuilds listItems.
	 */
	DeviceListAdapter deviceAdapter;
	/**
	 * Rebuilt by updateList in three parts: stored connected devices, then stored disconnected
	 * ones, then the current scan results from scanDevices.
	 */
	List<DeviceInfo> listItems = new ArrayList<DeviceInfo>();
	/**
	 * 当前显示的界面ID
	 */
	int currentLayoutId = R.id.home_control_layout;

	/**
	 * Handler on the thread that creates the activity; it runs the delayed scan stop, the
	 * back-press follow-up and the delayed heat command.
	 */
	private Handler handler = new Handler();
	/**
	 * One shared instance, so setScanning can remove a pending stop before posting it again; a
	 * fresh instance per call could not be found by removeCallbacks.
	 */
	private final Runnable stopScanRunnable = new StopScanRunnable(this);
	/**
	 * Bluetooth
	 */
	HomeBluetoothLeService bleService;
	
	/**
	 * Created in onCreate; the navigation bar, list, panel choice and tab mapping all read connect
	 * state from it.
	 */
	DeviceDao deviceStore;
	/**
	 * 扫描到的设备 集合
	 */
	List<DeviceInfo> scanDevices = new ArrayList<DeviceInfo>();
	/**
	 * Raw devices of the current scan; setScanning empties it when a scan starts, and
	 * addScannedDevices turns its entries into unbound DeviceInfo objects.
	 */
	ArrayList<BluetoothDevice> bluetoothDevices = new ArrayList<BluetoothDevice>();
	private BluetoothManager bluetoothManager;

	/**
	 * Set near the end of initBluetooth; onClick sends every command through it and onResume asks
	 * it for the service.
	 */
	BleServiceHelper bleServiceHelper;
	/**
	 * True from a started LE scan until setScanning(false); setScanning reads it so a second start
	 * request while scanning does nothing.
	 */
	boolean scanning;
	/**
	 * 广播接收器
	 */
	private final BroadcastReceiver bleReceiver = new BluetoothStateReceiver(
			this);
	final int unboundRssiLimit = 75, boundRssiLimit = 90, listLimit = 5;
	List<DeviceInfo> connectedDevices = new ArrayList<DeviceInfo>();
	List<DeviceInfo> disconnectedDevices = new ArrayList<DeviceInfo>();
	/**
	 * 搜索回调函数
	 */
	BluetoothAdapter.LeScanCallback leScanCallback = new BleScanCallback(this);

	/**
	 * Set at the end of updateNavigationBar to the number of connected devices used in that
	 * refresh.
	 */
	private int lastNavCount = 0;
	/**
	 * Passed to the BLE service in onResume as its callback handler.
	 */
	Handler bleHandler = new HeatMessageHandler(this);
	Handler uiHandler = new TouchMessageHandler(this);

	private boolean receiverRegistered = false;
	/**
	 * 动画效果
	 */
	private Animation scaleAnimation = null;

	/**
	 * Chooses where the scan animation runs: true puts the rotation on the pointer image and makes
	 * a stop play the scale and fade animations, false uses the search button and a plain clear on
	 * stop.
	 */
	boolean sancleOnPointer = true;

	/**
	 * 圆动画效果
	 */
	private Animation circleAnimation = null;
	/**
	 * One linear interpolator shared by the rotation and the scale animation, so both run at
	 * constant speed.
	 */
	private LinearInterpolator interpolator = new LinearInterpolator();
	/**
	 * Id of the view that got the last ACTION_DOWN; UP and CANCEL stop the repeat timer only when
	 * they come from this same view.
	 */
	int touchedViewId = 0;
	/**
	 * 定时器是否在运行
	 */
	boolean touchTimerRunning = false;
	/**
	 * 退出的点击次数
	 */
	int backPressCount = 0;

	/**
	 * Adds two swipe items, each 60 dp wide: first the switch-on icon, then the delete icon on its
	 * own background colour. The item added first comes first in the menu, so the switch item
	 * precedes delete; createSwitchOffMenu keeps the same order and colours.
	 */
	void createSwitchOnMenu(SwipeMenu menu) {
		SwipeMenuItem switchItem = new SwipeMenuItem(
				getApplicationContext());
		switchItem.setBackground(new ColorDrawable(Color.rgb(150,
				208, 108)));
		switchItem.setWidth(dpToPx(60));
		switchItem.setIcon(R.drawable.switch_on);
		menu.addMenuItem(switchItem);
		SwipeMenuItem deleteItem = new SwipeMenuItem(
				getApplicationContext());
		deleteItem.setBackground(new ColorDrawable(Color.rgb(246, 64, 0)));
		deleteItem.setWidth(dpToPx(60));
		deleteItem.setIcon(R.drawable.home_list_delete_button);
		menu.addMenuItem(deleteItem);
	}

	/**
	 * 是否解除连接的对话框
	 */
	final void showUnbindDialog(String address, int position) {
		// Confirm hands both the device address and its list position to DeleteDeviceListener,
		// cancel goes to DialogDismissListener; the dialog is built and shown at once, so the
		// caller must be on the UI thread while the activity is alive.
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
		localBuilder.setTitle(R.string.YC_Dolen_whether_unbind_device);
		localBuilder.setMessage(R.string.YC_Dolen_unbind_message);
		localBuilder.setPositiveButton(R.string.YC_Dolen_confirm,
				new DeleteDeviceListener(this, address, position));
		localBuilder.setNegativeButton(R.string.YC_Dolen_cancle,
				new DialogDismissListener(this));
		localBuilder.create().show();
	}

	void setScanning(boolean enable) {
		// 扫描时间
		int scanPeriod = 10000;
		// A stop request passes this check at any time, but a start is ignored while a scan is
		// running: scanning=true with enable=true gives false on both sides, while scanning=false
		// with enable=true or any enable=false enters.
		if ((!scanning) || (!enable)) {
			Log.d("wxf_connect_test", "开始扫描");
			if (enable) {
				// With the adapter present but switched off, no scan starts and scanning stays
				// false; the case is only logged.
				if ((bluetoothAdapter != null)
						&& (!bluetoothAdapter.isEnabled())) {
					Log.d("wxf_connect_test",
							"!mBluetoothAdapter.isEnabled() = "
									+ !bluetoothAdapter.isEnabled());
				} else {
					// Removing the pending stop first gives a restarted scan the full 10000 ms
					// before stopScanRunnable runs, instead of ending when the earlier scan's
					// timer fires.
					handler.removeCallbacks(stopScanRunnable);
					handler.postDelayed(stopScanRunnable, scanPeriod);
					scanning = true;
					// removeAll on the list itself empties it, so devices found by an earlier scan
					// are dropped before the new scan reports any.
					bluetoothDevices.removeAll(bluetoothDevices);
					bluetoothAdapter.startLeScan(leScanCallback);
					setScanAnimation(true);
				}
			} else {
				// The flag is cleared before the scan stops, and setScanAnimation(false) then
				// plays the stop animation that matches sancleOnPointer.
				scanning = false;
				bluetoothAdapter.stopLeScan(leScanCallback);
				setScanAnimation(false);
			}
		}
	}

	/**
	 * 像素转换
	 * 
	 */
	private int dpToPx(int dp) {
		// On a density-2.0 screen, 60 dp becomes 120 px. The result is cast to int and truncated,
		// not rounded.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
				.getDisplayMetrics());
	}

	/**
	 * Same two items, order and colours as createSwitchOnMenu, but with the switch-off icon and 80
	 * dp widths, 160 px each on a density 2.0 screen.
	 */
	void createSwitchOffMenu(SwipeMenu menu) {
		SwipeMenuItem switchItem = new SwipeMenuItem(
				getApplicationContext());
		switchItem.setBackground(new ColorDrawable(Color.rgb(150,
				208, 108)));
		switchItem.setWidth(dpToPx(80));
		switchItem.setIcon(R.drawable.switch_off);
		menu.addMenuItem(switchItem);
		SwipeMenuItem deleteItem = new SwipeMenuItem(
				getApplicationContext());
		deleteItem.setBackground(new ColorDrawable(Color.rgb(246, 64, 0)));
		deleteItem.setWidth(dpToPx(80));
		deleteItem.setIcon(R.drawable.home_list_delete_button);
		menu.addMenuItem(deleteItem);
	}

	/**
	 * 从ScanDevices集合中移除该地址的设备
	 */
	void removeScanDevice(String address) {
		// Matching is exact string equality on the address, so a null argument matches no entry;
		// removal changes scanDevices in place, and updateList shows the result on its next run.
		for (int i = 0; i < scanDevices.size(); i++) {
			Log.d("wxf_connect_test",
					"remove掉已经连接的地址后 ScanDevices.get(" + i + "+) = "
							+ scanDevices.get(i).getAddress());
			Log.d("wxf_connect_test", "remove的address = " + address);
			if (scanDevices.get(i).getAddress().equals(address)) {
				scanDevices.remove(i);
			}
		}
	}

	/**
	 * 设置搜索动画
	 */
	void setScanAnimation(boolean running) {
		// The rotation is loaded once and reused; both the start and the stop branch below need it
		// loaded.
		if (circleAnimation == null) {
			circleAnimation = AnimationUtils.loadAnimation(this, R.anim.sancle_circle_anim);
			circleAnimation.setInterpolator(interpolator);
		}

		// Starting plays the rotation on the pointer image or on the search button, depending on
		// sancleOnPointer.
		if (running) {
			if (circleAnimation != null) {
				if (sancleOnPointer) {
					mainSanclePointer.startAnimation(circleAnimation);
				} else {
					searchButton.startAnimation(circleAnimation);
				}
			}
		} else if (sancleOnPointer) {
			startSancleAnimation();
		} else {
			// Without the pointer, stopping only clears the rotation from the search button.
			searchButton.clearAnimation();
		}
	}

	/**
	 * Takes a device type code, not a view id: 0 home, 1 chair, 2 sofa, 3 bed, 4 curtain, 5 other,
	 * -1 unknown. Each case hides the other six panels, shows its own and records it in
	 * currentLayoutId; if that panel is already current nothing changes. Any other code leaves the
	 * screen as it is.
	 */
	void showControlLayout(int id) {
			switch (id) {
			case 0 /* NONE */: {
				// The currentLayoutId test skips redundant visibility changes, which relies on the
				// field matching the screen; refreshControlView sets the field and the visibility
				// together to keep them in step.
				if (currentLayoutId != R.id.home_control_layout) {
					homeLayout.setVisibility(View.VISIBLE);
					sofaLayout.setVisibility(View.GONE);
					chairLayout.setVisibility(View.GONE);
					bedLayout.setVisibility(View.GONE);
					otherLayout.setVisibility(View.GONE);
					curtainLayout.setVisibility(View.GONE);
					unknownLayout.setVisibility(View.GONE);
					currentLayoutId = R.id.home_control_layout;
				}
				return;
			}
			case 5 /* OTHER */: {
				if (currentLayoutId != R.id.other_control_layout) {
					homeLayout.setVisibility(View.GONE);
					sofaLayout.setVisibility(View.GONE);
					chairLayout.setVisibility(View.GONE);
					bedLayout.setVisibility(View.GONE);
					otherLayout.setVisibility(View.VISIBLE);
					curtainLayout.setVisibility(View.GONE);
					unknownLayout.setVisibility(View.GONE);
					currentLayoutId = R.id.other_control_layout;
				}
				return;
			}
			case 4 /* CURTAIN */: {
				if (currentLayoutId != R.id.curtain_control_layout) {
					homeLayout.setVisibility(View.GONE);
					sofaLayout.setVisibility(View.GONE);
					chairLayout.setVisibility(View.GONE);
					bedLayout.setVisibility(View.GONE);
					otherLayout.setVisibility(View.GONE);
					unknownLayout.setVisibility(View.GONE);
					curtainLayout.setVisibility(View.VISIBLE);
					currentLayoutId = R.id.curtain_control_layout;
				}
				return;	
			}
			case 3 /* BED */: {
				if (currentLayoutId != R.id.bed_control_layout) {
					homeLayout.setVisibility(View.GONE);
					sofaLayout.setVisibility(View.GONE);
					chairLayout.setVisibility(View.GONE);
					bedLayout.setVisibility(View.VISIBLE);
					otherLayout.setVisibility(View.GONE);
					curtainLayout.setVisibility(View.GONE);
					unknownLayout.setVisibility(View.GONE);
					currentLayoutId = R.id.bed_control_layout;
				}
				return;
			}
			case 2 /* SOFA */: {
				if (currentLayoutId != R.id.sofa_control_layout) {
					homeLayout.setVisibility(View.GONE);
					sofaLayout.setVisibility(View.VISIBLE);
					chairLayout.setVisibility(View.GONE);
					bedLayout.setVisibility(View.GONE);
					otherLayout.setVisibility(View.GONE);
					curtainLayout.setVisibility(View.GONE);
					unknownLayout.setVisibility(View.GONE);
					currentLayoutId = R.id.sofa_control_layout;
				}
				return;
			}
			case 1 /* CHAIR */: {
				if (currentLayoutId != R.id.chair_control_layout) {
					homeLayout.setVisibility(View.GONE);
					sofaLayout.setVisibility(View.GONE);
					chairLayout.setVisibility(View.VISIBLE);
					bedLayout.setVisibility(View.GONE);
					otherLayout.setVisibility(View.GONE);
					unknownLayout.setVisibility(View.GONE);
					curtainLayout.setVisibility(View.GONE);
					currentLayoutId = R.id.chair_control_layout;
				}
				return;
			}
			case -1 /* UNKNOWN */: {
				if (currentLayoutId != R.id.unknow_control_layout) {
					homeLayout.setVisibility(View.GONE);
					sofaLayout.setVisibility(View.GONE);
					chairLayout.setVisibility(View.GONE);
					bedLayout.setVisibility(View.GONE);
					otherLayout.setVisibility(View.GONE);
					curtainLayout.setVisibility(View.GONE);
					unknownLayout.setVisibility(View.VISIBLE);
					currentLayoutId = R.id.unknow_control_layout;
				}
				return;
			}
		}
	}

	/**
	 * Opens DeviceTypeSetActivity with the address in the "Device_Address" extra; a null address
	 * does nothing, and an empty one is not filtered here, so callers test for "" themselves.
	 */
	void openDeviceTypeSet(String address) {
		if (address != null) {
			Intent localIntent = new Intent(this, DeviceTypeSetActivity.class);
			localIntent.putExtra("Device_Address", address);
			localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(localIntent);
		}
	}

	private void initBluetooth() {
		// finish() only schedules the close, so each failed check returns at once.
		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			Toast.makeText(this, "error:do not support", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		if (this.bluetoothAdapter == null) {
			if (!this.initBluetoothAdapter()) {
				Toast.makeText(this, "error", Toast.LENGTH_SHORT).show();
				finish();
				return;
			}
		}
		// If Bluetooth is off, the system enable request is shown with request code 1011 and
		// onActivityResult starts the scan on OK or closes the screen on cancel; otherwise
		// scanning starts at once.
		if (!(bluetoothAdapter.isEnabled())){
			Intent localIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			this.startActivityForResult(localIntent, 1011);
		}
		else
			this.setScanning(true);
		// The helper is fetched even while the enable request is still open, so the command
		// buttons and onResume have it; onResume asks for the service again while bleService is
		// null.
		this.bleServiceHelper = BleServiceHelper
				.getInstance(getApplicationContext());
		this.bleService = this.bleServiceHelper.getService();
	}

	/**
	 * Returns true only when both the system Bluetooth manager and its adapter are found; the
	 * manager is cached, so a second call goes straight to getAdapter.
	 */
	private boolean initBluetoothAdapter() {
		if (this.bluetoothManager == null) {
			bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			if (this.bluetoothManager == null)
				return false;
		}
		this.bluetoothAdapter = this.bluetoothManager.getAdapter();
		return bluetoothAdapter != null;
	}

	/**
	 * Views are bound before the list is set up, and onCreate runs this before initBluetooth,
	 * because setScanning starts animations on the scan views.
	 */
	private void initViews() {
		bindViews();
		setupDeviceList();
	}

	/**
	 * Looks up the seven panels, the scan views, the five navigation buttons and the remote
	 * controls, and wires listeners: buttons meant to repeat while held get this activity as touch
	 * listener, the rest as click listener. Each cast must match the view type in
	 * main_interface_layout or the lookup throws.
	 */
	private void bindViews() {
		sofaLayout = (LinearLayout) findViewById(R.id.sofa_control_layout);
		otherLayout = (LinearLayout) findViewById(R.id.other_control_layout);
		homeLayout = (LinearLayout) findViewById(R.id.home_control_layout);
		curtainLayout = (LinearLayout) findViewById(R.id.curtain_control_layout);
		chairLayout = (LinearLayout) findViewById(R.id.chair_control_layout);
		bedLayout = (LinearLayout) findViewById(R.id.bed_control_layout);// 初始化床的线性布局

		unknownLayout = (LinearLayout) findViewById(R.id.unknow_control_layout);
		/** 初始化搜索图 */
		mainSancleAnimView = (RelativeLayout) findViewById(R.id.main_sancle_anim_view);
		mainSancleShowView = (LinearLayout) findViewById(R.id.main_sancle_show_view);
		mainSanclePointer = (ImageView) findViewById(R.id.main_sancle_anim_pointer);
		
		// Tapping the scan area goes to onClick, which plays the stop animation and stops the
		// scan.
		mainSancleAnimView.setOnClickListener(this);
	
		navigationRadioGroup = (RadioGroup) findViewById(R.id.navigation_bar_radiogroup);
		navigationRadioGroup.setOnCheckedChangeListener(this);
		navRadioZero = (RadioButton) findViewById(R.id.navigation_bar_radio_zero);
		navRadioOne = (RadioButton) findViewById(R.id.navigation_bar_radio_one);
		navRadioTwo = (RadioButton) findViewById(R.id.navigation_bar_radio_two);
		navRadioThree = (RadioButton) findViewById(R.id.navigation_bar_radio_three);
		navRadioFour = (RadioButton) findViewById(R.id.navigation_bar_radio_four);

		searchButton = (ImageView) findViewById(R.id.tc_home_search);
		searchButton.setOnClickListener(this);

		unknownView = (TextView) findViewById(R.id.tc_unknow_view);
		unknownView.setOnClickListener(this);
		/** 遥控器布局 */

		// 遥控器设置选项
		bedViewSettings = (ImageView) findViewById(R.id.tc_bed_view_settings);
		chairViewSettings = (ImageView) findViewById(R.id.tc_chair_view_settings);
		curtainViewSettings = (ImageView) findViewById(R.id.tc_curtain_view_settings);
		otherViewSettings = (ImageView) findViewById(R.id.tc_other_view_settings);
		sofaViewSettings = (ImageView) findViewById(R.id.tc_sofa_view_settings);

		// 床
		bedOnButton = (ImageView) findViewById(R.id.tc_bed_on_button);
		bedDownButton = (ImageView) findViewById(R.id.tc_bed_down_button);
		bedLeftButton = (Button) findViewById(R.id.tc_bed_left_button);
		bedRightButton = (Button) findViewById(R.id.tc_bed_right_button);
		bedNextButton = (ImageView) findViewById(R.id.tc_bed_next_button);
		bedPreviousButton = (ImageView) findViewById(R.id.tc_bed_previous_button);

		// Bed on, down, left and right repeat while held through the timer in onTouch; next and
		// previous send one command per click.
		bedOnButton.setOnTouchListener(this);
		bedDownButton.setOnTouchListener(this);
		bedLeftButton.setOnTouchListener(this);
		bedRightButton.setOnTouchListener(this);

		bedNextButton.setOnClickListener(this);
		bedPreviousButton.setOnClickListener(this);

		// 椅子
		chairPosOne = (Button) findViewById(R.id.tc_chair_pos_one);
		chairPosTwo = (Button) findViewById(R.id.tc_chair_pos_two);
		chairPosThree = (Button) findViewById(R.id.tc_chair_pos_three);
		chairPosFour = (Button) findViewById(R.id.tc_chair_pos_four);
		chairPosFive = (Button) findViewById(R.id.tc_chair_pos_five);

		chairPosOne.setOnClickListener(this);
		chairPosTwo.setOnClickListener(this);
		chairPosThree.setOnClickListener(this);
		chairPosFour.setOnClickListener(this);
		chairPosFive.setOnClickListener(this);

		chairUpButton = (Button) findViewById(R.id.tc_chair_up_button);
		chairDownButton = (Button) findViewById(R.id.tc_chair_down_button);
		chairLeftButton = (Button) findViewById(R.id.tc_chair_left_button);
		chairRightButton = (Button) findViewById(R.id.tc_chair_right_button);
		chairSetButton = (ImageView) findViewById(R.id.tc_chair_set_button);

		// The four chair arrows repeat while held; the position, set, P and flat buttons send one
		// command per click.
		chairUpButton.setOnTouchListener(this);
		chairRightButton.setOnTouchListener(this);
		chairLeftButton.setOnTouchListener(this);
		chairDownButton.setOnTouchListener(this);

		chairSetButton.setOnClickListener(this);

		chairPOne = (Button) findViewById(R.id.tc_chair_p_one);
		chairPTwo = (Button) findViewById(R.id.tc_chair_p_two);
		chairFlatButton = (Button) findViewById(R.id.tc_chair_flat);

		chairPOne.setOnClickListener(this);
		chairPTwo.setOnClickListener(this);
		chairFlatButton.setOnClickListener(this);

		// 窗帘

		curtainLeftButton = (ImageView) findViewById(R.id.tc_curtain_left_button);
		curtainRightButton = (ImageView) findViewById(R.id.tc_curtain_right_button);

		curtainLeftButton.setOnTouchListener(this);
		curtainRightButton.setOnTouchListener(this);

		// 沙发
		sofaUpButton = (ImageView) findViewById(R.id.tc_sofa_up_button);
		sofaDownButton = (ImageView) findViewById(R.id.tc_sofa_down_button);
		sofaUpButton.setOnTouchListener(this);
		sofaDownButton.setOnTouchListener(this);

		// 其它
		otherPosOne = (Button) findViewById(R.id.tc_other_pos_one);
		otherPosTwo = (Button) findViewById(R.id.tc_other_pos_two);
		otherPosThree = (Button) findViewById(R.id.tc_other_pos_three);
		otherPosFlat = (Button) findViewById(R.id.tc_other_pos_flat);

		otherPosOne.setOnClickListener(this);
		otherPosTwo.setOnClickListener(this);
		otherPosThree.setOnClickListener(this);
		otherPosFlat.setOnClickListener(this);

		otherFootLeftUpButton = (ImageView) findViewById(R.id.tc_other_foot_left_up_bt);
		otherFootLeftDownButton = (ImageView) findViewById(R.id.tc_other_foot_left_down_bt);
		otherFootRightUpButton = (ImageView) findViewById(R.id.tc_other_foot_right_up_bt);
		otherFootRightDownButton = (ImageView) findViewById(R.id.tc_other_foot_right_down_bt);
		otherSetButton = (ImageView) findViewById(R.id.tc_other_set_button);

		otherSetButton.setOnClickListener(this);

		otherP1 = (Button) findViewById(R.id.tc_other_p1);
		otherP2 = (Button) findViewById(R.id.tc_other_p2);
		otherPosFour = (Button) findViewById(R.id.tc_other_pos_four);
		otherPosFive = (Button) findViewById(R.id.tc_other_pos_five);

		// The four foot buttons of the other panel repeat while held; P1, P2 and positions four
		// and five send one command per click.
		otherFootLeftUpButton.setOnTouchListener(this);
		otherFootLeftDownButton.setOnTouchListener(this);
		otherFootRightUpButton.setOnTouchListener(this);
		otherFootRightDownButton.setOnTouchListener(this);

		otherP1.setOnClickListener(this);
		otherP2.setOnClickListener(this);
		otherPosFour.setOnClickListener(this);
		otherPosFive.setOnClickListener(this);

		// 加热台
		otherHeatButton = (Button) findViewById(R.id.tc_other_heat_button);
		otherTimeOn = (Button) findViewById(R.id.tc_other_time_on);
		otherTimeOff = (Button) findViewById(R.id.tc_other_time_off);
		otherNumber1 = (Button) findViewById(R.id.tc_other_number_1);
		otherNumber2 = (Button) findViewById(R.id.tc_other_number_2);
		otherNumber3 = (Button) findViewById(R.id.tc_other_number_3);
		otherTimeButton = (Button) findViewById(R.id.tc_other_time_button);
		otherHeatHint = (ImageView) findViewById(R.id.tc_other_heat_hint);
		otherInteneeoUpButton = (ImageView) findViewById(R.id.telecontrol_other_inteneeo_up_bt);
		otherInteneeoDownButton = (ImageView) findViewById(R.id.telecontrol_other_inteneeo_down_bt);
		otherSpeedUpButton = (ImageView) findViewById(R.id.telecontrol_other_speed_up_bt);
		otherSpeedDownButton = (ImageView) findViewById(R.id.telecontrol_other_speed_down_bt);

		// All heat-table controls are click-only, with one command per tap.
		otherHeatButton.setOnClickListener(this);
		otherTimeOn.setOnClickListener(this);
		otherTimeOff.setOnClickListener(this);
		otherNumber1.setOnClickListener(this);
		otherNumber2.setOnClickListener(this);
		otherNumber3.setOnClickListener(this);
		otherTimeButton.setOnClickListener(this);
		otherInteneeoUpButton.setOnClickListener(this);
		otherInteneeoDownButton.setOnClickListener(this);
		otherSpeedDownButton.setOnClickListener(this);
		otherSpeedUpButton.setOnClickListener(this);

		// Each settings icon opens the type screen only while its own panel is current and a
		// device is selected, as checked in onClick.
		bedViewSettings.setOnClickListener(this);
		chairViewSettings.setOnClickListener(this);
		curtainViewSettings.setOnClickListener(this);
		otherViewSettings.setOnClickListener(this);
		sofaViewSettings.setOnClickListener(this);

	}

	/**
	 * 主要是更新底部导航栏的图标
	 * 
	 */
	final void updateNavigationBar() {
		Log.d("wxf_connect_test", "navigationBarViewShow() ");

		// Reads the connected devices from the store, so the bar follows the stored connect state,
		// not the scan results.
		List<DeviceInfo> connected = deviceStore.queryByConnectState(DeviceInfo.CONNECTED);

		// 没有连接好任何设备时
		if (connected.size() == 0) {
			// With nothing connected only the home tab stays usable; INVISIBLE is used rather than
			// GONE, so the four hidden buttons still keep their place in the bar.
			this.navRadioOne.setVisibility(View.INVISIBLE);
			this.navRadioTwo.setVisibility(View.INVISIBLE);
			this.navRadioThree.setVisibility(View.INVISIBLE);
			this.navRadioFour.setVisibility(View.INVISIBLE);

		} else
		// 连接好了一个或多个设备时
		{
			int nav = connected.size();

			// For n connected devices the icons of buttons one to n come from the types of the
			// first n devices in list order; type 0 or an unlisted code keeps that button's
			// previous icon. For example, a bed and then a curtain give button one
			// navigation_bed_cb and button two navigation_curtain_cb; with more than four devices
			// no case matches and no icon changes.
			switch (nav) {
			// 连接好一个设备
			case 1: {
				switch (connected.get(0).getType()) {
				// 该设备是未定义设备
				case -1: {
					this.navRadioOne
							.setButtonDrawable(R.drawable.navigation_unknow_cb);
					break;
				}
				// 该设备是椅子
				case 1: {
					this.navRadioOne
							.setButtonDrawable(R.drawable.navigation_chair_cb);
					break;
				}
				// 该设备是沙发
				case 2: {
					this.navRadioOne
							.setButtonDrawable(R.drawable.navigation_sofa_cb);
					break;
				}
				// 该设备是床
				case 3: {
					this.navRadioOne
							.setButtonDrawable(R.drawable.navigation_bed_cb);
					break;
				}
				// 该设备是窗帘
				case 4: {
					this.navRadioOne
							.setButtonDrawable(R.drawable.navigation_curtain_cb);
					break;
				}
				// 该设备是加热台
				case 5: {
					this.navRadioOne
							.setButtonDrawable(R.drawable.navigation_other_cb);
					break;
				}
				case 0: {
					break;

				}
				}
				break;
			}
			// 连接好了两个设备时
			case 2: {
				switch (connected.get(0).getType()) {
				// 该设备是未定义设备
				case -1: {
					this.navRadioOne
							.setButtonDrawable(R.drawable.navigation_unknow_cb);
					break;
				}
				// 该设备是椅子
				case 1: {
					this.navRadioOne
							.setButtonDrawable(R.drawable.navigation_chair_cb);
					break;
				}
				// 该设备是沙发
				case 2: {
					this.navRadioOne
							.setButtonDrawable(R.drawable.navigation_sofa_cb);
					break;
				}
				// 该设备是床
				case 3: {
					this.navRadioOne
							.setButtonDrawable(R.drawable.navigation_bed_cb);
					break;
				}
				// 该设备是窗帘
				case 4: {
					this.navRadioOne
							.setButtonDrawable(R.drawable.navigation_curtain_cb);
					break;
				}
				// 该设备是加热台
				case 5: {
					this.navRadioOne
							.setButtonDrawable(R.drawable.navigation_other_cb);
					break;
				}
				case 0: {
					break;

				}
				}

				switch (connected.get(1).getType()) {
				case -1: {
					this.navRadioTwo
							.setButtonDrawable(R.drawable.navigation_unknow_cb);
					break;
				}
				case 1: {
					this.navRadioTwo
							.setButtonDrawable(R.drawable.navigation_chair_cb);
					break;
				}
				case 2: {
					this.navRadioTwo
							.setButtonDrawable(R.drawable.navigation_sofa_cb);
					break;
				}
				case 3: {
					this.navRadioTwo
							.setButtonDrawable(R.drawable.navigation_bed_cb);
					break;
				}
				case 4: {
					this.navRadioTwo
							.setButtonDrawable(R.drawable.navigation_curtain_cb);
					break;
				}
				case 5: {
					this.navRadioTwo
							.setButtonDrawable(R.drawable.navigation_other_cb);
					break;
				}
				case 0: {
					break;

				}
				}

				break;
			}
			case 3: {
				switch (connected.get(0).getType()) {
				// 该设备是未定义设备
				case -1: {
					this.navRadioOne
							.setButtonDrawable(R.drawable.navigation_unknow_cb);
					break;
				}
				// 该设备是椅子
				case 1: {
					this.navRadioOne
							.setButtonDrawable(R.drawable.navigation_chair_cb);
					break;
				}
				// 该设备是沙发
				case 2: {
					this.navRadioOne
							.setButtonDrawable(R.drawable.navigation_sofa_cb);
					break;
				}
				// 该设备是床
				case 3: {
					this.navRadioOne
							.setButtonDrawable(R.drawable.navigation_bed_cb);
					break;
				}
				// 该设备是窗帘
				case 4: {
					this.navRadioOne
							.setButtonDrawable(R.drawable.navigation_curtain_cb);
					break;
				}
				// 该设备是加热台
				case 5: {
					this.navRadioOne
							.setButtonDrawable(R.drawable.navigation_other_cb);
					break;
				}
				case 0: {
					break;

				}
				}

				switch (connected.get(1).getType()) {
				case -1: {
					this.navRadioTwo
							.setButtonDrawable(R.drawable.navigation_unknow_cb);
					break;
				}
				case 1: {
					this.navRadioTwo
							.setButtonDrawable(R.drawable.navigation_chair_cb);
					break;
				}
				case 2: {
					this.navRadioTwo
							.setButtonDrawable(R.drawable.navigation_sofa_cb);
					break;
				}
				case 3: {
					this.navRadioTwo
							.setButtonDrawable(R.drawable.navigation_bed_cb);
					break;
				}
				case 4: {
					this.navRadioTwo
							.setButtonDrawable(R.drawable.navigation_curtain_cb);
					break;
				}
				case 5: {
					this.navRadioTwo
							.setButtonDrawable(R.drawable.navigation_other_cb);
					break;
				}
				case 0: {
					break;

				}
				}

				switch (connected.get(2).getType()) {
				case -1: {
					this.navRadioThree
							.setButtonDrawable(R.drawable.navigation_unknow_cb);
					break;
				}
				case 1: {
					this.navRadioThree
							.setButtonDrawable(R.drawable.navigation_chair_cb);
					break;
				}
				case 2: {
					this.navRadioThree
							.setButtonDrawable(R.drawable.navigation_sofa_cb);
					break;
				}
				case 3: {
					this.navRadioThree
							.setButtonDrawable(R.drawable.navigation_bed_cb);
					break;
				}
				case 4: {
					this.navRadioThree
							.setButtonDrawable(R.drawable.navigation_curtain_cb);
					break;
				}
				case 5: {
					this.navRadioThree
							.setButtonDrawable(R.drawable.navigation_other_cb);
					break;
				}
				case 0: {
					break;

				}
				}

				break;
			}
			case 4: {
				switch (connected.get(0).getType()) {
				// 该设备是未定义设备
				case -1: {
					this.navRadioOne
							.setButtonDrawable(R.drawable.navigation_unknow_cb);
					break;
				}
				// 该设备是椅子
				case 1: {
					this.navRadioOne
							.setButtonDrawable(R.drawable.navigation_chair_cb);
					break;
				}
				// 该设备是沙发
				case 2: {
					this.navRadioOne
							.setButtonDrawable(R.drawable.navigation_sofa_cb);
					break;
				}
				// 该设备是床
				case 3: {
					this.navRadioOne
							.setButtonDrawable(R.drawable.navigation_bed_cb);
					break;
				}
				// 该设备是窗帘
				case 4: {
					this.navRadioOne
							.setButtonDrawable(R.drawable.navigation_curtain_cb);
					break;
				}
				// 该设备是加热台
				case 5: {
					this.navRadioOne
							.setButtonDrawable(R.drawable.navigation_other_cb);
					break;
				}
				case 0: {
					break;

				}
				}

				switch (connected.get(1).getType()) {
				case -1: {
					this.navRadioTwo
							.setButtonDrawable(R.drawable.navigation_unknow_cb);
					break;
				}
				case 1: {
					this.navRadioTwo
							.setButtonDrawable(R.drawable.navigation_chair_cb);
					break;
				}
				case 2: {
					this.navRadioTwo
							.setButtonDrawable(R.drawable.navigation_sofa_cb);
					break;
				}
				case 3: {
					this.navRadioTwo
							.setButtonDrawable(R.drawable.navigation_bed_cb);
					break;
				}
				case 4: {
					this.navRadioTwo
							.setButtonDrawable(R.drawable.navigation_curtain_cb);
					break;
				}
				case 5: {
					this.navRadioTwo
							.setButtonDrawable(R.drawable.navigation_other_cb);
					break;
				}
				case 0: {
					break;

				}
				}

				switch (connected.get(2).getType()) {
				case -1: {
					this.navRadioThree
							.setButtonDrawable(R.drawable.navigation_unknow_cb);
					break;
				}
				case 1: {
					this.navRadioThree
							.setButtonDrawable(R.drawable.navigation_chair_cb);
					break;
				}
				case 2: {
					this.navRadioThree
							.setButtonDrawable(R.drawable.navigation_sofa_cb);
					break;
				}
				case 3: {
					this.navRadioThree
							.setButtonDrawable(R.drawable.navigation_bed_cb);
					break;
				}
				case 4: {
					this.navRadioThree
							.setButtonDrawable(R.drawable.navigation_curtain_cb);
					break;
				}
				case 5: {
					this.navRadioThree
							.setButtonDrawable(R.drawable.navigation_other_cb);
					break;
				}
				case 0: {
					break;

				}
				}

				switch (connected.get(3).getType()) {
				case -1: {
					this.navRadioFour
							.setButtonDrawable(R.drawable.navigation_unknow_cb);
					break;
				}
				case 1: {
					this.navRadioFour
							.setButtonDrawable(R.drawable.navigation_chair_cb);
					break;
				}
				case 2: {
					this.navRadioFour
							.setButtonDrawable(R.drawable.navigation_sofa_cb);
					break;
				}
				case 3: {
					this.navRadioFour
							.setButtonDrawable(R.drawable.navigation_bed_cb);
					break;
				}
				case 4: {
					this.navRadioFour
							.setButtonDrawable(R.drawable.navigation_curtain_cb);
					break;
				}
				case 5: {
					this.navRadioFour
							.setButtonDrawable(R.drawable.navigation_other_cb);
					break;
				}
				case 0: {
					break;

				}
				}

				break;
			}
			}
			 

			// Visibility is set after the icons: buttons one to n become visible and the rest
			// invisible, so three devices show one to three and hide four; above four, visibility
			// stays as it was.
			switch (connected.size()) {
			// 只连了一个设备
			case 1: {
				this.navRadioOne.setVisibility(View.VISIBLE);
				this.navRadioTwo.setVisibility(View.INVISIBLE);
				this.navRadioThree.setVisibility(View.INVISIBLE);
				this.navRadioFour.setVisibility(View.INVISIBLE);
				break;
			}
			// 连接了两个设备
			case 2: {
				this.navRadioOne.setVisibility(View.VISIBLE);
				this.navRadioTwo.setVisibility(View.VISIBLE);
				this.navRadioThree.setVisibility(View.INVISIBLE);
				this.navRadioFour.setVisibility(View.INVISIBLE);
				break;
			}
			case 3: {
				this.navRadioOne.setVisibility(View.VISIBLE);
				this.navRadioTwo.setVisibility(View.VISIBLE);
				this.navRadioThree.setVisibility(View.VISIBLE);
				this.navRadioFour.setVisibility(View.INVISIBLE);
				break;
			}
			case 4: {
				this.navRadioOne.setVisibility(View.VISIBLE);
				this.navRadioTwo.setVisibility(View.VISIBLE);
				this.navRadioThree.setVisibility(View.VISIBLE);
				this.navRadioFour.setVisibility(View.VISIBLE);
				break;
			}
			
		}
	}
		lastNavCount= connected.size();
	}
	/**
	 * 设置设备列表中的item
	 */
	private void setupDeviceList() {
		// The adapter, menu creator, menu actions, swipe, long-click and click listeners are
		// helper classes each given this activity, so they can reach back into its fields and
		// methods.
		this.deviceListView = ((SwipeMenuListView) findViewById(R.id.home_listView));
		this.deviceAdapter = new DeviceListAdapter(this);
		this.deviceListView.setAdapter(this.deviceAdapter);

		this.deviceListView.setMenuCreator(new SwipeMenuItemListener(this));
		this.deviceListView
				.setOnMenuItemClickListener(new SwipeMenuActionListener(this));

		this.deviceListView
				.setOnSwipeListener(new SwipeStateListener(this));
		this.deviceListView
				.setOnItemLongClickListener(new ItemLongClickListener(this));
		this.deviceListView.setOnItemClickListener(new ItemClickListener(this));
	}

	/**
	 * Refreshes the navigation bar first, then rebuilds listItems from the store in the order
	 * connected, disconnected, scanned; for example 2 connected, 1 disconnected and 3 scanned
	 * devices give 6 rows in that order. Stored entries are copied into new DeviceInfo objects
	 * with name, address, state and type, while scan entries are added as they are.
	 */
	final void updateList() {
		Log.d("wxf_connect_test", "updateList() ");
		updateNavigationBar();

		this.listItems.removeAll(listItems);
		List<DeviceInfo> stored = this.deviceStore.queryByConnectState(DeviceInfo.CONNECTED);
		stored.addAll(this.deviceStore.queryByConnectState(DeviceInfo.DISCONNECTED));
		int i = 0;
		while (i < stored.size()) {
			DeviceInfo localDeviceInfo = new DeviceInfo(
					stored.get(i).getName(),
					stored.get(i).getAddress(),

					stored.get(i).getConnectState(),
					stored.get(i).getType());
			this.listItems.add(localDeviceInfo);
			i += 1;
		}
		if (this.scanDevices.size() != 0) {
			this.listItems.addAll(this.scanDevices);
		}
		// Tells the list view to redraw from the adapter; like the rest of this method it must run
		// on the UI thread.
		this.deviceAdapter.notifyDataSetChanged();
	}

	/**
	 * Collects the custom bluetooth.le action strings together with the system adapter state
	 * change, so the single bleReceiver hears both kinds of broadcast.
	 */
	private static IntentFilter createIntentFilter() {
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction("bluetooth.le.ACTION_GATT_CONNECTED");
		localIntentFilter.addAction("bluetooth.le.ACTION_GATT_DISCONNECTED");
		localIntentFilter.addAction("bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
		localIntentFilter.addAction("bluetooth.le.ACTION_DATA_AVAILABLE");
		localIntentFilter.addAction("bluetooth.le.ACTION_GATT_FAILURE");
		localIntentFilter.addAction("bluetooth.le.ACTION_BLUETOOTH_RESTART");
		localIntentFilter.addAction("bluetooth.le.ACTION_SERVICEBIND");
		localIntentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

		return localIntentFilter;
	}

	/**
	 * Runs from onResume. After updateList it maps the static selectedTab back to a panel: tab 0
	 * is home, and tab n shows the panel for the type of the nth connected device. A tab above the
	 * number of connected devices is first reset to 0, so selectedTab 3 with two devices connected
	 * goes home. For an unknown (-1) or unlisted type, currentLayoutId keeps its earlier value.
	 */
	private void refreshControlView() {
		Log.d("wxf_connect_test", "showView() ");
		
		updateList();
		List<DeviceInfo> connected = this.deviceStore.queryByConnectState(DeviceInfo.CONNECTED);
		if (selectedTab > connected.size()) {
			selectedTab = 0;
		}
		switch (selectedTab) {
		case 0: {
			currentLayoutId = R.id.home_control_layout;
			break;
		}
		case 1: {
			if (connected.get(0) != null) {
				switch (connected.get(0).getType()) {
				case 1: {// 设备是椅子
					currentLayoutId = R.id.chair_control_layout;
					break;
				}
				case 2: {// 设备是沙发
					currentLayoutId = R.id.sofa_control_layout;
					break;
				}
				case 3: {
					currentLayoutId = R.id.bed_control_layout;
					break;
				}
				case 4: {
					currentLayoutId = R.id.curtain_control_layout;
					break;
				}
				case 5: {
					currentLayoutId = R.id.other_control_layout;
					break;
				}
				}
			}
			break;
		}
		case 2: {
			if (connected.get(1) != null) {
				switch (connected.get(1).getType()) {
				case 1: {
					currentLayoutId = R.id.chair_control_layout;
					break;
				}
				case 2: {
					currentLayoutId = R.id.sofa_control_layout;
					break;
				}
				case 3: {
					currentLayoutId = R.id.bed_control_layout;
					break;
				}
				case 4: {
					currentLayoutId = R.id.curtain_control_layout;
					break;
				}
				case 5: {
					currentLayoutId = R.id.other_control_layout;
					break;
				}
				}
			}
			break;
		}
		case 3: {
			if (connected.get(2) != null) {
				switch (connected.get(2).getType()) {
				case 1: {
					currentLayoutId = R.id.chair_control_layout;
					break;
				}
				case 2: {
					currentLayoutId = R.id.sofa_control_layout;
					break;
				}
				case 3: {
					currentLayoutId = R.id.bed_control_layout;
					break;
				}
				case 4: {
					currentLayoutId = R.id.curtain_control_layout;
					break;
				}
				case 5: {
					currentLayoutId = R.id.other_control_layout;
					break;
				}
				}
			}
			break;
		}
		case 4: {
			if (connected.get(3) != null) {
				switch (connected.get(3).getType()) {
				case 1: {
					currentLayoutId = R.id.chair_control_layout;
					break;
				}
				case 2: {
					currentLayoutId = R.id.sofa_control_layout;
					break;
				}
				case 3: {
					currentLayoutId = R.id.bed_control_layout;
					break;
				}
				case 4: {
					currentLayoutId = R.id.curtain_control_layout;
					break;
				}
				case 5: {
					currentLayoutId = R.id.other_control_layout;
					break;
				}
				}
			}
			break;
		}
		}
		// Unlike showControlLayout, this applies visibility even when currentLayoutId already
		// names the panel, so the screen matches the field again after a resume; the home case
		// also checks radio zero, which fires onCheckedChanged if it was not checked yet.
		switch (currentLayoutId) {
		case R.id.bed_control_layout: {
			this.homeLayout.setVisibility(View.GONE);
			this.sofaLayout.setVisibility(View.GONE);
			this.chairLayout.setVisibility(View.GONE);
			this.bedLayout.setVisibility(View.VISIBLE);
			this.otherLayout.setVisibility(View.GONE);
			this.curtainLayout.setVisibility(View.GONE);
			this.unknownLayout.setVisibility(View.GONE);
			break;
		}
		case R.id.chair_control_layout: {
			this.homeLayout.setVisibility(View.GONE);
			this.sofaLayout.setVisibility(View.GONE);
			this.chairLayout.setVisibility(View.VISIBLE);
			this.bedLayout.setVisibility(View.GONE);
			this.otherLayout.setVisibility(View.GONE);
			this.curtainLayout.setVisibility(View.GONE);
			this.unknownLayout.setVisibility(View.GONE);
			break;
		}
		case R.id.curtain_control_layout: {
			this.homeLayout.setVisibility(View.GONE);
			this.sofaLayout.setVisibility(View.GONE);
			this.chairLayout.setVisibility(View.GONE);
			this.bedLayout.setVisibility(View.GONE);
			this.otherLayout.setVisibility(View.GONE);
			this.curtainLayout.setVisibility(View.VISIBLE);
			this.unknownLayout.setVisibility(View.GONE);
			break;
		}
		case R.id.home_control_layout: {
			this.navRadioZero.setChecked(true);
			this.homeLayout.setVisibility(View.VISIBLE);
			this.sofaLayout.setVisibility(View.GONE);
			this.chairLayout.setVisibility(View.GONE);
			this.bedLayout.setVisibility(View.GONE);
			this.otherLayout.setVisibility(View.GONE);
			this.curtainLayout.setVisibility(View.GONE);
			this.unknownLayout.setVisibility(View.GONE);
			break;
		}
		case R.id.other_control_layout: {
			this.homeLayout.setVisibility(View.GONE);
			this.sofaLayout.setVisibility(View.GONE);
			this.chairLayout.setVisibility(View.GONE);
			this.bedLayout.setVisibility(View.GONE);
			this.otherLayout.setVisibility(View.VISIBLE);
			this.curtainLayout.setVisibility(View.GONE);
			this.unknownLayout.setVisibility(View.GONE);
			break;
		}
		case R.id.sofa_control_layout: {
			this.homeLayout.setVisibility(View.GONE);
			this.sofaLayout.setVisibility(View.VISIBLE);
			this.chairLayout.setVisibility(View.GONE);
			this.bedLayout.setVisibility(View.GONE);
			this.otherLayout.setVisibility(View.GONE);
			this.curtainLayout.setVisibility(View.GONE);
			this.unknownLayout.setVisibility(View.GONE);
			break;
		}
		case R.id.unknow_control_layout: {
			this.homeLayout.setVisibility(View.GONE);
			this.sofaLayout.setVisibility(View.GONE);
			this.chairLayout.setVisibility(View.GONE);
			this.bedLayout.setVisibility(View.GONE);
			this.otherLayout.setVisibility(View.GONE);
			this.curtainLayout.setVisibility(View.GONE);
			this.unknownLayout.setVisibility(View.VISIBLE);
			break;
		}
		}
	}

	/**
	 * Loads the scale animation once, attaches a new HideAnimationListener on each call, starts
	 * the fade on the result view and then the scale on the scan view, so both begin together.
	 */
	private void startSancleAnimation() {
		if (scaleAnimation == null) {
			scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_translation_anim);
			scaleAnimation.setInterpolator(interpolator);
		}
		if (scaleAnimation != null) {
			scaleAnimation.setAnimationListener(new HideAnimationListener(this));
			startAlphaAnimation();
			mainSancleAnimView.startAnimation(scaleAnimation);
		}
	}

	/**
	 * Fades the result view from 10% to full opacity over 1000 ms; each call builds a fresh
	 * animation with its own ShowAnimationListener.
	 */
	private void startAlphaAnimation() {
		AlphaAnimation localAlphaAnimation = new AlphaAnimation(0.1F, 1.0F);
		localAlphaAnimation.setDuration(1000L);
		localAlphaAnimation.setAnimationListener(new ShowAnimationListener(this));
		localAlphaAnimation.start();
		mainSancleShowView.startAnimation(localAlphaAnimation);
	}

	/**
	 * The first press only shows the toast; a second one makes backPressCount 2, so finish is
	 * called and the toast still appears. Each press also posts ResetBackgroundRunnable to run one
	 * second later.
	 */
	private void handleBackPress() {
		backPressCount++;
		if (backPressCount > 1) {
			finish();
		}
		Toast.makeText(this, "再次点击以退出。", Toast.LENGTH_SHORT).show();
		handler.postDelayed(new ResetBackgroundRunnable(this), 1000L);
	}

	/**
	 * Replaces scanDevices with one entry per device in bluetoothDevices, in the same order, each
	 * marked UNBIND with type -1; updateList then appends these entries after the stored devices.
	 */
	public void addScannedDevices() {
		this.scanDevices.removeAll(scanDevices);

		for (int i = 0; i < bluetoothDevices.size(); i++) {

			DeviceInfo localDeviceInfo = new DeviceInfo(
					bluetoothDevices.get(i).getName(),
					bluetoothDevices.get(i).getAddress(), DeviceInfo.UNBIND, -1);
			this.scanDevices.add(localDeviceInfo);
			Log.d("wxf_connect_test",
					"ScanDevices add mBLEDeviceInfo "
							+ localDeviceInfo.getAddress());

		}
	}

	public AlphaAnimation createBlinkAnimation() {
		// Opacity pulses between 50% and 100% every 500 ms, and runs until cleared.
		AlphaAnimation localAlphaAnimation = new AlphaAnimation(0.5F, 1.0F);
		localAlphaAnimation.setDuration(500L);
		localAlphaAnimation.setRepeatCount(Animation.INFINITE);
		localAlphaAnimation.setRepeatMode(Animation.REVERSE);

		localAlphaAnimation.start();
		return localAlphaAnimation;
	}

	/**
	 * Only request code 1011, the enable request from initBluetooth, is acted on: cancel closes
	 * the screen without calling super, and OK starts scanning; other codes, and 1011 with other
	 * results, go to the superclass.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if ((requestCode == 1011) && (resultCode == RESULT_CANCELED)) {
			finish();
		} else {
			if ((requestCode == 1011) && (resultCode == RESULT_OK))
				setScanning(true);

			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The connected list is read again on each change, and radio one to four map to indexes 0
		// to 3; this relies on the list coming back in the order updateNavigationBar used when it
		// set the icons.
		List<DeviceInfo> connected = this.deviceStore.queryByConnectState(DeviceInfo.CONNECTED);
		switch (checkedId) {
		// Choosing home leaves selectedDeviceAddress at the last device picked; only the panel and
		// selectedTab change.
		case R.id.navigation_bar_radio_zero: {
			showControlLayout(0);
			selectedTab = 0;
			break;
		}

		case R.id.navigation_bar_radio_one: {
			Log.d("wxf_radio_test", "1");

			// The address is stored before the panel is shown, so the command and settings buttons
			// on the new panel already target this device.
			selectedDeviceAddress = connected.get(0).getAddress();
			showControlLayout(connected.get(0).getType());
			selectedTab = 1;
			break;
		}
		case R.id.navigation_bar_radio_two: {
			selectedDeviceAddress = connected.get(1).getAddress();
			showControlLayout(connected.get(1).getType());
			selectedTab = 2;
			break;
		}
		case R.id.navigation_bar_radio_three: {
			selectedDeviceAddress = connected.get(2).getAddress();
			showControlLayout(connected.get(2).getType());
			selectedTab = 3;
			break;
		}
		case R.id.navigation_bar_radio_four: {
			selectedDeviceAddress = connected.get(3).getAddress();
			showControlLayout(connected.get(3).getType());
			selectedTab = 4;
			break;
		}

		}
	}

	/**
	 * One switch on the view id: settings icons open the type screen, the search icon toggles
	 * scanning, the scan area stops it, and each control button sends one integer code to
	 * selectedDeviceAddress through bleServiceHelper. An empty address means no device is
	 * selected, and no command is sent.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Ids not listed below end here with no effect.
		default:
			return;

		case R.id.tc_unknow_view: {
			if (!(selectedDeviceAddress.equals(""))) {
				openDeviceTypeSet(selectedDeviceAddress);
			}
			return;
		}

		// Toggles by the scanning flag, so a tap during a scan stops it and a tap while idle
		// starts a new 10 s scan.
		case R.id.tc_home_search: {
			if (scanning) {
				setScanning(false);
			} else {
				setScanning(true);
			}
			Log.d("wxf_connect_test", "scan click");

			return;
		}
		// The stop animation runs here, and setScanning(false) reaches setScanAnimation(false),
		// which with sancleOnPointer true calls startSancleAnimation again.
		case R.id.main_sancle_anim_view: {
			startSancleAnimation();
			setScanning(false);
			return;
		}

		case R.id.tc_chair_view_settings: {
			// A settings icon acts only while its own panel is current and a device address is
			// selected.
			if ((currentLayoutId == R.id.chair_control_layout)
					&& (!(selectedDeviceAddress.equals(""))) && (selectedDeviceAddress != null)) {
				openDeviceTypeSet(selectedDeviceAddress);
			}
			return;
		}

		case R.id.tc_sofa_view_settings: {
			if ((currentLayoutId == R.id.sofa_control_layout)
					&& (!(selectedDeviceAddress.equals(""))) && (selectedDeviceAddress != null)) {
				openDeviceTypeSet(selectedDeviceAddress);
			}
			return;
		}

		case R.id.tc_bed_view_settings: {
			if ((currentLayoutId == R.id.bed_control_layout)
					&& (!(selectedDeviceAddress.equals(""))) && (selectedDeviceAddress != null)) {
				openDeviceTypeSet(selectedDeviceAddress);
			}
			return;
		}

		case R.id.tc_curtain_view_settings: {
			if ((currentLayoutId == R.id.curtain_control_layout)
					&& (!(selectedDeviceAddress.equals(""))) && (selectedDeviceAddress != null)) {
				openDeviceTypeSet(selectedDeviceAddress);
			}
			return;
		}

		case R.id.tc_other_view_settings: {
			if ((currentLayoutId == R.id.other_control_layout)
					&& (!(selectedDeviceAddress.equals(""))) && (selectedDeviceAddress != null)) {
				openDeviceTypeSet(selectedDeviceAddress);
			}
			return;
		}

		// Bed on and down send 6 and 9, the same pair as sofa up and down, curtain left and right,
		// and the left foot up and down buttons of the other panel.
		case R.id.tc_bed_on_button: {
			if (!(selectedDeviceAddress.equals(""))) {
				this.bleServiceHelper.sendCommand(selectedDeviceAddress, 6);
			}
			return;
		}

		case R.id.tc_bed_down_button: {
			if (!(selectedDeviceAddress.equals(""))) {
				this.bleServiceHelper.sendCommand(selectedDeviceAddress, 9);
			}
			return;
		}

		case R.id.tc_bed_left_button: {
			if (!(selectedDeviceAddress.equals(""))) {
				this.bleServiceHelper.sendCommand(selectedDeviceAddress, 4);
			}
			return;
		}

		case R.id.tc_bed_right_button: {
			if (!(selectedDeviceAddress.equals(""))) {
				this.bleServiceHelper.sendCommand(selectedDeviceAddress, 7);
			}
			return;
		}

		case R.id.tc_bed_next_button: {
			if (!(selectedDeviceAddress.equals(""))) {
				this.bleServiceHelper.sendCommand(selectedDeviceAddress, 5);
			}
			return;
		}

		case R.id.tc_bed_previous_button: {
			if (!(selectedDeviceAddress.equals(""))) {
				this.bleServiceHelper.sendCommand(selectedDeviceAddress, 2);
			}
			return;
		}

		// The chair arrows reuse codes from other panels: up sends 4 like bed left and right foot
		// up, and right, left and down send 9, 6 and 7.
		case R.id.tc_chair_up_button: {
			if (!(selectedDeviceAddress.equals(""))) {
				this.bleServiceHelper.sendCommand(selectedDeviceAddress, 4);
			}
			return;
		}

		case R.id.tc_chair_right_button: {
			if (!(selectedDeviceAddress.equals(""))) {
				this.bleServiceHelper.sendCommand(selectedDeviceAddress, 9);
			}
			return;
		}

		case R.id.tc_chair_left_button: {
			if (!(selectedDeviceAddress.equals(""))) {
				this.bleServiceHelper.sendCommand(selectedDeviceAddress, 6);
			}
			return;
		}

		case R.id.tc_chair_down_button: {
			if (!(selectedDeviceAddress.equals(""))) {
				this.bleServiceHelper.sendCommand(selectedDeviceAddress, 7);
			}
			return;
		}

		// The chair position, set, flat and P buttons send the same codes as the matching buttons
		// on the other panel: positions 3, 1, 2, 12 and 10, set 8, flat 5, P one 11 and P two 14.
		case R.id.tc_chair_pos_one: {
			if (!(selectedDeviceAddress.equals(""))) {
				this.bleServiceHelper.sendCommand(selectedDeviceAddress, 3);
			}
			return;
		}

		case R.id.tc_chair_pos_two: {
			if (!(selectedDeviceAddress.equals(""))) {
				this.bleServiceHelper.sendCommand(selectedDeviceAddress, 1);
			}
			return;
		}

		case R.id.tc_chair_pos_three: {
			if (!(selectedDeviceAddress.equals(""))) {
				this.bleServiceHelper.sendCommand(selectedDeviceAddress, 2);
			}

			return;
		}

		case R.id.tc_chair_pos_four: {
			if (!(selectedDeviceAddress.equals(""))) {
				this.bleServiceHelper.sendCommand(selectedDeviceAddress, 12);
			}

			return;
		}

		case R.id.tc_chair_pos_five: {
			if (!(selectedDeviceAddress.equals(""))) {
				this.bleServiceHelper.sendCommand(selectedDeviceAddress, 10);
			}
			return;
		}

		case R.id.tc_chair_set_button: {
			if (!(selectedDeviceAddress.equals(""))) {
				this.bleServiceHelper.sendCommand(selectedDeviceAddress, 8);
			}

			return;
		}

		case R.id.tc_chair_flat: {
			if (!(selectedDeviceAddress.equals(""))) {
				this.bleServiceHelper.sendCommand(selectedDeviceAddress, 5);
			}

			return;
		}

		case R.id.tc_chair_p_one: {
			if (!(selectedDeviceAddress.equals(""))) {
				this.bleServiceHelper.sendCommand(selectedDeviceAddress, 11);
			}
			return;
		}

		case R.id.tc_chair_p_two: {
			if (!(selectedDeviceAddress.equals(""))) {
				this.bleServiceHelper.sendCommand(selectedDeviceAddress, 14);
			}


			return;
		}
		case R.id.tc_sofa_up_button: {
			if (!(selectedDeviceAddress.equals(""))) {
				this.bleServiceHelper.sendCommand(selectedDeviceAddress, 6);
			}

			return;
		}

		case R.id.tc_sofa_down_button: {
			if (!(selectedDeviceAddress.equals(""))) {
				this.bleServiceHelper.sendCommand(selectedDeviceAddress, 9);
			}

			return;
		}

		case R.id.tc_curtain_left_button: {
			if (!(selectedDeviceAddress.equals(""))) {
				this.bleServiceHelper.sendCommand(selectedDeviceAddress, 6);
			}

			return;
		}

		case R.id.tc_curtain_right_button: {
			if (!(selectedDeviceAddress.equals(""))) {
				this.bleServiceHelper.sendCommand(selectedDeviceAddress, 9);
			}

			return;
		}
		
		case R.id.tc_other_pos_one: {
			if (!(selectedDeviceAddress.equals(""))) {
				this.bleServiceHelper.sendCommand(selectedDeviceAddress, 3);
			}


			return;
		}

		case R.id.tc_other_pos_two: {
			if (!(selectedDeviceAddress.equals(""))) {
				this.bleServiceHelper.sendCommand(selectedDeviceAddress, 1);
			}

			return;
		}

		case R.id.tc_other_pos_three: {
			if (!(selectedDeviceAddress.equals(""))) {
				this.bleServiceHelper.sendCommand(selectedDeviceAddress, 2);
			}

			return;
		}

		case R.id.tc_other_pos_flat: {
			if (!(selectedDeviceAddress.equals(""))) {
				this.bleServiceHelper.sendCommand(selectedDeviceAddress, 5);
			}

			return;
		}
		case R.id.tc_other_set_button: {
			if (!(selectedDeviceAddress.equals(""))) {
				this.bleServiceHelper.sendCommand(selectedDeviceAddress, 8);
			}
			return;
		}

		case R.id.tc_other_foot_left_up_bt: {
			if (!(selectedDeviceAddress.equals(""))) {
				this.bleServiceHelper.sendCommand(selectedDeviceAddress, 6);
			}
			return;
		}

		case R.id.tc_other_foot_left_down_bt: {
			if (!(selectedDeviceAddress.equals(""))) {
				this.bleServiceHelper.sendCommand(selectedDeviceAddress, 9);
			}
			return;
		}

		case R.id.tc_other_foot_right_up_bt: {
			if (!(selectedDeviceAddress.equals(""))) {
				this.bleServiceHelper.sendCommand(selectedDeviceAddress, 4);
			}
			return;
		}

		case R.id.tc_other_foot_right_down_bt: {
			if (!(selectedDeviceAddress.equals(""))) {
				this.bleServiceHelper.sendCommand(selectedDeviceAddress, 7);
			}
			return;
		}

		case R.id.tc_other_p1: {
			if (!(selectedDeviceAddress.equals(""))) {
				this.bleServiceHelper.sendCommand(selectedDeviceAddress, 11);
			}
			return;
		}

		case R.id.tc_other_pos_four: {
			if (!(selectedDeviceAddress.equals(""))) {
				this.bleServiceHelper.sendCommand(selectedDeviceAddress, 12);
			}
			return;
		}

		case R.id.tc_other_pos_five: {
			if (!(selectedDeviceAddress.equals(""))) {
				this.bleServiceHelper.sendCommand(selectedDeviceAddress, 10);
			}
			return;
		}

		case R.id.tc_other_p2: {
			if (!(selectedDeviceAddress.equals(""))) {
				this.bleServiceHelper.sendCommand(selectedDeviceAddress, 14);
			}
			return;
		}

		// The heat button sends 17 and then, 50 ms later, a follow-up 83 through CommandRunnable.
		// The delay keeps the two writes apart.
		case R.id.tc_other_heat_button: {
			if (!(selectedDeviceAddress.equals(""))) {
				this.bleServiceHelper.sendCommand(selectedDeviceAddress, 17);
				handler.postDelayed(new CommandRunnable(this), 50L);
			}
			return;
		}

		// Intensity, speed, timer and number buttons use codes 13, 15, 16 and 18 to 24, which no
		// other button in this switch sends.
		case R.id.telecontrol_other_inteneeo_up_bt: {
			if (!(selectedDeviceAddress.equals(""))) {
				this.bleServiceHelper.sendCommand(selectedDeviceAddress, 15);
			}
			return;
		}

		case R.id.telecontrol_other_inteneeo_down_bt: {
			if (!(selectedDeviceAddress.equals(""))) {
				this.bleServiceHelper.sendCommand(selectedDeviceAddress, 18);
			}
			return;
		}

		case R.id.telecontrol_other_speed_up_bt: {
			if (!(selectedDeviceAddress.equals(""))) {
				this.bleServiceHelper.sendCommand(selectedDeviceAddress, 13);
			}
			return;
		}

		case R.id.telecontrol_other_speed_down_bt: {
			if (!(selectedDeviceAddress.equals(""))) {
				this.bleServiceHelper.sendCommand(selectedDeviceAddress, 16);
			}
			return;
		}

		case R.id.tc_other_time_button: {
			if (!(selectedDeviceAddress.equals(""))) {
				this.bleServiceHelper.sendCommand(selectedDeviceAddress, 20);
			}
			return;
		}

		case R.id.tc_other_time_on: {
			if (!(selectedDeviceAddress.equals(""))) {
				this.bleServiceHelper.sendCommand(selectedDeviceAddress, 21);
			}
			return;
		}

		case R.id.tc_other_time_off: {
			if (!(selectedDeviceAddress.equals(""))) {
				this.bleServiceHelper.sendCommand(selectedDeviceAddress, 19);
			}
			return;
		}

		// The number buttons map in reverse: number 1 sends 24, 2 sends 23 and 3 sends 22; the
		// order of the cases has no effect on which one runs.
		case R.id.tc_other_number_2: {
			if (!(selectedDeviceAddress.equals(""))) {
				this.bleServiceHelper.sendCommand(selectedDeviceAddress, 23);
			}
			return;
		}

		case R.id.tc_other_number_1: {
			if (!(selectedDeviceAddress.equals(""))) {
				this.bleServiceHelper.sendCommand(selectedDeviceAddress, 24);
			}
			return;
		}

		case R.id.tc_other_number_3: {
			if (!(selectedDeviceAddress.equals(""))) {
				this.bleServiceHelper.sendCommand(selectedDeviceAddress, 22);
			}
			return;
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_interface_layout);
		this.deviceStore = new DeviceDao(this);

		this.prefs = getSharedPreferences("ectrol.home.sharedPreferences", MODE_PRIVATE);
		this.prefsEditor = this.prefs.edit();
		// The flag stays false unless the last onDestroy wrote true, so after a run that ended
		// without onDestroy the store's disconnectAll runs before any view reads connect state.
		if (!this.prefs.getBoolean("ectrol.home.quit_normality", false)) {
			this.deviceStore.disconnectAll();
		}
		// The flag is then set to false and committed synchronously, so a run that ends without
		// onDestroy leaves it false for the next start.
		this.prefsEditor.putBoolean("ectrol.home.quit_normality", false);
		this.prefsEditor.commit();

		// Views go first because initBluetooth may call setScanning, which starts animations on
		// the bound scan views.
		initViews();
		initBluetooth();
	}

	@Override
	protected void onDestroy() {
		// The store is reset and the receiver removed only if onResume registered it; the flag
		// write comes last and marks a normal exit for the next onCreate.
		this.deviceStore.disconnectAll();

		if (this.receiverRegistered) {
			unregisterReceiver(this.bleReceiver);
		}
		this.prefsEditor.putBoolean("ectrol.home.quit_normality", true);
		this.prefsEditor.commit();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the down event of the back key keeps the default back handling from closing the
		// screen on the first press.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			handleBackPress();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("wxf_connect_test", "onResume() ");

		// Refreshing first brings the list, navigation bar and panel in line with the store before
		// the receiver starts getting broadcasts.
		refreshControlView();
		// The receiver is registered on the first resume only, so later resumes do not add it
		// again, and removed in onDestroy while receiverRegistered is true.
		if (!this.receiverRegistered) {
			registerReceiver(this.bleReceiver, createIntentFilter());
			this.receiverRegistered = true;
		}
		// Unless skipRebind is set, each resume hands bleHandler to the BLE service so its
		// callbacks reach this activity; when the flag is set it is used up and this resume skips
		// the hand-over.
		if (!(skipRebind)) {
			if (this.bleService == null) {
				this.bleService = this.bleServiceHelper.getService();
			}
			if (this.bleService != null) {
				this.bleService.setCallbackHandler(this.bleHandler);
			}
		} else {
			skipRebind = false;
		}
		return;
	}
	

	/**
	 * 按下时开启定时器，松开或取消时停止定时器
	 */
	@Override
	public boolean onTouch(View v, MotionEvent ev) {

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The pressed view's id is stored before the timer check, so a second DOWN while the
			// timer runs changes the id, and the timer then stops only on UP or CANCEL from that
			// second view.
			touchedViewId = v.getId();
			Log.d("wxf_test_ontouch_event", "ACTION_DOWN");

			if (!touchTimerRunning) {
				// Timer(true) runs on a daemon thread that does not keep the process alive; the
				// task runs at once and then every 100 ms, so a one-second hold gives about ten
				// runs.
				touchTimer = new Timer(true);
				touchTimerTask = new MessageTimerTask(this);
				touchTimer.schedule(touchTimerTask, 0, 100);
				Log.d("wxf_test_ontouch_event", "线程开始");

				touchTimerRunning = true;
			}
			break;

		case MotionEvent.ACTION_UP:
			boolean sameView = (touchedViewId == v.getId());

			Log.d("wxf_test_ontouch_event", "ACTION_DOWN" + " + timerOn = "
					+ touchTimerRunning + " team = " + sameView);

			// Stopping cancels and purges the timer, cancels the task, clears both references and
			// resets touchTimerRunning, so the next DOWN builds a new Timer; a cancelled Timer
			// cannot be scheduled again.
			if ((touchTimerRunning) && (touchedViewId == v.getId())) {
				touchTimer.cancel();
				touchTimer.purge();
				touchTimer = null;
				touchTimerTask.cancel();
				Log.d("wxf_test_ontouch_event", "线程取消");

				touchTimerTask = null;
				touchTimerRunning = false;
			}

			break;

		case MotionEvent.ACTION_CANCEL:
			// Handled like ACTION_UP, so a gesture that ends in a cancel, for example one taken
			// over by a parent view, also stops the repeats.
			if ((touchTimerRunning) && (touchedViewId == v.getId())) {
				touchTimer.cancel();
				touchTimer.purge();
				touchTimer = null;
				touchTimerTask.cancel();
				touchTimerTask = null;
				touchTimerRunning = false;
			}
			break;

		case MotionEvent.ACTION_HOVER_ENTER:
		case MotionEvent.ACTION_HOVER_EXIT:
		case MotionEvent.ACTION_HOVER_MOVE:
		case MotionEvent.ACTION_MOVE:
			break;
		}
		return super.onTouchEvent(ev);

	}
}
