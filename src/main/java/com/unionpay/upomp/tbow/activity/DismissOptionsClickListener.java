/*
 * Closes the options screen on tap through OptionsActivity.dismissOptions, the same call
 * CloseOptionsClickListener makes.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;

final class DismissOptionsClickListener implements View.OnClickListener
{
  DismissOptionsClickListener(OptionsActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View v)
  {
    OptionsActivity.dismissOptions(activity);
  }

  private OptionsActivity activity;
}
