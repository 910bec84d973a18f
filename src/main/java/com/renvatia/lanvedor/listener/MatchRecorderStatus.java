/*
 * Decides whether a call with a given number should be recorded, from the "call_recorder_config"
 * preferences, the recorder name list database and the contacts cached as JSON in AppConfig.
 */
package com.renvatia.lanvedor.listener;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.renvatia.lanvedor.app.AppConfig;
import com.renvatia.lanvedor.db.RecorderNameListDb;
import com.renvatia.lanvedor.model.items.ContactInfo;
import com.renvatia.lanvedor.model.items.RecorderListContactInfo;
import com.renvatia.lanvedor.utils.GsonUtils;

import java.util.List;

/**
 * 录音匹配
 * 
 */
public class MatchRecorderStatus {
	private String TAG = "MatchRecorderStatus";

	/**
	 * An empty number gives false. A call_status other than "option" (default "all") records every
	 * call. Under "option", listed numbers are recorded; then a call_unknow_status of "no" (the
	 * default) records nothing else, and any other value records only numbers missing from
	 * contacts.
	 */
	public boolean isRecoard(Context mContext, String phone_no) {
		if (!TextUtils.isEmpty(phone_no)) {
			SharedPreferences sp = mContext.getSharedPreferences("call_recorder_config", Context.MODE_PRIVATE);
			String status = sp.getString("call_status", "all");
			if (status.equals("option")) {
				if (matchRecorderNameList(mContext, phone_no)) {// 匹配录音名单
					return true;
				} else {// no代表不记录
					String unknowStatus = sp.getString("call_unknow_status", "no");
					if (unknowStatus.equals("no")) {// 未知不录音
						return false;
					} else {// 未知录音
						if (isExistContacter(mContext, phone_no)) {
							return false;
						} else {
							return true;
						}
					}
				}
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断本地联系人中是否存在这个联系人
	 * 
	 * @param mContext
	 * @param phone
	 * @return true，存在，false不存在
	 */
	private boolean isExistContacter(Context mContext, String phone) {
		AppConfig config = AppConfig.getAppConfig(mContext);
		boolean isExist = false;
		// Only each contact's first phone entry is compared; a missing "contact" key means no
		// contacts.
		String json = config.get("contact");
		if (json != null) {
			List<ContactInfo> lists = GsonUtils.parserJsonToArrayBeans(json, ContactInfo.class);
			for (ContactInfo cInfo : lists) {
				if (phone.equals(cInfo.getPhone().get(0))) {
					isExist = true;
					break;
				}
			}
		}
		return isExist;
	}

	/**
	 * 在录音名单中查询是否存在该号码
	 * 
	 * @param mContext
	 * @param phone
	 * @return
	 */
	private boolean matchRecorderNameList(Context mContext, String phone) {
		// A non-null row from queryByPhone counts as a match.
		RecorderListContactInfo info = RecorderNameListDb.getInstance(mContext).queryByPhone(phone);
		if (info != null) {
			return true;
		} else {
			return false;
		}
	}

}
