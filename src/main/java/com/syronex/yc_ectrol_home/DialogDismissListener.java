/*
 * Dialog button handler that only dismisses the dialog; it holds a MainInterface reference but
 * touches nothing else.
 */
package com.syronex.yc_ectrol_home;

import android.content.DialogInterface;

class DialogDismissListener
  implements DialogInterface.OnClickListener
{
  final MainInterface mainInterface;

  DialogDismissListener(MainInterface paramMainInterface)
  {
    mainInterface = paramMainInterface;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
