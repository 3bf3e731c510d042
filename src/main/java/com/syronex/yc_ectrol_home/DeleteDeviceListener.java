/*
 * Confirms an unbind from a dialog: disconnects the device, deletes its stored record, removes its
 * row and refreshes the list and navigation bar.
 */
package com.syronex.yc_ectrol_home;

import android.content.DialogInterface;

class DeleteDeviceListener
  implements DialogInterface.OnClickListener
{
  final MainInterface mainInterface;
  private final String deviceAddress;
  private final int position;

  DeleteDeviceListener(MainInterface paramMainInterface, String deviceAddress, int position)
  {
    mainInterface = paramMainInterface;
    this.deviceAddress = deviceAddress;
    this.position = position;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    mainInterface.bleServiceHelper.disconnectDevice(deviceAddress);
    mainInterface.deviceStore.deleteDevice(deviceAddress);
    // The position is captured when the dialog is built, so it must still index the same row when
    // the button is pressed.
    mainInterface.listItems.remove(position);
    mainInterface.deviceAdapter.notifyDataSetChanged();
    mainInterface.updateNavigationBar();
    dialog.dismiss();
  }
}
