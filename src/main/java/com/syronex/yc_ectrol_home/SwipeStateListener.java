/*
 * Swipe open and close events are received, but both callbacks are empty, so swiping a row changes
 * no state here.
 */
package com.syronex.yc_ectrol_home;

import com.syronex.yc_ectrol.swipelistview.OnSwipeStateListener;

class SwipeStateListener
  implements OnSwipeStateListener
{
  final MainInterface mainInterface;

  SwipeStateListener(MainInterface paramMainInterface)
  {
    mainInterface = paramMainInterface;
  }

  @Override
  public void onSwipeClosed(int position)
  {
  }

  @Override
  public void onSwipeOpened(int position)
  {
  }
}
