/*
 * Serializable holder for one advice's chat record: its adviceId, its needScore text and its list
 * of MessageDetails, plus a toString that prints all three.
 */
package com.renvatia.lanvedor.fycz.ui.counsel.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 法律咨询聊天记录列表的解析结果
 */
public class IMMsgItem implements Serializable {
	
	public String adviceId;
	
	public String needScore;
	
	
	public List<MessageDetails> details;
	
	
	@Override
	public String toString() {
		return "IMMsgItem [adviceId=" + adviceId + ", needScore=" + needScore
				+ ", details=" + details + "]";
	}
	
}
