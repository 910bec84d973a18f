/*
 * Closes the options screen on tap by calling the static OptionsActivity.dismissOptions with the
 * activity it was built for.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;

final class CloseOptionsClickListener implements View.OnClickListener
{
  CloseOptionsClickListener(OptionsActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View v)
  {
    OptionsActivity.dismissOptions(activity);
  }

  private OptionsActivity activity;
}
