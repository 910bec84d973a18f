/*
 * Passes a tap on its view to the static BindCardActivity.clearBinding, using the activity given
 * at construction.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;

final class ClearBindingClickListener implements View.OnClickListener
{
  ClearBindingClickListener(BindCardActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View v)
  {
    BindCardActivity.clearBinding(activity);
  }

  private BindCardActivity activity;
}
