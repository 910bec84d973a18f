/*
 * Switches the password keyboard to the symbol panel: it hides the digit and letter panels,
 * highlights the symbol tab and records panel 2.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;

final class ShowSpecialPanelClickListener implements View.OnClickListener
{
  ShowSpecialPanelClickListener(PasswordKeyboardActivity activity)
  {
    this.keyboard = activity;
  }

  public final void onClick(View v)
  {
    // This is skipped when panel 2 is already shown, or while isCVN2Ok or isCardPW is set, so
    // those modes stay off the symbol panel.
    if (keyboard.currentPanel == 2 || PasswordKeyboardActivity.isCVN2Ok || PasswordKeyboardActivity.isCardPW)
      return;

    keyboard.digitPanel.setVisibility(View.GONE);
    keyboard.letterPanel.setVisibility(View.GONE);
    keyboard.symbolPanel.setVisibility(View.VISIBLE);

    keyboard.digitTab.setBackgroundColor(PasswordKeyboardActivity.getNormalColor(keyboard));
    keyboard.letterTab.setBackgroundColor(PasswordKeyboardActivity.getNormalColor(keyboard));
    int fh_1 = PasswordKeyboardActivity.getResourceId("drawable", "virtual_keyboard_btn_img_type_on");
    keyboard.symbolTab.setBackgroundResource(fh_1);

    keyboard.currentPanel = 2;
    PasswordKeyboardActivity.updateKeyboard(keyboard);
  }

  private PasswordKeyboardActivity keyboard;
}
