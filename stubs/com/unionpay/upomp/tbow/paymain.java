// Stand-in for the UnionPay UPOMP plugin's entry screen (paymain), which no registry serves: the plugin is not installed, so it pays nothing, leaves a not-paid result for UPOMP.getPayResult and closes.
package com.unionpay.upomp.tbow;

import android.os.Bundle;

import com.unionpay.upomp.tbow.activity.UPOMP;
import com.unionpay.upomp.tbow.utils.MyBaseActivity;

public class paymain extends MyBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UPOMP.answerUnpaid(getIntent().getStringExtra("xml"));
		finish();
	}
}
