/*
 * Flips the letter keyboard's case flag, then relabels every letter key and swaps the case toggle
 * image to match before refreshing the keyboard.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;

final class ToggleCaseClickListener implements View.OnClickListener
{
  ToggleCaseClickListener(PasswordKeyboardActivity keyboardactivity)
  {
    this.keyboard = keyboardactivity;
  }

  public final void onClick(View v)
  {
    // The flag is flipped first because the branches below read the new value: true shows
    // lowerLabels with the a1 image, and false shows upperLabels with the a2 image.
    keyboard.uppercase = !keyboard.uppercase;
    int caseImage;
    if (keyboard.uppercase)
    {
      caseImage = PasswordKeyboardActivity.getResourceId("drawable", "virtual_keyboard_btn_img_letter_a1");
      keyboard.caseToggle.setBackgroundResource(caseImage);
      // letterKeys and the label arrays share indices, so each label array must be at least as
      // long as letterKeys.
      for(int i = 0; i < keyboard.letterKeys.length; ++i)
        keyboard.letterKeys[i].setText(keyboard.lowerLabels[i]);
    }
    else
    {
      caseImage = PasswordKeyboardActivity.getResourceId("drawable", "virtual_keyboard_btn_img_letter_a2");
      keyboard.caseToggle.setBackgroundResource(caseImage);
      for(int i = 0; i < keyboard.letterKeys.length; ++i)
        keyboard.letterKeys[i].setText(keyboard.upperLabels[i]);
    }
    PasswordKeyboardActivity.updateKeyboard(keyboard);
  }

  private PasswordKeyboardActivity keyboard;
}
