/*
 * Handles touches on keys indexed into letterKeys: on press it calls pressKey with a value chosen
 * by the key's tag and refreshes the keyboard, and on release it hides the popup if shown.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.MotionEvent;
import android.view.View;

final class NumberKeyTouchListener implements View.OnTouchListener
{
  NumberKeyTouchListener(PasswordKeyboardActivity ko)
  {
    this.keyboard = ko;
  }

  public final boolean onTouch(View v, MotionEvent event)
  {
    switch (event.getAction())
    {
    case MotionEvent.ACTION_DOWN:
      int id = (Integer) v.getTag();
      // Tags 9 and 18 press with baseValue + extraValue and every other tag with baseValue alone;
      // e.g. tag 9 passes the sum, while tag 4 passes only baseValue.
      if ((id == 9) || (id == 18))
      {
        PasswordKeyboardActivity.pressKey(keyboard, keyboard.letterKeys[id], keyboard.baseValue + keyboard.extraValue);
      }
      else
      {
        PasswordKeyboardActivity.pressKey(keyboard, keyboard.letterKeys[id], keyboard.baseValue);
      }
      PasswordKeyboardActivity.updateKeyboard(keyboard);
      break;
    }

    if ((event.getAction() == MotionEvent.ACTION_UP) && (keyboard.popup.isShowing()))
    {
      keyboard.popup.dismiss();
    }
    return false;
  }

  private PasswordKeyboardActivity keyboard;
}
