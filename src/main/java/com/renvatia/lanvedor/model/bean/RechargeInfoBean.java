/*
 * Holds recharge options: an image reference and a list of RechargeNumInfo entries, each with
 * three integer amounts.
 */
package com.renvatia.lanvedor.model.bean;

import java.util.ArrayList;

public class RechargeInfoBean {

	public String img;

	public ArrayList<RechargeNumInfo> list;
	
	/**
	 * This is a non-static inner class, so each instance is tied to an enclosing RechargeInfoBean.
	 * The int fields default to 0 when not set.
	 */
	public class RechargeNumInfo {
		public int gzyNum;
		public int giftNum;
		public int chargeNum; 
		@Override
		public String toString() {
			return "RechargeNumInfo [gzyNum=" + gzyNum + ", gifNum=" + giftNum
					+ ", chargeNum=" + chargeNum + "]";
		}
		
	}

	/**
	 * Skips fields that are null. With img null and list empty, the output is "RechargeInfoBean
	 * [list=[]]".
	 */
	@Override
	public String toString() {
		return  "RechargeInfoBean ["
		+ (img != null ? "img=" + img + ", " : "")
		+ (list != null ? "list=" + list : "") + "]";

	}
	
}
