/*
 * Lets the user pick a type and a name for one stored device, identified by the Device_Address
 * intent extra. onCreate loads the current type from DeviceDao, and initViews highlights that type
 * and prefills its default name. Each label click swaps the hint image, the name and the
 * highlight. Confirm writes the name and type back and closes the screen. Type codes map to labels
 * as 1 chair, 2 sofa, 3 bed, 4 curtain and 5 other, and -1 is shown as chair.
 */
package com.syronex.yc_ectrol_home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syronex.ectrl_home.R;
import com.syronex.yc_ectrol_home.database.DeviceDao;
import com.syronex.yc_ectrol_home.service.BleServiceHelper;

public class DeviceTypeSetActivity extends Activity implements OnClickListener {
	private TextView bedText, chairText, curtainText, sofaText, otherText;
	private DeviceDao deviceStore;
	/**
	 * Empty until onCreate reads the extra; it is the key for every DeviceDao read and write in
	 * this class.
	 */
	private String deviceAddress = "";
	private ImageView confirmButton, hintImage, deleteButton; 
	/**
	 * Holds the type code that confirm saves. If no label is clicked, the loaded value is saved
	 * unchanged, including -1.
	 */
	private int typeIndex = 0;
	private EditText nameEdit;
    private BleServiceHelper bleServiceHelper;
	/**
	 * View-specific Functions
	 */

	// 设备类型
	private void initViews() {
		confirmButton = (ImageView) findViewById(R.id.type_pick_confirm);
		confirmButton.setOnClickListener(this);
		
		deleteButton = (ImageView) findViewById(R.id.type_pick_delete);
		deleteButton.setOnClickListener(this);
		
		
		hintImage = (ImageView) findViewById(R.id.type_pick_hint);
		chairText = (TextView) findViewById(R.id.type_pick_chair_text);
		bedText = (TextView) findViewById(R.id.type_pick_bed_text);
		curtainText = (TextView) findViewById(R.id.type_pick_curtain_text);
		sofaText = (TextView) findViewById(R.id.type_pick_sofa_text);
		otherText = (TextView) findViewById(R.id.type_pick_other_text);
		chairText.setOnClickListener(this);
		bedText.setOnClickListener(this);
		curtainText.setOnClickListener(this);
		sofaText.setOnClickListener(this);
		otherText.setOnClickListener(this);
		
		
		nameEdit = (EditText) findViewById(R.id.type_pick_name_et);
		
		// 读取当前类型
		switch (typeIndex) {
		case 1:
			hintImage.setImageResource(R.drawable.type_pick_hint_chair);
			chairText.setTextColor(getResources().getColor(R.color.type_pick_view_mark_text_color_green));
			nameEdit.setText(getString(R.string.yc_home_chair));
			break;
		case 3:
			hintImage.setImageResource(R.drawable.type_pick_hint_bed);
			bedText.setTextColor(getResources().getColor(R.color.type_pick_view_mark_text_color_green));
			nameEdit.setText(getString(R.string.yc_home_bed));
			break;
		case 4:
			hintImage.setImageResource(R.drawable.type_pick_hint_curtain);
			curtainText.setTextColor(getResources().getColor(R.color.type_pick_view_mark_text_color_green));
			nameEdit.setText(getString(R.string.yc_home_curtain));
			break;
		case 2:
			hintImage.setImageResource(R.drawable.type_pick_hint_sofa);
			sofaText.setTextColor(getResources().getColor(R.color.type_pick_view_mark_text_color_green));
			nameEdit.setText(getString(R.string.yc_home_sofa));
			break;
		case 5:
			hintImage.setImageResource(R.drawable.type_pick_hint_other);
			otherText.setTextColor(getResources().getColor(R.color.type_pick_view_mark_text_color_green));
			nameEdit.setText(getString(R.string.yc_home_other));
			break;
		case -1:
			hintImage.setImageResource(R.drawable.type_pick_hint_chair);
			chairText.setTextColor(getResources().getColor(R.color.type_pick_view_mark_text_color_green));
			nameEdit.setText(getString(R.string.yc_home_chair));
			break;
		}
	}
	/**
	 * Turns the previous label gray by reading typeIndex, then turns the new one green by index.
	 * Callers must therefore set typeIndex only after this call, as onClick does. For example,
	 * going from bed to sofa, typeIndex 3 grays bedText and index 2 turns sofaText green.
	 */
	private void updateTypeColors(int index) {
		switch (typeIndex) {
		case -1:
		case 1:
			chairText.setTextColor(getResources().getColor(R.color.type_pick_view_text_color_gray));
			break;
		case 3:
			bedText.setTextColor(getResources().getColor(R.color.type_pick_view_text_color_gray));
			break;
		case 4:
			curtainText.setTextColor(getResources().getColor(R.color.type_pick_view_text_color_gray));
			break;
		case 2:
			sofaText.setTextColor(getResources().getColor(R.color.type_pick_view_text_color_gray));
			break;
		case 5:
			otherText.setTextColor(getResources().getColor(R.color.type_pick_view_text_color_gray));
		}
		switch (index) {
		case 1:
			chairText.setTextColor(getResources().getColor(R.color.type_pick_view_mark_text_color_green));
			break;
		case 3:
			bedText.setTextColor(getResources().getColor(R.color.type_pick_view_mark_text_color_green));
			break;
		case 4:
			curtainText.setTextColor(getResources().getColor(R.color.type_pick_view_mark_text_color_green));
			break;
		case 2:
			sofaText.setTextColor(getResources().getColor(R.color.type_pick_view_mark_text_color_green));
			break;
		case 5:
			otherText.setTextColor(getResources().getColor(R.color.type_pick_view_mark_text_color_green));
		}
	}

