/*
 * Orders strings by the lowercased text PingYinUtil.getPingYin returns for each, and
 * ContactsFragment uses it to sort contact sort keys. Elements must be Strings, or the casts
 * throw.
 */
package com.renvatia.lanvedor.fycz.ui.fragment;

import android.annotation.SuppressLint;

import java.util.Comparator;

@SuppressLint("DefaultLocale")
public class PinyinComparator implements Comparator{

	@SuppressLint("DefaultLocale")
	@Override
	public int compare(Object o1, Object o2) {
		String strA = PingYinUtil.getPingYin((String) o1);
		String strB = PingYinUtil.getPingYin((String) o2);
		try {
			strA = strA.toLowerCase();
			strB = strB.toLowerCase();
		} catch (Exception e) {}
		return strA.compareTo(strB);
	}

}
