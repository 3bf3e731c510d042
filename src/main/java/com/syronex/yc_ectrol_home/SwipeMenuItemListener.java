package com.syronex.yc_ectrol_home;

import com.syronex.yc_ectrol.swipelistview.OnSwipeMenuItemClickListener;
import com.syronex.yc_ectrol.swipelistview.SwipeMenu;

/**
 * Routes a menu tap by menu type: 0 goes to the primary handler and 1 to the secondary one.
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
      mainInterface.onPrimaryMenuItem(menu);
      break;
    case 1:
      mainInterface.onSecondaryMenuItem(menu);
    }
  }
}
