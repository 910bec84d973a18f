/*
 * Switches the password keyboard to the digit panel: it shows that panel, hides the other two,
 * highlights the digit tab, reshuffles the digit keys and records panel 0.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;

final class ShowDigitPanelClickListener implements View.OnClickListener
{
  ShowDigitPanelClickListener(PasswordKeyboardActivity activity)
  {
    this.keyboard = activity;
  }

  public final void onClick(View v)
  {
    // currentPanel 0 is the digit panel, so a tap while it is already shown does nothing and the
    // keys are not reshuffled.
    if (keyboard.currentPanel == 0)
      return;

    keyboard.digitPanel.setVisibility(View.VISIBLE);
    keyboard.letterPanel.setVisibility(View.GONE);
    keyboard.symbolPanel.setVisibility(View.GONE);

    int dj_1 = PasswordKeyboardActivity.getResourceId("drawable", "virtual_keyboard_btn_img_type_on");
    keyboard.digitTab.setBackgroundResource(dj_1);
    keyboard.letterTab.setBackgroundColor(PasswordKeyboardActivity.getNormalColor(keyboard));
    keyboard.symbolTab.setBackgroundColor(PasswordKeyboardActivity.getNormalColor(keyboard));

    // The digit keys get a new order each time the digit panel is entered from another panel.
    keyboard.shuffleDigitKeys();

    keyboard.currentPanel = 0;
    PasswordKeyboardActivity.updateKeyboard(keyboard);
  }

  private PasswordKeyboardActivity keyboard;
}
