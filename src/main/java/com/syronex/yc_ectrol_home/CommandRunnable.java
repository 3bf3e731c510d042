/*
 * Sends command code 83 to the currently selected device through the service helper each time it
 * is run.
 */
package com.syronex.yc_ectrol_home;

class CommandRunnable
  implements Runnable
{
  final MainInterface mainInterface;

  CommandRunnable(MainInterface paramMainInterface)
  {
    mainInterface = paramMainInterface;
  }

  @Override
  public void run()
  {
    mainInterface.bleServiceHelper.sendCommand(MainInterface.selectedDeviceAddress, 83);
  }
}
