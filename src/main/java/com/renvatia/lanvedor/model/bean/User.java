/*
 * Holds a user's profile, counters and fee settings as public fields with accessors, filled from a
 * reply envelope. parse copies code, codeInfo and data from baseParse. When the code is 0, it
 * replaces that copy with an object Gson builds from the data payload; keys missing from the
 * payload keep the initial values declared below. Non-zero codes return the envelope copy with
 * every user field at its initial value. Gson syntax errors are rethrown as
 * AppException.parserError.
 */
package com.renvatia.lanvedor.model.bean;

import com.renvatia.lanvedor.exception.AppException;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import org.json.JSONException;

/**
 * @ClassName: User
 * @Description: 用户实体类.
 * 
 */
public class User extends Base{
	public String userID; // 用户ID
	public String userCode; // 用户账号或手机号
	public String secretKey; // 呼叫中心传返客户密钥
	public String mobileNo; // 手机号
	/**
	 * Kept as a String, so callers get text such as "true" rather than a boolean.
	 */
	public String isExist; // 是否是新用户 true为新用户
	/**
	 * The counters are Strings. Because Gson leaves fields whose keys are absent, a payload
	 * without them gives unReadMsgNum "0" and succRecordNum "" until the server sends values.
	 */
	public String unReadMsgNum="0";// 默认为未读消息数量，
	public String succRecordNum = "";// 成功的咨询记录数量
	public String succAdviceNum = "5239640";// 成功的律师回复数目
	public String lawAdviceMarkedWords = "";// 律师回复内容和被标记的关键字
	public String realName;
	public String idcard;
	/**
	 * Primitive long, so a payload without this key leaves 0.
	 */
	public long lawTimeInterval;
	public String lawAdviPictureNum;
	public String transfer_tel; // 转接电话
	public String transfer_tel_new;// 新转接电话，专门用于包含警务通 120 119
	/**
	 * The fee fields keep the server's text as is, and this class does no parsing or arithmetic on
	 * them.
	 */
	public String gz_apply_poundage_fee;// 公证费
	public String gz_apply_overlie_fee;// 叠放费
	public String gz_apply_basic_fee;// 基础费
	public String gz_apply_hurry_fee;// 加急费
	public String applyFee;// 邮寄费
	public String gz_apply_copy_fee;// 复印
	public String loginInterface;//登录接口 shangce是否能走shangce接口
	public String drawchannel;//从登陆接口中取值
	public String msginfo;//从登录接口中取值
	
	
	
	/**
	 * Only drawchannel and msginfo sit above; the remaining accessors follow in no fixed grouping,
	 * with mobileNo's pair placed after parse.
	 */
	public String getDrawchannel() {
		return drawchannel;
	}
	public void setDrawchannel(String drawchannel) {
		this.drawchannel = drawchannel;
	}
	public String getMsginfo() {
		return msginfo;
	}
	public void setMsginfo(String msginfo) {
		this.msginfo = msginfo;
	}
	public String getGz_apply_copy_fee() {
		return gz_apply_copy_fee;
	}
	public void setGz_apply_copy_fee(String gz_apply_copy_fee) {
		this.gz_apply_copy_fee = gz_apply_copy_fee;
	}
	public String getLoginInterface() {
		return loginInterface;
	}
	public void setLoginInterface(String loginInterface) {
		this.loginInterface = loginInterface;
	}
	public String getGz_apply_poundage_fee() {
		return gz_apply_poundage_fee;
	}
	public void setGz_apply_poundage_fee(String gz_apply_poundage_fee) {
		this.gz_apply_poundage_fee = gz_apply_poundage_fee;
	}
	public String getGz_apply_overlie_fee() {
		return gz_apply_overlie_fee;
	}
	public void setGz_apply_overlie_fee(String gz_apply_overlie_fee) {
		this.gz_apply_overlie_fee = gz_apply_overlie_fee;
	}
	public String getGz_apply_basic_fee() {
		return gz_apply_basic_fee;
	}
	public void setGz_apply_basic_fee(String gz_apply_basic_fee) {
		this.gz_apply_basic_fee = gz_apply_basic_fee;
	}
	public String getGz_apply_hurry_fee() {
		return gz_apply_hurry_fee;
	}
	public void setGz_apply_hurry_fee(String gz_apply_hurry_fee) {
		this.gz_apply_hurry_fee = gz_apply_hurry_fee;
	}
	public String getApplyFee() {
		return applyFee;
	}
	public void setApplyFee(String applyFee) {
		this.applyFee = applyFee;
	}
	public String getTransfer_tel_new() {
		return transfer_tel_new;
	}
	public void setTransfer_tel_new(String transfer_tel_new) {
		this.transfer_tel_new = transfer_tel_new;
	}
	public String getTransfer_tel() {
		return transfer_tel;
	}
	public void setTransfer_tel(String transfer_tel) {
		this.transfer_tel = transfer_tel;
	}
	public String getRealName() {
		return realName;
	}
	
