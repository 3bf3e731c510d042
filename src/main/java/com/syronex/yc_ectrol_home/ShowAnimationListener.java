/*
 * Makes mainSancleShowView visible only when the show animation ends, so the view keeps its
 * earlier visibility while it runs; start and repeat do nothing.
 */
package com.syronex.yc_ectrol_home;

import android.view.View;
import android.view.animation.Animation;

class ShowAnimationListener implements Animation.AnimationListener {
  final MainInterface mainInterface;

  ShowAnimationListener(MainInterface paramMainInterface) {
    mainInterface = paramMainInterface;
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    mainInterface.mainSancleShowView.setVisibility(View.VISIBLE);
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }
}
