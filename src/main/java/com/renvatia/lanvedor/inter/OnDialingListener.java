/*
 * Single-method callback that is handed a number string through dialing.
 */
package com.renvatia.lanvedor.inter;

public interface OnDialingListener {
	public void dialing(String number);
}
