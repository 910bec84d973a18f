// Stand-in for the UnionPay UPOMP plugin's card list screen, which no registry serves: OpenNextActivityClickListener starts it; the plugin is not rebuilt, so it lists no card.
package com.unionpay.upomp.tbow.activity;

import android.app.Activity;

public class CardListActivity extends Activity {
}
