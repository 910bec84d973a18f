/*
 * On tap, clears the keyboard input first and refreshes second, so the refreshed display shows the
 * cleared state.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;

final class ResetClickListener implements View.OnClickListener
{
  ResetClickListener(PasswordKeyboardActivity activity)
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
