/*
 * Tapping a row connects the device if it is stored as disconnected; any other connect state opens
 * the type and name screen for that address.
 */
package com.syronex.yc_ectrol_home;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.syronex.yc_ectrol_home.database.DeviceInfo;

class ItemClickListener implements OnItemClickListener {
  final MainInterface mainInterface;

  ItemClickListener(MainInterface paramMainInterface) {
    mainInterface = paramMainInterface;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // The position indexes listItems directly, so that list must match the rows the adapter
      // shows.
      DeviceInfo info = mainInterface.listItems.get(position);
    if (info.getConnectState() == DeviceInfo.DISCONNECTED) {
      mainInterface.bleServiceHelper.connectDevice(info.getAddress(), false);
    } else {
    	mainInterface.openDeviceTypeSet(info.getAddress());
    }
  }
}
