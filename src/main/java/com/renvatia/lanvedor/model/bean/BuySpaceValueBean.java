/*
 * Plain holder for a space purchase offer: unit price, space and agio, with a printable toString.
 */
package com.renvatia.lanvedor.model.bean;

/**
 * @use:购买空间，单价和充值优惠比例
 */

public class BuySpaceValueBean {
    public int unitPrice;
    public int space;
    public int agio;

	@Override
	public String toString() {
		return "BuySpaceValueBean [unitPrice=" + unitPrice + ", space=" + space
				+ ", agio=" + agio + "]";
	}
    
    
}
