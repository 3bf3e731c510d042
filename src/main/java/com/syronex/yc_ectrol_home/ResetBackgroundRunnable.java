/*
 * Sets MainInterface's backPressCount back to zero when run, so earlier back presses no longer
 * count.
 */
package com.syronex.yc_ectrol_home;

class ResetBackgroundRunnable implements Runnable {
  final MainInterface mainInterface;

  ResetBackgroundRunnable(MainInterface paramMainInterface) {
    mainInterface = paramMainInterface;
  }

  @Override
  public void run() {
    mainInterface.backPressCount = 0;
  }
}
