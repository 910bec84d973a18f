/*
 * Loads the setting keys, defaults and page-size choices from Android resources into static
 * fields, then reads the current values from the preferences that Controller supplies. The
 * page-size value is checked against the allowed choices and reset when invalid. setSettingInfo
 * must run before any field is read, since until then the keys stay null and the switch value is
 * false.
 */
package com.renvatia.lanvedor.appinfo;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvatia.lanvedor.controllers.Controller;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.utils.StringUtils;

public class SettingInfo {
	//设置里的所有信息
	
	
	public static String m_autohorscreem_key; //设置自动横屏，开关的KEY的值
	private static Boolean m_autohorscreem_default_value; //是自动横屏，开关的默认值
	public static boolean m_autohorscreem_v; //是自动横屏，开关的值
	
	public static String m_page_size_key; //page_size_key
	private static String m_page_size_default_value; //page_size_key的默认值
	public static String[] m_page_size_values; //page_size_values
	public static String m_page_size_v; //page_size_key的值
	
	public static String m_checkupdate_key;
	
	public static String m_about_key;

	/**
	 * Needs a context whose resources define these keys and a non-empty page_size_value array of
	 * integer strings, read as ascending: the first entry is the minimum and the last the maximum.
	 * With choices {"10","20","50"}, a stored "100" exceeds 50 and a stored "5" is below 10, so
	 * both become "10".
	 */
	public static void setSettingInfo(Context mContext){
		m_autohorscreem_key = mContext.getResources().getString(R.string.autohorscreem_key);
		m_autohorscreem_default_value = false;
		
		m_page_size_key = mContext.getResources().getString(R.string.page_size_key);
		m_page_size_default_value = mContext.getResources().getString(R.string.page_size_default_value);
		m_page_size_values = mContext.getResources().getStringArray(R.array.page_size_value);
		
		m_checkupdate_key = mContext.getResources().getString(R.string.checkupdate_key);
		
		m_about_key = mContext.getResources().getString(R.string.about_key);
		
		
		// Preferences are read only after the keys are loaded, because the keys are the lookup
		// names.
		SharedPreferences mPreferences = Controller.getInstance().getPreferences();
		m_autohorscreem_v = mPreferences.getBoolean(m_autohorscreem_key, 
				m_autohorscreem_default_value);
		m_page_size_v = mPreferences.getString(m_page_size_key, m_page_size_default_value);
		// 非数字或超出可选范围时回退到第一个可选值
		if (!StringUtils.isNumeric(m_page_size_v)
			||StringUtils.asNumber(m_page_size_v,Integer.valueOf(m_page_size_values[0])) > 
		Integer.valueOf(m_page_size_values[m_page_size_values.length-1])
			||StringUtils.asNumber(m_page_size_v,Integer.valueOf(m_page_size_values[0])) < 
					Integer.valueOf(m_page_size_values[0])) {
			// An over-range value still gets the first choice, not the nearest bound, so "100"
			// becomes "10" rather than "50".
			m_page_size_v = m_page_size_values[0];
		}
	}
	
}
