// Stand-in for the UnionPay UPOMP plugin's card entry screen, which no registry serves: just the members its listeners use; the plugin is not rebuilt and nothing starts this screen.
package com.unionpay.upomp.tbow.activity;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class CardInfoActivity extends Activity {

	View fieldGroup;
	EditText numberField;
	EditText altNumberField;
	String cardNumber;
	TextView bankTextView;
	int bankIndex;
	String bankCode;
	private boolean navigating;

	static boolean isInputValid(CardInfoActivity activity) {
		EditText field = activity.fieldGroup.getVisibility() == View.VISIBLE ? activity.numberField : activity.altNumberField;
		return field.getText().length() > 0;
	}

	// No card server is rebuilt, so the card is not submitted: the screen closes with RESULT_CANCELED.
	static void submitCardInfo(CardInfoActivity activity) {
		activity.setResult(RESULT_CANCELED);
		activity.finish();
	}

	static void setNavigating(CardInfoActivity activity, boolean navigating) {
		activity.navigating = navigating;
	}
}
