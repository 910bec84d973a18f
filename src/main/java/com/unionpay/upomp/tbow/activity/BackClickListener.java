/*
 * Forwards a tap on its view to the host activity's back handler, so the button acts like a back
 * press.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;

final class BackClickListener implements View.OnClickListener
{
  BackClickListener(HostActivity weex)
  {
    this.activity = weex;
  }

  public final void onClick(View v)
  {
    activity.backHandler.onMyBackPressed();
  }

  private HostActivity activity;
}
