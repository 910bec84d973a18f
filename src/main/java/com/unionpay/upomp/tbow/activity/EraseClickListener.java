/*
 * On tap, calls clearInput and then updateKeyboard, the same two steps as ClearClickListener and
 * ResetClickListener.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;

final class EraseClickListener implements View.OnClickListener
{
  EraseClickListener(PasswordKeyboardActivity activity)
  {
    this.keyboard = activity;
  }

  public final void onClick(View v)
  {
    PasswordKeyboardActivity.clearInput(keyboard);
    PasswordKeyboardActivity.updateKeyboard(keyboard);
  }

  private PasswordKeyboardActivity keyboard;
}
