/*
 * A long press shows a short toast with the row position, for example "2 long click". Returning
 * false leaves the event unconsumed, so the list can still treat it as an ordinary click.
 */
package com.syronex.yc_ectrol_home;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Toast;

class ItemLongClickListener implements OnItemLongClickListener {
  final MainInterface mainInterface;

  ItemLongClickListener(MainInterface paramMainInterface) {
    mainInterface = paramMainInterface;
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    Toast.makeText(mainInterface.getApplicationContext(),
        position + " long click", Toast.LENGTH_SHORT).show();
    return false;
  }
}
