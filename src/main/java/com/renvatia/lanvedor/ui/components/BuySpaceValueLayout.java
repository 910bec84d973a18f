/*
 * Shows one purchasable space option built from an inflated item layout: a space figure, a current
 * price, a struck-through original price and a discount label. setValue fills these views from
 * integer inputs and keeps the space as a string for getSpace, while a checked flag is stored
 * separately for callers.
 */
package com.renvatia.lanvedor.ui.components;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatia.lanvedor.fycz.R;

public class BuySpaceValueLayout extends FrameLayout {

	private View view;
	private LinearLayout mllbg;
	private TextView mCurrentPrice;
	private TextView mPrice;
	private TextView mAgio;
	private TextView mSpace;
	private String space;
	public BuySpaceValueLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BuySpaceValueLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only this constructor inflates the item layout and looks up its child views; the other
		// two constructors leave every view field null.
		view = View.inflate(context, R.layout.space_value_item, this);
		init();
	}

	private Boolean isChecked ;
	private void init(){
		mllbg = (LinearLayout) view.findViewById(R.id.ll_bg);
		mCurrentPrice = (TextView) view.findViewById(R.id.tvCurrentPrice);
		mPrice = (TextView) view.findViewById(R.id.tvPrice);
		mAgio = (TextView) view.findViewById(R.id.tvAgio);
		// Setting the strike-through flag on the paint makes the original-price text render
		// crossed out.
		mPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
	}
	
	public BuySpaceValueLayout(Context context) {
		super(context);
	}
	
	public void setChecked(Boolean isChecked){
		this.isChecked = isChecked;
	}
	
	public boolean isChecked(){
		return isChecked;
	}
	
	public void setValue(int Agio, int space,int price ) {
		int currentPrice = 0;
		// A negative price leaves all views and the stored space untouched.
		if(price >= 0){
			if(Agio==100){
				mAgio.setVisibility(View.GONE);
			}else{
				mAgio.setVisibility(View.VISIBLE);
				// Integer division drops the last digit, so an Agio of 85 is shown as "8折".
				mAgio.setText(Agio/10+"折");
				if(price > 0){
					// The division happens before the multiplication, so a price of 250 gives 2 *
					// 80 = 160, and any price below 100 gives 0.
					currentPrice = price/100*80;
				}
				
			}
			// A zero current price (Agio of 100, or a price below 100) shows the price alone and
			// hides the original-price line.
			if(currentPrice == 0){
				mPrice.setVisibility(View.GONE);
				mCurrentPrice.setText(price + "币");
			}else{
				mPrice.setVisibility(View.VISIBLE);
				mCurrentPrice.setText(currentPrice + "币");
				mPrice.setText("原价"+price+"币");
			}
			
			mSpace.setText(space+"");
			this.space = space+"";
		}
	}
	
	public String getSpace(){
		return space;

	}
	

}
