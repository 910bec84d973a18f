package com.renvatia.lanvedor.ui.components;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatia.lanvedor.fycz.R;

/**
 * Settings row read from the ItemViewAttrs attributes. It holds a label, an icon, an on/off icon
 * or unread badge, and an optional divider.
 */
public class ItemView extends LinearLayout {

	private Context mContext;

	private LinearLayout llContainer;

	/** 未读消息个数 */
	private LinearLayout llMsgCount;

	/** 标记小图片 */
	private ImageView ivFlag;

	/** 标记开关及选中状态 */
	private ImageView ivStatusFlag;

	/** 描述文本 */
	private TextView tvMsg;

	private Button btnMsgCount;

	/** 下划线 */
	private LinearLayout llLine;

	private boolean isChecked = false;

	public ItemView(Context context, AttributeSet attrs) {
		super(context, attrs);//调用父类构造函数
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs) {
		mContext = context;

		setFocusable(true);
		setClickable(true);

		TypedArray localTypedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemViewAttrs);

		//获取控件布局
		View localView = LayoutInflater.from(this.mContext).inflate(R.layout.setting_item_view, this);

		//初始化控件
		this.llContainer = ((LinearLayout) localView.findViewById(R.id.llContainer));
		this.llMsgCount = ((LinearLayout) localView.findViewById(R.id.llMsgCount));
		this.ivFlag = ((ImageView) localView.findViewById(R.id.ivFlag));
		this.ivStatusFlag = ((ImageView) localView.findViewById(R.id.ivStatusFlag));
		this.tvMsg = ((TextView) localView.findViewById(R.id.tvMsg));
		this.btnMsgCount = ((Button) localView.findViewById(R.id.btnMsgCount));
		this.llLine = ((LinearLayout) localView.findViewById(R.id.llLine));

		//数据解析
		String str = new StringBuilder().append("").toString();
		// Attribute index 0 is the label text. Index 2 is the text colour, 3 the icon resource,
		// and 4 whether the divider shows (default true). Index 1 is not read.
		if (localTypedArray.getString(0) != null)
			str = localTypedArray.getString(0);
		ColorStateList textColor = localTypedArray.getColorStateList(2);
		int i = localTypedArray.getResourceId(3, -1);
		boolean isShowLine = localTypedArray.getBoolean(4, true);//获取分割线是否显示
		// -1 means no icon attribute was given, so the layout default stays.
		if (i != -1) {
			ivFlag.setImageResource(i);
		}
		//数据设置
		tvMsg.setText(str);
		tvMsg.setTextColor(textColor);

		if (isShowLine) {
			llLine.setVisibility(VISIBLE);
		} else {
			llLine.setVisibility(GONE);
		}

		//释放
		localTypedArray.recycle();

	}

	/**
	 * 设置消息个数
	 * 
	 * @param count
	 */
	public void setMessageCount(int count) {
		//当个数为1到9的时候
		if (count > 0 && count < 10) {
			// Counts from 1 to 99 get a trailing space. Above 99 the badge shows "99+", and zero
			// or a negative count hides it.
			btnMsgCount.setText(new StringBuilder(String.valueOf(String
					.valueOf(count))).append(" ").toString());
			btnMsgCount.setVisibility(VISIBLE);
			
			//当个数大于9但不超过99的时候
		} else if (count > 9 && count <= 99) {
			btnMsgCount.setText(new StringBuilder(String.valueOf(String
					.valueOf(count))).append(" ").toString());
			btnMsgCount.setVisibility(VISIBLE);
			
			//当个数大于99的时候
		} else if (count > 99) {
			btnMsgCount.setText(new StringBuilder().append("99+").toString());
			btnMsgCount.setVisibility(VISIBLE);
			
			//当所有消息都已读的时候
		} else {
			btnMsgCount.setVisibility(GONE);
		}
	}

	/**
	 * 显示或者隐藏分割线
	 * 
	 * @param isShow
	 */
	public void showLine(boolean isShow) {
		if (isShow) {
			llLine.setVisibility(LinearLayout.VISIBLE);
		} else {
			llLine.setVisibility(LinearLayout.GONE);
		}
	}

	/**
	 * 是否开关按钮，true显示，false隐藏
	 * 
	 * @param isShow
	 */
	public void showOnOff(boolean isShow) {
		// The on/off icon and the unread badge share one slot, so showing one hides the other.
		if (isShow) {
			ivStatusFlag.setVisibility(View.VISIBLE);
			llMsgCount.setVisibility(View.GONE);
		} else {
			ivStatusFlag.setVisibility(View.GONE);
			llMsgCount.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置是否开启，仅针对icon有效
	 * 
	 * @param isChecked
	 */
	public void setChecked(boolean isChecked) {
		// The stored state only drives which background ivStatusFlag shows, btn_free when checked
		// and btn_busy otherwise. It does not change the row's click behaviour.
		this.isChecked = isChecked;
		if (isChecked) {
			ivStatusFlag.setBackgroundDrawable(this.getResources().getDrawable(
					R.drawable.btn_free));
		} else {
			ivStatusFlag.setBackgroundDrawable(this.getResources().getDrawable(
					R.drawable.btn_busy));
		}
	}

	public boolean isChecked() {
		return this.isChecked;
	}
	
	/**
	 * 设置是否是可用
	 * @param isEnabled
	 */
	@Override
	public void setEnabled(boolean isEnabled){
		super.setEnabled(isEnabled);
		// Passes the state on to the label so it can show its disabled colour.
		tvMsg.setEnabled(isEnabled);
	}

}
