/*
 * Asks the user to confirm unlinking the current bank card, through
 * CardManageActivity.showConfirmDialog with byte 0.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;

final class UnbindBankClickListener implements View.OnClickListener
{
  UnbindBankClickListener(CardManageActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View v)
  {
    // The message shows the card's bank followed by panPrefix and panSuffix in brackets.
    CardManageActivity.showConfirmDialog(activity, "银行卡解除关联", "确认要解除关联？\n[" + CardManageActivity.card.getPanBank() + activity.panPrefix + activity.panSuffix + "]", (byte) 0);
  }

  private CardManageActivity activity;
}
