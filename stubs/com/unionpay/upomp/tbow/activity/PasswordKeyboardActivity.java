// Stand-in for the UnionPay UPOMP plugin's secure password keyboard screen, which no registry serves: just the members its key listeners use; the plugin is not rebuilt and nothing starts this screen.
package com.unionpay.upomp.tbow.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PasswordKeyboardActivity extends Activity {

	static final String DateExtra = "DateExtra";
	static boolean isCVN2Ok;
	static boolean isCardPW;
	static boolean isChangePasswordOk;

	private static Context appContext;

	Button[] digitKeys;
	Button[] letterKeys;
	Button[] symbolKeys;
	String[] lowerLabels;
	String[] upperLabels;
	View caseToggle;
	View digitPanel;
	View letterPanel;
	View symbolPanel;
	View digitTab;
	View letterTab;
	View symbolTab;
	PopupWindow popup;
	boolean uppercase;
	int currentPanel;
	int baseValue;
	int extraValue;
	private final StringBuilder input = new StringBuilder();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = getApplicationContext();
	}

	// The keyboard's images are looked up by name in the host app's resources.
	static int getResourceId(String type, String name) {
		return appContext.getResources().getIdentifier(name, type, appContext.getPackageName());
	}

	static int getNormalColor(PasswordKeyboardActivity keyboard) {
		return Color.TRANSPARENT;
	}

	static int getShiftValue(PasswordKeyboardActivity keyboard) {
		return keyboard.baseValue;
	}

	// Types the key's label; value is the horizontal offset of the popup that shows the pressed key.
	static void pressKey(PasswordKeyboardActivity keyboard, Button key, int value) {
		keyboard.input.append(key.getText());
		keyboard.popup.showAsDropDown(key, value, 0);
	}

	static void clearInput(PasswordKeyboardActivity keyboard) {
		keyboard.input.setLength(0);
	}

	static void updateKeyboard(PasswordKeyboardActivity keyboard) {
		keyboard.getWindow().getDecorView().invalidate();
	}

	void shuffleDigitKeys() {
		List<CharSequence> labels = new ArrayList<CharSequence>();
		for (Button key : digitKeys)
			labels.add(key.getText());
		Collections.shuffle(labels);
		for (int i = 0; i < digitKeys.length; ++i)
			digitKeys[i].setText(labels.get(i));
	}
}
