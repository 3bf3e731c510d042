/*
 * Handles messages on the looper it was created on, storing each message's data bundle on
 * MainInterface. Code 35 refreshes the device list. Code 33 starts a blink animation on
 * otherHeatHint, and code 34 clears that animation.
 */
package com.syronex.yc_ectrol_home;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.syronex.ectrl_home.R;

class HeatMessageHandler extends Handler {
  final MainInterface mainInterface;

  HeatMessageHandler(MainInterface paramMainInterface) {
    mainInterface = paramMainInterface;
  }

  @Override
  public void handleMessage(Message msg) {
    mainInterface.messageData = msg.getData();
    switch (msg.what) {
    case 35:
      mainInterface.updateList();
      Log.d("wxf_connect_test", "UpdateSignalHandler   接收更新通知");
      break;
    case 33:
      Log.d("wxf_connect_test", "加热成功");
      // The blink starts only while other_control_layout is current, whereas code 34 clears it
      // whatever layout is showing.
      if (mainInterface.currentLayoutId == R.id.other_control_layout) {
        mainInterface.otherHeatHint
            .startAnimation(mainInterface.createBlinkAnimation());
      }
      break;
    case 34:
      Log.d("wxf_connect_test", "加热失败");
      mainInterface.otherHeatHint.clearAnimation();
      break;
    }
  }
}
