// Stand-in for the UnionPay UPOMP plugin's card manage screen, which no registry serves: just the members its listeners use; the plugin is not rebuilt and nothing starts this screen.
package com.unionpay.upomp.tbow.activity;

import android.app.Activity;
import android.app.AlertDialog;

public class CardManageActivity extends Activity {

	static Card card;
	String panPrefix;
	String panSuffix;

	static final class Card {
		String panBank;

		String getPanBank() {
			return panBank;
		}
	}

	// Asks for the action (0 unbind, 1 set as default); no card server is rebuilt, so a confirm changes no card.
	static void showConfirmDialog(CardManageActivity activity, String title, String message, byte action) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton("确定", null).setNegativeButton("取消", null).show();
	}
}
