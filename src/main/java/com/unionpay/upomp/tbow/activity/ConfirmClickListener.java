/*
 * Ends the password keyboard on confirm: it returns result code 10 with an extra to the caller,
 * finishes the activity, then resets the static mode flags.
 */
package com.unionpay.upomp.tbow.activity;

import android.content.Intent;
import android.view.View;

final class ConfirmClickListener implements View.OnClickListener
{
  ConfirmClickListener(PasswordKeyboardActivity keyboardactivity)
  {
    keyboard = keyboardactivity;
  }

  public final void onClick(View v)
  {
    Intent i = new Intent();
    i.putExtra(PasswordKeyboardActivity.DateExtra, PasswordKeyboardActivity.DateExtra);
    keyboard.setResult(10, i);
    keyboard.finish();
    // These static flags outlive the finished activity, so the next keyboard can switch panels
    // again, because the letter and symbol panel listeners refuse while isCVN2Ok or isCardPW is
    // set.
    PasswordKeyboardActivity.isChangePasswordOk = true;
    PasswordKeyboardActivity.isCVN2Ok = false;
    PasswordKeyboardActivity.isCardPW = false;
    PasswordKeyboardActivity.updateKeyboard(keyboard);
  }

  private PasswordKeyboardActivity keyboard;
}
