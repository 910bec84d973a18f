package com.renvatia.lanvedor.fycz.ui.counsel.bean;

import java.io.Serializable;

/**
 * 法律咨询聊天的单条消息
 */
public class MessageDetails implements Serializable {

	/** 对话消息Id */
	public String adciceDetailId;

	/** 对话内容 */
	public String content;
	/** 对话消息类型 */
	public String contentType;

	/** 对话内容创建时间 */
	public String createTime;

	/** 对话消息文件路径 */
	public String filePath;

	/** 谁发送的对话 */
	public String sendUser;

	/** 发送者头像 */
	public String sendUserLogo;

}
