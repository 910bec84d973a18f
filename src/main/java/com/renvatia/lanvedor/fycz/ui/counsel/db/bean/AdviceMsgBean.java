package com.renvatia.lanvedor.fycz.ui.counsel.db.bean;

/**
 * 咨询中的一条消息(服务端返回的消息, 也保存在本地表 advice_msg_record 中).
 */
public class AdviceMsgBean {

	public String userId;			// 用户ID
	public String adviceId;			// 咨询ID
	public String needScore;		// 是否需要评分
	public String msgId;			// 消息ID
	public String sendUser;			// 发送人
	public String sendUserLogo;		// 发送人头像
	public String contentType;		// 内容类型
	public String content;			// 内容
	public String filePath;			// 文件地址
	public String localFilePath;	// 本地文件路径
	public String createTime;		// 发送时间
	public String sendStatus;		// 发送状态

	public String getUserId() {
		return userId;
	}

	public String getAdviceId() {
		return adviceId;
	}

	public String getNeedScore() {
		return needScore;
	}

	public String getMsgId() {
		return msgId;
	}

	public String getSendUser() {
		return sendUser;
	}

	public String getSendUserLogo() {
		return sendUserLogo;
	}

	public String getContentType() {
		return contentType;
	}

	public String getContent() {
		return content;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getLocalFilePath() {
		return localFilePath;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getSendStatus() {
		return sendStatus;
	}
}