	/**
	 * 触摸、按压监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.type_pick_confirm:
			// A blank entry is replaced by the text unknow before saving. The name is written
			// before the type, both under the address read in onCreate, and finish runs after both
			// writes.
			String name = nameEdit.getText().toString();

			if (name.equals(""))
				name = "unknow";
			deviceStore.updateName(deviceAddress, name);
			deviceStore.updateDeviceType(deviceAddress, typeIndex);
			finish();
			break;
		// This button only closes the screen. Nothing is written, so the stored name and type stay
		// as they were.
		case R.id.type_pick_delete:
			finish();
			break;
		// Choosing any type replaces the typed name with that type's default name, so a custom
		// name has to be entered after the type is picked.
		case R.id.type_pick_chair_text:
			hintImage.setImageResource(R.drawable.type_pick_hint_chair);
			nameEdit.setText(getString(R.string.yc_home_chair));
			updateTypeColors(1);
			typeIndex = 1;
			break;
		case R.id.type_pick_sofa_text:
			hintImage.setImageResource(R.drawable.type_pick_hint_sofa);
			nameEdit.setText(getString(R.string.yc_home_sofa));
			updateTypeColors(2);
			typeIndex = 2;
			break;
		case R.id.type_pick_bed_text:
			hintImage.setImageResource(R.drawable.type_pick_hint_bed);
			nameEdit.setText(getString(R.string.yc_home_bed));
			updateTypeColors(3);
			typeIndex = 3;
			break;
		case R.id.type_pick_curtain_text:
			hintImage.setImageResource(R.drawable.type_pick_hint_curtain);
			nameEdit.setText(getString(R.string.yc_home_curtain));
			updateTypeColors(4);
			typeIndex = 4;
			break;
		case R.id.type_pick_other_text:
			hintImage.setImageResource(R.drawable.type_pick_hint_other);
			nameEdit.setText(getString(R.string.yc_home_other));
			updateTypeColors(5);
			typeIndex = 5;
			break;
		}
	}

	/**
	 * Create/Resume
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_type_set_layout);
		// 读取要设置的设备
		deviceAddress = getIntent().getStringExtra("Device_Address");
		if (deviceAddress.equals(""))
			finish();
		// 数据库
		deviceStore = new DeviceDao(this);
		bleServiceHelper = BleServiceHelper.getInstance(this);

		// 读取原类型
		typeIndex = deviceStore.getDeviceType(deviceAddress);
		// 布局
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
