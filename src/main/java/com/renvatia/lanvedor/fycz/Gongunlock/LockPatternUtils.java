package com.renvatia.lanvedor.fycz.Gongunlock;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.renvatia.lanvedor.app.AppContext;

import java.util.List;

/**
 * 手势密码的保存和比对. 密码存在默认SharedPreferences中,以当前用户的手机号为键,
 * 值是依次经过的格子序号(行*3+列),如先横后竖的"01258"; 空字符串表示没有设置.
 */
public class LockPatternUtils {

	private Context context;

	public LockPatternUtils(Context context) {
		this.context = context;
	}

	/**
	 * 保存当前用户的手势密码
	 */
	public void saveLockPattern(List<LockPatternView.Cell> pattern) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		sp.edit().putString(AppContext.user1.mobileNo, patternToString(pattern)).commit();
	}

	/**
	 * 与当前用户保存的手势密码比对
	 * 
	 * @return 1 一致; 0 不一致; -1 还没有保存手势密码
	 */
	public int checkPattern(List<LockPatternView.Cell> pattern) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		String stored = sp.getString(AppContext.user1.mobileNo, "");
		if (stored.equals("")) {
			return -1;
		}
		return stored.equals(patternToString(pattern)) ? 1 : 0;
	}

	private static String patternToString(List<LockPatternView.Cell> pattern) {
		StringBuilder sb = new StringBuilder();
		for (LockPatternView.Cell cell : pattern) {
			sb.append(cell.getRow() * 3 + cell.getColumn());
		}
		return sb.toString();
	}
}