	public String getLawAdviPictureNum() {
		return lawAdviPictureNum;
	}
	public void setLawAdviPictureNum(String lawAdviPictureNum) {
		this.lawAdviPictureNum = lawAdviPictureNum;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
	public String getIdcard() {
		return idcard;
	}
	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}
	public String getSuccAdviceNum() {
		return succAdviceNum;
	}
	public long getLawTimeInterval() {
		return lawTimeInterval;
	}
	public void setLawTimeInterval(long lawTimeInterval) {
		this.lawTimeInterval = lawTimeInterval;
	}
	public void setSuccAdviceNum(String succAdviceNum) {
		this.succAdviceNum = succAdviceNum;
	}
	public String getLawAdviceMarkedWords() {
		return lawAdviceMarkedWords;
	}
	public void setLawAdviceMarkedWords(String lawAdviceMarkedWords) {
		this.lawAdviceMarkedWords = lawAdviceMarkedWords;
	}
	public String getSuccRecordNum() {
		return succRecordNum;
	}
	public void setSuccRecordNum(String succRecordNum) {
		this.succRecordNum = succRecordNum;
	}
	public String getIsExist() {
		return isExist;
	}
	public void setIsExist(String isExist) {
		this.isExist = isExist;
	}
	public String getUnReadMsgNum() {
		return unReadMsgNum;
	}
	public void setUnReadMsgNum(String unReadMsgNum) {
		this.unReadMsgNum = unReadMsgNum;
	}
	public String getSecretKey() {
		return secretKey;
	}
	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}
	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public String getUserCode() {
		return userCode;
	}
	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
	
	
	
	public static User parse(String jsonString) throws IOException, AppException, JSONException 
	{
		User re = new User();
		try
		{	Base base = baseParse(jsonString);
			re.setCode(base.getCode());
			re.setCodeInfo(base.getCodeInfo());
			re.setData(base.getData());
			// Only code 0 leads to the Gson step; any other code returns the object holding the
			// envelope fields.
			if (re.getCode() == 0) {
				Gson gson = new Gson();
				// The Gson result replaces re entirely. The envelope's code, codeInfo and data are
				// not copied onto it, so they hold only what the payload itself supplies.
				re = gson.fromJson(re.getData().toString(), User.class);
				// Prints only the user ID; mobileNo, idcard and realName are not written to the
				// log.
				System.out.println("=========================user" + (re == null ? null : re.userID));
			}
		} catch (JsonSyntaxException e) {
			// Wraps the Gson syntax error so callers handle a single AppException type for bad
			// payloads.
			throw AppException.parserError(e);
		}		
		return re;
	}
	public String getMobileNo() {
		return mobileNo;
	}
	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}
	/**
	 * Fields from Base, such as code and codeInfo, are not included.
	 */
	@Override
	public String toString() {
		// the secret key is masked so that logging a user never exposes it
		return "User [userID=" + userID + ", userCode=" + userCode
				+ ", secretKey=" + (secretKey == null ? null : "******") + ", mobileNo=" + mobileNo
				+ ", isExist=" + isExist + ", unReadMsgNum=" + unReadMsgNum
				+ ", succRecordNum=" + succRecordNum + ", succAdviceNum="
				+ succAdviceNum + ", lawAdviceMarkedWords="
				+ lawAdviceMarkedWords + ",realName=" + realName+ ",idcard=" + idcard + ", lawTimeInterval=" + lawTimeInterval
				+ ", lawAdviPictureNum=" + lawAdviPictureNum
				+ ", transfer_tel=" + transfer_tel
				+ ", transfer_tel_new=" + transfer_tel_new
				+ ", gz_apply_poundage_fee=" + gz_apply_poundage_fee
				+ ", gz_apply_overlie_fee=" + gz_apply_overlie_fee
				+ ", gz_apply_basic_fee=" + gz_apply_basic_fee
				+ ", gz_apply_hurry_fee=" + gz_apply_hurry_fee + ", applyFee="
				+ applyFee + ", gz_apply_copy_fee=" + gz_apply_copy_fee
				+ ", loginInterface=" + loginInterface + ", drawchannel="
				+ drawchannel + ", msginfo=" + msginfo + "]";
	}
	

	
	
}
