/*
 * Shows one app in a vertical row, with its icon, its label and a single button. The WhatDo mode,
 * fixed at construction, sets the button text and decides whether a click uninstalls the app or
 * starts it by package name. setAppInfo must run before any click, because onClick reads
 * packageName from the map that setAppInfo stores.
 */
package com.renvatia.lanvedor.radarscan;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvatia.lanvedor.app.AppManager;
import com.renvatia.lanvedor.fycz.R;

import java.util.Map;

public class CheckItem extends LinearLayout implements View.OnClickListener{
    private Context context;
    private Map<String, Object> appInfos;
    private ImageView icon;
    private TextView lable;
    private Button appBtn;
	private WhatDo whatDo;

    
    /**
     * The inflated content is built right away through initContent, so icon, lable and appBtn are
     * set once construction returns.
     */
    public CheckItem(Context context, WhatDo whatDo) {
		super(context);
		this.context=context;
		this.whatDo = whatDo;
		this.setOrientation(LinearLayout.VERTICAL);
		this.setBackground(null);
		this.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		initContent();
	}

    private void initContent(){
    	// Inflating with a null parent means the item layout's root layout_ attributes are not
    	// applied.
    	RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.activity_check_layout_item, null);
        icon= (ImageView) view.findViewById(R.id.appIcon);
        lable= (TextView) view.findViewById(R.id.appLable);		
        appBtn = (Button) view.findViewById(R.id.appBtn);
        appBtn.setOnClickListener(this);
		addView(view);
    }

    public void setAppInfo(Map<String, Object> appInfos) {
		this.appInfos = appInfos;
		// Expects the keys icon (a BitmapDrawable), lable (a String) and packageName. A value of
		// another type makes the cast throw.
		setIcon((BitmapDrawable) appInfos.get("icon"));
		setLable((String) appInfos.get("lable"));
		// The mode passed to the constructor picks the caption. A null whatDo makes this switch
		// throw.
		switch (whatDo) {
		case UNINSTALL:
			appBtn.setText("卸载");
			break;
		case LAUNCH:
			appBtn.setText("设置");
			break;
		}
	}

    public void setIcon (BitmapDrawable bd) {
        icon.setBackground(bd);
    }

    public void setLable (String _lable) {
        lable.setText(_lable);
    }

	@Override
	public void onClick(View v) {
		switch (whatDo) {
		// appInfos stays null until setAppInfo runs, so a click before that throws.
		case UNINSTALL:
			AppManager.getAppManager().unInstallApk(context,
					(String) appInfos.get("packageName"));
			break;
		case LAUNCH:
			AppManager.getAppManager().startAppPkg(context,
					(String) appInfos.get("packageName"));
			break;
		default:
			break;
		} 		
	}
	
	public enum WhatDo {
		UNINSTALL, LAUNCH
	}
}
