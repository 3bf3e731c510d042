/*
 * Turns touch messages into device commands and stores each message's data bundle on
 * MainInterface. Only while touchTimerRunning is set does the message code, a control button id,
 * choose a command code sent to the selected device. Nothing is sent when the selected address is
 * empty or when the id matches no case. Several buttons share a code, and the same direction maps
 * to different codes on different device types.
 */
package com.syronex.yc_ectrol_home;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.syronex.ectrl_home.R;

 class TouchMessageHandler extends Handler {
  final MainInterface mainInterface;

  TouchMessageHandler(MainInterface paramMainInterface) {
    mainInterface = paramMainInterface;
  }

  @Override
  public void handleMessage(Message msg) {
    mainInterface.messageData = msg.getData();
    // Messages that arrive once touchTimerRunning is false are dropped, including any still queued
    // from before the flag was cleared.
    if (mainInterface.touchTimerRunning) {
      Log.d("wxf_test_touch", "touch");

      switch (msg.what) {
      // Code by button: 4 for bed left, other-foot right up and chair up; 6 for curtain left,
      // chair left, other-foot left up, bed on and sofa up; 7 for bed right, other-foot right down
      // and chair down; 9 for curtain right, chair right, other-foot left down, bed down and sofa
      // down.
      case R.id.tc_bed_left_button:
        // Each case repeats the empty-address check, so a new case needs the same check or it will
        // send to an empty address.
        if (!MainInterface.selectedDeviceAddress.equals("")) {
          mainInterface.bleServiceHelper.sendCommand(MainInterface.selectedDeviceAddress, 4);
        }
        break;
      case R.id.tc_curtain_left_button:
        if (!MainInterface.selectedDeviceAddress.equals("")) {
          mainInterface.bleServiceHelper.sendCommand(MainInterface.selectedDeviceAddress, 6);
        }
        break;
      case R.id.tc_chair_left_button:
        if (!MainInterface.selectedDeviceAddress.equals("")) {
          mainInterface.bleServiceHelper.sendCommand(MainInterface.selectedDeviceAddress, 6);
        }
        break;
      case R.id.tc_other_foot_left_up_bt:
        if (!MainInterface.selectedDeviceAddress.equals("")) {
          mainInterface.bleServiceHelper.sendCommand(MainInterface.selectedDeviceAddress, 6);
        }
        break;
      // Bed right sends 7 while curtain right and chair right send 9, so a side does not share one
      // code across device types.
      case R.id.tc_bed_right_button:
        if (!MainInterface.selectedDeviceAddress.equals("")) {
          mainInterface.bleServiceHelper.sendCommand(MainInterface.selectedDeviceAddress, 7);
        }
        break;
      case R.id.tc_curtain_right_button:
        if (!MainInterface.selectedDeviceAddress.equals("")) {
          mainInterface.bleServiceHelper.sendCommand(MainInterface.selectedDeviceAddress, 9);
        }
        break;
      case R.id.tc_chair_right_button:
        if (!MainInterface.selectedDeviceAddress.equals("")) {
          mainInterface.bleServiceHelper.sendCommand(MainInterface.selectedDeviceAddress, 9);
        }
        break;
      case R.id.tc_other_foot_left_down_bt:
        if (!MainInterface.selectedDeviceAddress.equals("")) {
          mainInterface.bleServiceHelper.sendCommand(MainInterface.selectedDeviceAddress, 9);
        }
        break;
      case R.id.tc_bed_on_button:
        if (!MainInterface.selectedDeviceAddress.equals("")) {
          mainInterface.bleServiceHelper.sendCommand(MainInterface.selectedDeviceAddress, 6);
        }
        break;
      case R.id.tc_other_foot_right_up_bt:
        if (!MainInterface.selectedDeviceAddress.equals("")) {
          mainInterface.bleServiceHelper.sendCommand(MainInterface.selectedDeviceAddress, 4);
        }
        break;
      case R.id.tc_chair_up_button:
        if (!MainInterface.selectedDeviceAddress.equals("")) {
          mainInterface.bleServiceHelper.sendCommand(MainInterface.selectedDeviceAddress, 4);
        }
        break;
      case R.id.tc_sofa_up_button:
        if (!MainInterface.selectedDeviceAddress.equals("")) {
          mainInterface.bleServiceHelper.sendCommand(MainInterface.selectedDeviceAddress, 6);
        }
        break;
      case R.id.tc_bed_down_button:
        if (!MainInterface.selectedDeviceAddress.equals("")) {
          mainInterface.bleServiceHelper.sendCommand(MainInterface.selectedDeviceAddress, 9);
        }
        break;
      case R.id.tc_other_foot_right_down_bt:
        if (!MainInterface.selectedDeviceAddress.equals("")) {
          mainInterface.bleServiceHelper.sendCommand(MainInterface.selectedDeviceAddress, 7);
        }
        break;
      case R.id.tc_chair_down_button:
        if (!MainInterface.selectedDeviceAddress.equals("")) {
          mainInterface.bleServiceHelper.sendCommand(MainInterface.selectedDeviceAddress, 7);
        }
        break;
      case R.id.tc_sofa_down_button:
        if (!MainInterface.selectedDeviceAddress.equals("")) {
          mainInterface.bleServiceHelper.sendCommand(MainInterface.selectedDeviceAddress, 9);
        }
      }
    }
  }
}
