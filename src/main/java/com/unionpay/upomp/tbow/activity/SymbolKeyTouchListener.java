/*
 * Handles touches on symbol keys: on press it calls pressKey with a value chosen by the key's tag
 * and refreshes the keyboard, and on release it hides the popup if shown.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.MotionEvent;
import android.view.View;

final class SymbolKeyTouchListener implements View.OnTouchListener
{
  SymbolKeyTouchListener(PasswordKeyboardActivity activity)
  {
    this.keyboard = activity;
  }

  public final boolean onTouch(View v, MotionEvent e)
  {
    switch (e.getAction())
    {
    case MotionEvent.ACTION_DOWN:
      int id = (Integer) v.getTag();
      // Tags 11 and 23 press with baseValue + extraValue and every other tag with baseValue; e.g.
      // tag 23 passes the sum, while tag 5 passes baseValue alone.
      if ((id == 11) || (id == 23))
      {
        PasswordKeyboardActivity.pressKey(keyboard, keyboard.symbolKeys[id], keyboard.baseValue + keyboard.extraValue);
      }
      else
      {
        PasswordKeyboardActivity.pressKey(keyboard, keyboard.symbolKeys[id], keyboard.baseValue);
      }
      PasswordKeyboardActivity.updateKeyboard(keyboard);
      break;
    }

    if ((e.getAction() == MotionEvent.ACTION_UP) && (keyboard.popup.isShowing()))
    {
      keyboard.popup.dismiss();
    }
    return false;
  }

  private PasswordKeyboardActivity keyboard;
}
