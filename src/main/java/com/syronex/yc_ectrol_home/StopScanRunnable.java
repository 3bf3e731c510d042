/*
 * Stops an active LE scan through leScanCallback, which must be the callback the scan was started
 * with. It then clears scanning and updates the scan animation; with no scan running it only logs.
 */
package com.syronex.yc_ectrol_home;

import android.util.Log;

class StopScanRunnable
  implements Runnable
{
  final MainInterface mainInterface;

  StopScanRunnable(MainInterface paramMainInterface)
  {
    mainInterface = paramMainInterface;
  }

  @Override
  public void run()
  {
    if (mainInterface.scanning)
    {
      mainInterface.bluetoothAdapter.stopLeScan(mainInterface.leScanCallback);
      mainInterface.scanning = false;
      mainInterface.setScanAnimation(mainInterface.scanning);
    }
    Log.d("wxf_connect_test", "扫描结束 开始连接");
  }
}
