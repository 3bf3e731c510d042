/*
 * Runs on the UI thread for one scan hit and decides whether the device joins the scan list. Only
 * names containing ute-n6 or da1458, in any letter case, are considered. The stored connected and
 * disconnected sets are reloaded from DeviceDao, and an RSSI limit is chosen by whether the
 * address is already bound. An unbound device with a strong enough signal that is not yet listed
 * and fits within listLimit is added to bluetoothDevices, followed by addScannedDevices and
 * updateList.
 */
package com.syronex.yc_ectrol_home;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.syronex.yc_ectrol_home.database.DeviceInfo;

class ScanResultRunnable
  implements Runnable
{
  final BleScanCallback scanCallback;
  private final BluetoothDevice device;
  private final int rssi;

  ScanResultRunnable(BleScanCallback scanCallback, BluetoothDevice device, int rssi)
  {
    this.scanCallback = scanCallback;
    this.device = device;
    this.rssi = rssi;
  }

  @Override
  public void run()
  {
    Log.d("wxf_connect_test", "scanle device" + device.getName());

    // BLE RSSI is negative dBm, so its absolute value grows as the signal weakens. For example,
    // -60 gives 60, which passes a limit of 70.
    int absRssi = Math.abs(rssi);
    if ((device.getName() != null)
        && ((device.getName().toLowerCase().contains("ute-n6")) || (device.getName().toLowerCase().contains("da1458")))) {
      Log.d("wxf_connect_scan", "scanle device" + device.getName());

      if (scanCallback.mainInterface.deviceStore != null) {
        scanCallback.mainInterface.connectedDevices = scanCallback.mainInterface.deviceStore
            .queryByConnectState(DeviceInfo.CONNECTED);
        scanCallback.mainInterface.disconnectedDevices = (scanCallback.mainInterface.deviceStore
            .queryByConnectState(DeviceInfo.DISCONNECTED));
      }
      // Bound here means only that the address is among the stored disconnected devices; stored
      // connected devices are not checked.
      boolean isBind = false;
      for (int i1 = 0; i1 < scanCallback.mainInterface.disconnectedDevices.size(); i1++) {
        if (scanCallback.mainInterface.disconnectedDevices.get(i1).getAddress()
            .equals(device.getAddress())) {
          isBind = true;
        }
      }

      // With four or more stored connected devices the hit is dropped before any list change.
      if (scanCallback.mainInterface.connectedDevices.size() > 3) {
        Log.d("wxf_connect_scan",
            " dbBleDevices.size()>3 "
                + scanCallback.mainInterface.connectedDevices.size());
        return;
      }

      // rssiLimit is static on MainInterface, so this overwrites the value for every later reader.
      if (isBind) {
        MainInterface.rssiLimit = scanCallback.mainInterface.boundRssiLimit;
      } else {
        MainInterface.rssiLimit = scanCallback.mainInterface.unboundRssiLimit;
      }

      Log.d("wxf_connect_scan", " isBind =  " + isBind);
      if ((!isBind)
          && (absRssi < MainInterface.rssiLimit)) {
        // When both lists are empty the device is added without the duplicate and listLimit
        // checks.
        if (scanCallback.mainInterface.bluetoothDevices.size() == 0
            && scanCallback.mainInterface.connectedDevices.size() == 0) { // 列表空时可以加入
          scanCallback.mainInterface.bluetoothDevices.add(device);
          scanCallback.mainInterface.addScannedDevices();
          scanCallback.mainInterface.updateList();
        } else {
          // The limit counts scan hits plus connected devices. For example, with listLimit 5 and
          // two of each, one more device fits.
          if (scanCallback.mainInterface.bluetoothDevices.size()
              + scanCallback.mainInterface.connectedDevices.size()
              < scanCallback.mainInterface.listLimit) {
            boolean alreadyListed = false;
            for (int i1 = 0; i1 < scanCallback.mainInterface.bluetoothDevices
                .size(); i1++) {
              if (scanCallback.mainInterface.bluetoothDevices.get(i1)
                  .getAddress().equals(device.getAddress())) {
                alreadyListed = true;
              }
            }
            for (int i1 = 0; i1 < scanCallback.mainInterface.connectedDevices
                .size(); i1++) {
              if (scanCallback.mainInterface.connectedDevices.get(i1)
                  .getAddress().equals(device.getAddress())) {
                alreadyListed = true;
              }
            }
            if (!alreadyListed) {
              // 当在list和scan中都没有该设备时，加入，若有的话，放弃，already added
              scanCallback.mainInterface.bluetoothDevices.add(device);
              scanCallback.mainInterface.addScannedDevices();
              scanCallback.mainInterface.updateList();
              Log.d("wxf_connect_test", "scanle device" + device.getAddress());
            }
          }
        }
      }

      Log.d("wxf_connect_scan", " mLeDevices.size =  "
          + scanCallback.mainInterface.bluetoothDevices.size());
    }
  }
}
