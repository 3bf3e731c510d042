package com.syronex.yc_ectrol_home;

import com.syronex.yc_ectrol.swipelistview.OnSwipeMenuItemClickListener;
import com.syronex.yc_ectrol.swipelistview.SwipeMenu;

/**
 * Fills each row's swipe menu by its type: 0 (not connected) gets the switch-on menu and 1
 * (connected) the switch-off one.
 */
class SwipeMenuItemListener
  implements OnSwipeMenuItemClickListener
{
  final MainInterface mainInterface;

  SwipeMenuItemListener(MainInterface paramMainInterface)
  {
    mainInterface = paramMainInterface;
  }

  @Override
  public void onMenuItemClick(SwipeMenu menu)
  {
    switch (menu.getMenuType()) {
    case 0:
      mainInterface.createSwitchOnMenu(menu);
      break;
    case 1:
      mainInterface.createSwitchOffMenu(menu);
    }
  }
}
