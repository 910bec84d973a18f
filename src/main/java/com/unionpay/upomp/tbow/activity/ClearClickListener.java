/*
 * On tap, empties the password keyboard's input and then calls updateKeyboard, so the refresh sees
 * the emptied input.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;

final class ClearClickListener implements View.OnClickListener
{
  ClearClickListener(PasswordKeyboardActivity keyboardactivity)
  {
    this.keyboard = keyboardactivity;
  }

  public final void onClick(View v)
  {
    PasswordKeyboardActivity.clearInput(keyboard);
    PasswordKeyboardActivity.updateKeyboard(keyboard);
  }

  private PasswordKeyboardActivity keyboard;
}
