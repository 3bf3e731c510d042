/*
 * Reacts to broadcasts about GATT links, service binding and adapter state, and keeps
 * MainInterface's scan list, selected device and scanning flag in step with them. Connect and
 * disconnect both drop the address from the scan set and rebuild the list. A lost link to the
 * selected device while another layout is showing returns to layout 0 and clears the selection.
 */
package com.syronex.yc_ectrol_home;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.syronex.ectrl_home.R;

class BluetoothStateReceiver extends BroadcastReceiver {
  final MainInterface mainInterface;

  BluetoothStateReceiver(MainInterface paramMainInterface) {
    mainInterface = paramMainInterface;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    if ("bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
      String address = intent.getStringExtra("Device_Address");
      if (address != null) {
        Log.d("wxf_connect_test", "receiver_address = " + address);
        // The linked device is removed from the scan results before updateList rebuilds the rows.
        mainInterface.removeScanDevice(address);
      }
      Log.d("wxf_connect_test", "ACTION_GATT_CONNECTED   接收更新通知 ScanDevices.size = "
          + mainInterface.scanDevices.size());
      mainInterface.updateList();
    } else if ("bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
      String address = intent.getStringExtra("Device_Address");
      if (address != null) {
        mainInterface.removeScanDevice(address);
      }
      mainInterface.updateList();
      // A null address never equals the selection, so the selection is kept when the broadcast has
      // no address. The reset runs only when the lost device is the selected one and the current
      // layout is not home_control_layout.
      if ((MainInterface.selectedDeviceAddress.equals(address))
          && (mainInterface.currentLayoutId != R.id.home_control_layout)) {
        mainInterface.showControlLayout(0);
        mainInterface.navRadioZero.setChecked(true);
        MainInterface.selectedDeviceAddress = "";
      }
    } else if ("bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
    } else if ("bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
    } else if ("bluetooth.le.ACTION_GATT_FAILURE".equals(action)) {
      mainInterface.updateList();
    } else if ("bluetooth.le.ACTION_SERVICEBIND".equals(action)) {
      if (mainInterface.bleService == null) {
        // The service is fetched only on the first bind broadcast, but the handler is attached on
        // every one so later service events reach bleHandler.
        mainInterface.bleService = mainInterface.bleServiceHelper.getService();
      }
      mainInterface.bleService.setCallbackHandler(mainInterface.bleHandler);
    } else if (action.equals("bluetooth.le.ACTION_BLUETOOTH_RESTART")) {
      // Any exception from enabling the adapter is swallowed, and setScanning(true) is then
      // skipped.
      try {
        if (!mainInterface.bluetoothAdapter.isEnabled()) {
          mainInterface.bluetoothAdapter.enable();
        }
        mainInterface.setScanning(true);
      } catch (Exception localException) {
      }
    } else if ((action.equals(BluetoothAdapter.ACTION_STATE_CHANGED))
        && (!mainInterface.bluetoothAdapter.isEnabled()) && (mainInterface.scanning)) {
      mainInterface.setScanning(false);
    }
  }
}
