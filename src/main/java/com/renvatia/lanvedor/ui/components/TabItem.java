/*
 * Adds nothing to FrameLayout; each of the three standard constructor forms is passed straight to
 * the superclass.
 */
package com.renvatia.lanvedor.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TabItem extends FrameLayout {

	public TabItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TabItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public TabItem(Context context) {
		super(context);
	}
}
