/*
 * Validates the card info form on tap, takes the card number from whichever number field is in
 * use, and submits it.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;

final class SubmitCardInfoClickListener implements View.OnClickListener
{
  SubmitCardInfoClickListener(CardInfoActivity cardinfoactivity)
  {
    activity = cardinfoactivity;
  }

  public final void onClick(View v)
  {
    if (CardInfoActivity.isInputValid(activity))
    {
      // fieldGroup's visibility decides the source: when it is visible the number comes from
      // numberField, otherwise from altNumberField. Either way the text is stored in cardNumber
      // before submitCardInfo runs.
      if (activity.fieldGroup.getVisibility() == View.VISIBLE)
      {
        activity.cardNumber = activity.numberField.getText().toString();
        CardInfoActivity.submitCardInfo(activity);
      }
      else
      {
        activity.cardNumber = activity.altNumberField.getText().toString();
        CardInfoActivity.submitCardInfo(activity);
      }
    }
  }

  private CardInfoActivity activity;
}
