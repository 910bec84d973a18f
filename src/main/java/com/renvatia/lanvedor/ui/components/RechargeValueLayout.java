/*
 * A selectable recharge option tile that shows an amount, a coin count and an optional bonus
 * label, with a background that marks whether it is selected.
 */
package com.renvatia.lanvedor.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatia.lanvedor.fycz.R;

public class RechargeValueLayout extends FrameLayout {
	private LinearLayout mllbg;
	private TextView mZengs;
	private TextView mMoney;
	private View view;
	private Boolean isChecked;
	private String money;
	private TextView mCords;

	public RechargeValueLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Only this constructor inflates the item layout and finds its views, and every setter relies
	 * on those views.
	 */
	public RechargeValueLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		view = View.inflate(context, R.layout.recharge_value_item, this);
		mllbg = (LinearLayout) view.findViewById(R.id.llbg);
		mZengs = (TextView) view.findViewById(R.id.tvZengs);
		mMoney = (TextView) view.findViewById(R.id.tvMoney);
		mCords = (TextView) view.findViewById(R.id.tvcords);
	}

	public RechargeValueLayout(Context context) {
		super(context);
	}

	public void setChecked(Boolean isSelected) {
		Log.i("TAG2", "isSelected===>>>>" + isSelected);
		// The background changes only when the flag is not the stored one; the stored value starts
		// as null, so the first call always applies it.
		if (isSelected != this.isChecked) {
			if (isSelected) {
				mllbg.setBackgroundResource(R.drawable.btn_recharge_active);
			} else {
				mllbg.setBackgroundResource(R.drawable.btn_recharge);

			}
			isChecked = isSelected;
		}

	}

	public boolean isChecked() {
		// Reports false if called before setChecked, while isChecked is still null.
		return isChecked != null && isChecked;
	}

	public void setZengsValue(int value) {
		if (value > 0) {
			mZengs.setVisibility(View.VISIBLE);
			mZengs.setText("送" + value);
		} else {
			mZengs.setVisibility(View.GONE);
		}
	}

	public String getMoneyValue() {
		return money;

	}

	/**
	 * Only positive values update money; for zero or less the text shows 0币, but getMoneyValue
	 * keeps the last positive value, or null if there was none.
	 */
	public void setMoneyValue(int value) {
		if (value > 0) {
			mMoney.setText(value + "");
			money = value + "";
		} else {
			mMoney.setText("0币");
		}
	}

	public void setCordsValue(int value) {
		if (value > 0) {
			mCords.setText(value + "" + "币");
		} else {
			mCords.setText("0币");
		}

	}
}
