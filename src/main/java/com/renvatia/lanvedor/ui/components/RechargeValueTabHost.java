/*
 * A LinearLayout that works as a single-choice group over its RechargeValueLayout children. A
 * hierarchy-change listener, installed at construction, records each added tab's id in tabChildsId
 * in the order the tabs are added, giving the tab an id first if it has none. The same listener
 * makes a click on any tab call check with that tab's id. check unchecks the previous tab, checks
 * the new one, stores its id and passes the tab's money value to the OnItemTabClickListener.
 * setDataOfTabs fills the tabs by position from a data list and then clicks the third tab.
 */
package com.renvatia.lanvedor.ui.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.renvatia.lanvedor.model.bean.RechargeInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * NewApi lint is suppressed for the whole class, which covers the View.generateViewId call used
 * when a tab has no id.
 */
@SuppressLint("NewApi")
public class RechargeValueTabHost extends LinearLayout {

	/**
	 * -1 means no tab is selected; any other value is the view id of the checked tab.
	 */
	private int mCheckedId = -1;

	private CheckedStateTracker mChildOnCheckedChangeListener;
	private PassThroughHierarchyChangeListener mPassThroughListener;
	private OnItemTabClickListener listener;
	/**
	 * Tab ids are kept in add order, so setDataOfTabs can fetch the i-th tab by index; get(2) and
	 * get(3) need at least three and four tabs.
	 */
	private ArrayList<Integer> tabChildsId = new ArrayList<>();
	
