/*
 * When the hide animation ends, hides mainSancleAnimView, stops any animation on mainSanclePointer
 * and clears sancleOnPointer. The pointer state is therefore reset only after the animation has
 * fully run.
 */
package com.syronex.yc_ectrol_home;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener
  implements Animation.AnimationListener
{
  final MainInterface mainInterface;

  HideAnimationListener(MainInterface paramMainInterface)
  {
    mainInterface = paramMainInterface;
  }

  @Override
  public void onAnimationEnd(Animation animation)
  {
    mainInterface.mainSancleAnimView.setVisibility(View.GONE);
    mainInterface.mainSanclePointer.clearAnimation();
    mainInterface.sancleOnPointer = false;
  }

  @Override
  public void onAnimationRepeat(Animation animation)
  {
  }

  @Override
  public void onAnimationStart(Animation animation)
  {
  }
}
