/*
 * A two-tab header inflated from tab_host_layout. Each tab has a label TextView and a tag
 * TextView, and the selected tab is the one whose tag is enabled. setSelect and the tab clicks
 * always leave exactly one tag enabled. Clicks do nothing until setOnCheckedClickListener is
 * called. After that, a click updates the tags and then hands the tab's label to the listener.
 * Only the (Context, AttributeSet) constructor inflates the layout, so the other constructors
 * leave every view field null.
 */
package com.renvatia.lanvedor.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvatia.lanvedor.fycz.R;

public class TableHostLayout extends RelativeLayout {

	private TextView tvTab0;
	private TextView tvTab1;
	private TextView tvTab0Tag;
	private TextView tvTab1Tag;
	private LinearLayout llTab0;
	private LinearLayout llTab1;
	/**
	 * The only values setSelect acts on; any other id leaves the tag state as it is.
	 */
	public static final int TAB0=0;
	public static final int TAB1=1;


	private OnCheckedClickListener listener;
	public TableHostLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TableHostLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI(context);
	}
	
	private void initUI(Context ctx) {
		View view=View.inflate(ctx, R.layout.tab_host_layout, this);
		tvTab0=(TextView) view.findViewById(R.id.tvTab0);
		tvTab1=(TextView) view.findViewById(R.id.tvTab1);
		tvTab0Tag=(TextView) view.findViewById(R.id.tvTab0Tag);
		tvTab1Tag=(TextView) view.findViewById(R.id.tvTab1Tag);
		llTab0=(LinearLayout) view.findViewById(R.id.llTab0);
		llTab1=(LinearLayout) view.findViewById(R.id.llTab1);
		
		tvTab0.setText("tab0");
		tvTab1.setText("tab1");
		// Tab 0 starts selected.
		tvTab0Tag.setEnabled(true);
		tvTab1Tag.setEnabled(false);
		
		
	}

	public TableHostLayout(Context context) {
		super(context);
	}

	public void setTab0Text(String text){
		tvTab0.setText(text);
	}
	
	/**
	 * Changes only the tag state; unlike a click, it does not notify the listener.
	 */
	public void setSelect(int tabId){
		switch (tabId) {
		case TAB0:
			tvTab0Tag.setEnabled(true);
			tvTab1Tag.setEnabled(false);
			break;
		case TAB1:
			tvTab0Tag.setEnabled(false);
			tvTab1Tag.setEnabled(true);
			break;
		default:
			break;
		}
	}
	
	public void setTab1Text(String text){
		tvTab1.setText(text);
	}
	
	
	/**
	 * l must be non-null, because both click handlers call it without a check.
	 */
	public void setOnCheckedClickListener(final OnCheckedClickListener l){
		listener=l;
		llTab0.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				tvTab0Tag.setEnabled(true);
				tvTab1Tag.setEnabled(false);
				l.onTab0Action(tvTab0);
				
			}
		});
		llTab1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				tvTab0Tag.setEnabled(false);
				tvTab1Tag.setEnabled(true);
				l.onTab1Action(tvTab1);
				
			}
		});

	}
	
	public static interface OnCheckedClickListener{
		void onTab0Action(TextView tab);
		void onTab1Action(TextView tab);
	}
	
}
