/*
 * Forwards each BLE scan hit to the UI thread as a ScanResultRunnable carrying the device and its
 * RSSI; the scan record bytes are not passed on.
 */
package com.syronex.yc_ectrol_home;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class BleScanCallback
  implements BluetoothAdapter.LeScanCallback
{
  final MainInterface mainInterface;

  BleScanCallback(MainInterface paramMainInterface)
  {
    mainInterface = paramMainInterface;
  }

  @Override
  public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord)
  {
    mainInterface.runOnUiThread(new ScanResultRunnable(this, device, rssi));
  }
}
