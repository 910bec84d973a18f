/*
 * Asks the user to confirm before making the current card the default, through
 * CardManageActivity.showConfirmDialog.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;

final class SetDefaultCardClickListener implements View.OnClickListener
{
  SetDefaultCardClickListener(CardManageActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View v)
  {
    // UnbindBankClickListener passes byte 0 to this same dialog, so this byte is what separates
    // the two actions.
    CardManageActivity.showConfirmDialog(this.activity, "设置默认卡", "是否确认设置本卡为默认卡？", (byte) 1);
  }

  private CardManageActivity activity;
}
