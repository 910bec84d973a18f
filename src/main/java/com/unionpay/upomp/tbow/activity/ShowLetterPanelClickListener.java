/*
 * Switches the password keyboard to the letter panel, highlights its tab, resets the letter case
 * display and records panel 1.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;

final class ShowLetterPanelClickListener implements View.OnClickListener
{
  ShowLetterPanelClickListener(PasswordKeyboardActivity activity)
  {
    this.keyboard = activity;
  }

  public final void onClick(View v)
  {
    // This is also ignored while the static isCVN2Ok or isCardPW flag is set, which keeps those
    // modes on the digit panel.
    if (keyboard.currentPanel == 1 || PasswordKeyboardActivity.isCVN2Ok || PasswordKeyboardActivity.isCardPW)
      return;

    keyboard.digitPanel.setVisibility(View.GONE);
    keyboard.letterPanel.setVisibility(View.VISIBLE);
    keyboard.symbolPanel.setVisibility(View.GONE);

    keyboard.digitTab.setBackgroundColor(PasswordKeyboardActivity.getNormalColor(keyboard));
    int zm_1 = PasswordKeyboardActivity.getResourceId("drawable", "virtual_keyboard_btn_img_type_on");
    keyboard.letterTab.setBackgroundResource(zm_1);
    keyboard.symbolTab.setBackgroundColor(PasswordKeyboardActivity.getNormalColor(keyboard));

    // uppercase true pairs with lowerLabels and the a1 image, the same pairing
    // ToggleCaseClickListener uses. When the flag is false the labels and image are reset, so the
    // letter panel always opens in the true state.
    if(!keyboard.uppercase)
    {
      int zm_2= PasswordKeyboardActivity.getResourceId("drawable", "virtual_keyboard_btn_img_letter_a1");
      keyboard.caseToggle.setBackgroundResource(zm_2);
      for(int i = 0; i < keyboard.letterKeys.length; ++i)
        keyboard.letterKeys[i].setText(keyboard.lowerLabels[i]);
    }
    keyboard.uppercase = true;

    keyboard.currentPanel = 1;
    PasswordKeyboardActivity.updateKeyboard(keyboard);
  }

  private PasswordKeyboardActivity keyboard;
}
