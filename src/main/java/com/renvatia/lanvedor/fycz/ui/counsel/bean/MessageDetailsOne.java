/*
 * Five public string fields for one document message, with no accessors or methods.
 */
package com.renvatia.lanvedor.fycz.ui.counsel.bean;

/**
 * 法律文书消息
 */
public class MessageDetailsOne {
	public String docId;
	public String docType;
	public String docCreateTime;
	public String docContent;
	public String docStatus;

}
