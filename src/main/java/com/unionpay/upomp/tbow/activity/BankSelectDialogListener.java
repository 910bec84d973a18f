/*
 * Records the bank picked in a list dialog on the dialog's owner activity, then closes the dialog.
 */
package com.unionpay.upomp.tbow.activity;

import android.content.DialogInterface;

final class BankSelectDialogListener implements DialogInterface.OnClickListener
{
  BankSelectDialogListener(CardSelectDialog dialog)
  {
    this.dialog = dialog;
  }

  public final void onClick(DialogInterface d, int which)
  {
    // The tapped row position is also used as the index into OptionsActivity.TYPES, so the row
    // order must match that array.
    dialog.owner.bankIndex = which;
    dialog.owner.bankTextView.setText("**");
    dialog.owner.bankCode = OptionsActivity.TYPES[which];
    d.dismiss();
  }

  private CardSelectDialog dialog;
}
