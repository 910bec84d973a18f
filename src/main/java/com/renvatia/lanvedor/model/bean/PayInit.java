/*
 * Carries the payment setup values the server returns when a recharge starts: pay type, token id,
 * bargainor id, an encrypted send string and the order number. The static parse reads the common
 * envelope through Base.baseParse and, only on code 0, rebuilds the bean from the "data" JSON with
 * Gson.
 */
package com.renvatia.lanvedor.model.bean;

import com.renvatia.lanvedor.exception.AppException;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import org.json.JSONException;

public class PayInit extends Base {

//返回值的data中内容支付类型	payType	
//支付令牌ID	TTokenId	
//办理商ID	TBargainorId	
//加密串	sendStr	
//充值订单号	out_trade_no
	private static final long serialVersionUID = 1L;
	
	
	private String payType;
	private String TTokenId;
	private String TBargainorId;
	private String sendStr;
	private String out_trade_no;
 

	public String getOut_trade_no() {
		return out_trade_no;
	}
	public void setOut_trade_no(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}
	public String getPayType() {
		return payType;
	}
	public void setPayType(String payType) {
		this.payType = payType;
	}
	public String getTTokenId() {
		return TTokenId;
	}
	public void setTTokenId(String tTokenId) {
		TTokenId = tTokenId;
	}
	public String getTBargainorId() {
		return TBargainorId;
	}
	public void setTBargainorId(String tBargainorId) {
		TBargainorId = tBargainorId;
	}
	public String getSendStr() {
		return sendStr;
	}
	public void setSendStr(String sendStr) {
		this.sendStr = sendStr;
	}
 

	/**
	 * Returns a bean in either case. On a nonzero code it holds only the envelope's code, codeInfo
	 * and data, and every payment field is null.
	 */
	public static PayInit parse(String data) throws IOException,
	AppException, JSONException {

		PayInit payInit = new PayInit();
		try {
			Base base = baseParse(data);
			payInit.setCode(base.getCode());
			payInit.setCodeInfo(base.getCodeInfo());
			payInit.setData(base.getData());
			// Payment fields are filled only when the envelope code is exactly 0.
			if (payInit.getCode() == 0) {
				Gson gson = new Gson();
				// Gson creates a new PayInit from the data text, so the envelope values copied
				// above appear on it only if that JSON repeats them. Keys must match the field
				// names as written, for example "TTokenId" and "out_trade_no".
				payInit = gson.fromJson(payInit.getData()
						.toString(), PayInit.class);
	 
	 
			}
		} catch (JsonSyntaxException e) {
			// Only Gson's JsonSyntaxException is converted. Errors raised by baseParse pass
			// through unchanged.
			throw AppException.parserError(e);
		}
		return payInit;
	}
	
	@Override
	public String toString() {
		return "PayInit [payType=" + payType + ", TTokenId=" + TTokenId
				+ ", TBargainorId=" + TBargainorId + ", sendStr=" + sendStr + ", out_trade_no=" + out_trade_no +"]";
	}
	 
	
	
	
}