	public RechargeValueTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mChildOnCheckedChangeListener = new CheckedStateTracker();
		mPassThroughListener = new PassThroughHierarchyChangeListener();
		// The listener must be registered before children are added, which is why it is set in the
		// constructor; children added earlier would never be tracked or made clickable.
		super.setOnHierarchyChangeListener(mPassThroughListener);
	}

	/**
	 * Only the (Context, AttributeSet) constructor calls init, so hosts built with this or the
	 * three-argument constructor have no click tracking and no tab ids.
	 */
	public RechargeValueTabHost(Context context) {
		super(context);
	}

	public RechargeValueTabHost(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Expects a non-null list; a size of 3 hides the fourth tab and a size of 4 shows it, while
	 * other sizes leave its visibility unchanged.
	 */
	public void setDataOfTabs(List<RechargeInfoBean.RechargeNumInfo> datas){
		
		Log.i("TAG2", "getChildCount()===>>>"+getChildCount());
		Log.i("TAG2", "datas()===>>>"+datas.size());
		if(datas.size()==3){
			RechargeValueLayout tab3=(RechargeValueLayout)findViewById(tabChildsId.get(3));
			tab3.setVisibility(View.GONE);
		}else if(datas.size()==4){
			RechargeValueLayout tab3=(RechargeValueLayout)findViewById(tabChildsId.get(3));
			tab3.setVisibility(View.VISIBLE);
		}
		int count;
		// count is the smaller of the data size and the child count, e.g. 3 items and 4 children
		// fill tabs 0 to 2 only.
		if(datas.size()>=getChildCount()){
			count=getChildCount();
		}else{
			count=datas.size();
		}
		for (int i = 0; i <count; i++) {
			Log.i("TAG2", "data=1111==>>>");
			RechargeValueLayout view = (RechargeValueLayout)findViewById(tabChildsId.get(i));
			RechargeInfoBean.RechargeNumInfo data = datas.get(i);
			Log.i("TAG2", "data===>>>"+data);
			System.out.println("================================================data"+data);
			view.setMoneyValue(data.chargeNum);
			view.setCordsValue(data.gzyNum);
			view.setZengsValue(data.giftNum);
		}
		// select the third tab by default
		RechargeValueLayout view = (RechargeValueLayout)findViewById(tabChildsId.get(2));
		// performClick goes through CheckedStateTracker into check, so the listener is told the
		// third tab's money value, unless that tab was already checked, in which case check
		// returns early and nothing is sent.
		view.performClick();

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		Log.i("TAG2", "onFinishInflate=111==>>>>");
		// With the initial -1 this only confirms that nothing is selected; no tab is checked and
		// the listener is not called.
		check(mCheckedId);

	}

	private void setCheckedStateForView(int viewId, boolean checked) {
		Log.i("TAG2", "setCheckedStateForView====>>>");
		View checkedView = findViewById(viewId);
		Log.i("TAG2", "setCheckedStateForView===checkedView=>>>" + checkedView);
		// Ids that match no view, or match a view that is not a RechargeValueLayout, are ignored.
		if (checkedView != null && checkedView instanceof RechargeValueLayout) {
			((RechargeValueLayout) checkedView).setChecked(checked);
			Log.i("TAG2", "setCheckedStateForView===checkedView=111>>>" + checkedView);
		}
	}

	/**
	 * <p>
	 * Sets the selection to the tab whose identifier is passed in
	 * parameter. Using -1 as the selection is equivalent to clearing the
	 * selection.
	 * </p>
	 * 
	 * @param id
	 *            the unique id of the tab to select in this group
	 */
	public void check(int id) {
		// don't even bother
		Log.i("TAG2", "check=000======>>>" + id);
		Log.i("TAG2", "check=000=11=====>>>" + mCheckedId);
		// Checking the tab that is already checked returns early, so the listener fires once per
		// actual change.
		if (id != -1 && (id == mCheckedId)) {
			Log.i("TAG2", "check=111======>>>" + id);
			return;
		}

		if (mCheckedId != -1) {
			Log.i("TAG2", "check=222======>>>" + id);
			setCheckedStateForView(mCheckedId, false);
		}

		if (id != -1) {
			Log.i("TAG2", "check=333======>>>" + id);
			setCheckedStateForView(id, true);
		}

		// Runs for -1 as well. The listener is only notified when a tab id is set.
		setCheckedId(id);
	}

	/**
	 * The id must resolve to a RechargeValueLayout under this host, because its money value is
	 * read for the listener.
	 */
	private void setCheckedId(int id) {
		mCheckedId = id;
		if (listener != null && id != -1) {
			RechargeValueLayout view = (RechargeValueLayout) findViewById(id);
			listener.onItemClick(this, id, view.getMoneyValue());
		}
	}


	public void setOnItemTabClickListener(OnItemTabClickListener l) {
		listener = l;
	}

	/**
	 * Installed as the click listener on every tracked tab; it turns a click into a selection of
	 * that tab's id.
	 */
	class CheckedStateTracker implements OnClickListener {
		public void onClick(View v) {
			check(v.getId());
		}
	}

	/**
	 * <p>
	 * Registers tab children as they are added or removed and forwards the
	 * events to another listener, if one is set.
	 */
	private class PassThroughHierarchyChangeListener implements ViewGroup.OnHierarchyChangeListener {
		private ViewGroup.OnHierarchyChangeListener mOnHierarchyChangeListener;

		public void onChildViewAdded(View parent, View child) {
			if (parent == RechargeValueTabHost.this && child instanceof RechargeValueLayout) {
				int id = child.getId();
				if (id == View.NO_ID) {
					id = View.generateViewId();
					child.setId(id);
				}
				tabChildsId.add(id);
				((RechargeValueLayout) child).setOnClickListener(mChildOnCheckedChangeListener);
			}

			if (mOnHierarchyChangeListener != null) {
				mOnHierarchyChangeListener.onChildViewAdded(parent, child);
			}
		}

		public void onChildViewRemoved(View parent, View child) {
			if (parent == RechargeValueTabHost.this && child instanceof RechargeValueLayout) {
				((RechargeValueLayout) child).setOnClickListener(null);
				// Boxing the id makes this remove by value; a plain int would call remove(int
				// index) instead.
				tabChildsId.remove(Integer.valueOf(child.getId()));
			}

			if (mOnHierarchyChangeListener != null) {
				mOnHierarchyChangeListener.onChildViewRemoved(parent, child);
			}
		}
	}

	public static interface OnItemTabClickListener {

		/**
		 * checkId is the tab's view id and checkText is that tab's money value.
		 */
		void onItemClick(RechargeValueTabHost tab, int checkId, String checkText);
	}

}
