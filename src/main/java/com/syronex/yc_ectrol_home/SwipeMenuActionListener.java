/*
 * Handles swipe-menu buttons on a row. Button 0 connects the row's device on a type 0 menu and
 * disconnects it on a type 1 menu. Button 1 opens the unbind dialog for that address and position.
 * The method returns false in every case.
 */
package com.syronex.yc_ectrol_home;

import com.syronex.yc_ectrol.swipelistview.OnSwipeMenuActionListener;
import com.syronex.yc_ectrol.swipelistview.SwipeMenu;
import com.syronex.yc_ectrol_home.database.DeviceInfo;

class SwipeMenuActionListener
  implements OnSwipeMenuActionListener
{
  final MainInterface mainInterface;

  SwipeMenuActionListener(MainInterface paramMainInterface)
  {
    mainInterface = paramMainInterface;
  }

  @Override
  public boolean onMenuItemAction(int position, SwipeMenu menu, int buttonId)
  {
    DeviceInfo info = mainInterface.listItems.get(position);
    switch (buttonId) {
    case 0:
      switch (menu.getMenuType()) {
      case 0:
        mainInterface.bleServiceHelper.connectDevice(info.getAddress(), false);
        break;
      case 1:
        mainInterface.bleServiceHelper.disconnectDevice(info.getAddress());
      }
      break;
    case 1:
      mainInterface.showUnbindDialog(info.getAddress(), position);
    }
    return false;
  }
}
