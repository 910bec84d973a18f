/*
 * Handles touches on keyboard keys: on press it sends the key picked by the view's tag to pressKey
 * with the shift value, and on release it hides the key popup.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.MotionEvent;
import android.view.View;

final class LetterKeyTouchListener implements View.OnTouchListener
{
  LetterKeyTouchListener(PasswordKeyboardActivity activity)
  {
    this.keyboard = activity;
  }

  public final boolean onTouch(View v, MotionEvent e)
  {
    switch (e.getAction())
    {
    case MotionEvent.ACTION_DOWN:
      // The tag must be an Integer index into digitKeys, because the cast throws on a missing or
      // non-Integer tag.
      int id = (Integer) v.getTag();
      PasswordKeyboardActivity.pressKey(keyboard, keyboard.digitKeys[id], PasswordKeyboardActivity.getShiftValue(keyboard));
      PasswordKeyboardActivity.updateKeyboard(keyboard);
      break;
    }

    if ((e.getAction() == MotionEvent.ACTION_UP) && (keyboard.popup.isShowing()))
    {
      keyboard.popup.dismiss();
    }
    // Returning false leaves the event unconsumed, so the view's own touch handling still runs.
    return false;
  }

  private PasswordKeyboardActivity keyboard;
}
