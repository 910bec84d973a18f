/*
 * Holds the result of a lottery or prize query: whether there is a draw, a URL, prize number and
 * name, and a status. The static parse first reads the common envelope with Base.baseParse. Only
 * when the code is 0 does it decode the "data" part into a new bean with Gson.
 */
package com.renvatia.lanvedor.model.bean;

import com.renvatia.lanvedor.exception.AppException;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import org.json.JSONException;

public class LuckyDrawBean extends Base {

	public String hasLottery;
	public String url;
	public String prizeNumber;
	public String prizeName;
	public String getPrizeName() {
		return prizeName;
	}

	public void setPrizeName(String prizeName) {
		this.prizeName = prizeName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String status;

	public String getPrizeNumber() {
		return prizeNumber;
	}

	public void setPrizeNumber(String prizeNumber) {
		this.prizeNumber = prizeNumber;
	}

	public String getHasLottery() {
		return hasLottery;
	}

	public void setHasLottery(String hasLottery) {
		this.hasLottery = hasLottery;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Copies code, codeInfo and data from the envelope onto a fresh bean. On a nonzero code that
	 * bean is returned with its prize fields left null.
	 */
	public static LuckyDrawBean parse(String data) throws IOException,
			AppException, JSONException {

		LuckyDrawBean luckydrawbean = new LuckyDrawBean();
		try {
			Base base = baseParse(data);
			luckydrawbean.setCode(base.getCode());
			luckydrawbean.setCodeInfo(base.getCodeInfo());
			luckydrawbean.setData(base.getData());
			// Only code 0 leads to decoding of the prize fields.
			if (luckydrawbean.getCode() == 0) {
				Gson gson = new Gson();
				// This replaces the bean with the object Gson builds from the data text. Code and
				// codeInfo copied just above are set on the returned object only if the data JSON
				// itself carries those keys.
				luckydrawbean = gson.fromJson(luckydrawbean.getData()
						.toString(), LuckyDrawBean.class);
			}
		} catch (JsonSyntaxException e) {
			// Gson syntax errors become AppException.parserError. A JSONException from baseParse,
			// if one is raised, is left to the caller.
			throw AppException.parserError(e);
		}
		return luckydrawbean;
	}

	@Override
	public String toString() {
		return "LuckyDrawBean [hasLottery=" + hasLottery + ", url=" + url
				+ ", prizeNumber=" + prizeNumber + ", prizeName=" + prizeName
				+ ", status=" + status + "]";
	}
}
