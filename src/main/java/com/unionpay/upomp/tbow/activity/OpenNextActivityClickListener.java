/*
 * On tap, starts CardListActivity from the card info screen, then marks that activity as
 * navigating with setNavigating(true).
 */
package com.unionpay.upomp.tbow.activity;

import android.content.Intent;
import android.view.View;

final class OpenNextActivityClickListener implements View.OnClickListener
{
  OpenNextActivityClickListener(CardInfoActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View v)
  {
    Intent in = new Intent(activity, CardListActivity.class);
    activity.startActivity(in);
    CardInfoActivity.setNavigating(activity, true);
  }

  private CardInfoActivity activity;
}
