/*
 * Represents a system message: its text, type, read marker, id and creation time, plus a
 * screen-side isOpen flag. The static parse decodes the "data" array of a JSON response with Gson.
 * It then strips angle-bracket tags from each message text and keeps only messages whose text is
 * not null.
 */
package com.renvatia.lanvedor.model.bean;

import com.renvatia.lanvedor.exception.AppException;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Message implements Serializable {

	private String msgInfo;
 	private String type;
 	/**
 	 * The capitalised field name is what Gson matches, so the JSON key must be "IsReadAlready".
 	 */
 	private String IsReadAlready;
 	private String sysmsgId;
  
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	private String createTime;
	
	private boolean isOpen = false;
	
	public boolean isOpen() {
		return isOpen;
	}
	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}
	public String getMsgInfo() {
		return msgInfo;
	}
	public void setMsgInfo(String msgInfo) {
		this.msgInfo = msgInfo;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getIsReadAlready() {
		return IsReadAlready;
	}
	public void setIsReadAlready(String isReadAlready) {
		IsReadAlready = isReadAlready;
	}
	public String getSysmsgId() {
		return sysmsgId;
	}
	public void setSysmsgId(String sysmsgId) {
		this.sysmsgId = sysmsgId;
	}
	/**
	 * Always returns a list, never null. It is empty when "data" is missing, when Gson yields
	 * null, or when every message has null text.
	 */
	public static List<Message> parse(String query) throws IOException,
	AppException, JSONException {
		List<Message> Messages=new ArrayList<Message>();
		try {
			Base base=new  Base();
			JSONObject jsonobj = new JSONObject(query);
			if (jsonobj.has("data")) {
				base.setData(jsonobj.get("data"));

				} else {
					// An early return with the empty list; Gson is never called in this case.
					return Messages;
				}
			Gson gson=new Gson();
			List<Message> MyMessages=gson.fromJson(base.getData().toString(), new TypeToken<List<Message>>(){}.getType());
			if(MyMessages!=null)
			for(Message m:MyMessages)
			{
				
				 
				// Messages whose msgInfo is null are left out of the result entirely, not added
				// with empty text.
				if(m.getMsgInfo()!=null)
				{
					// 去掉消息内容中的标签
					String text=m.getMsgInfo();
		            // Removes tags from the end backwards. For "a<b>c</b>" the last '<' and last
		            // '>' cut out "</b>", leaving "a<b>c", and the next pass cuts "<b>" to give
		            // "ac". The loop stops and keeps the rest when no '>' follows the last '<', as
		            // in "1 < 2".
		            while(text.contains("<")){
		                    int start = text.lastIndexOf("<");
		                    int end =text.lastIndexOf(">");
		                    String slice="";
		                    if (start!=-1&&end>start) {
		                        slice = text.substring(start, end+1);
		                    }
		                    if (slice.isEmpty()) {
		                        break;
		                    }
		                    // String.replace removes every occurrence of that exact slice, so a
		                    // repeated tag such as "<br>" goes in one pass.
		                    text = text.replace(slice, "");
		            }
		            m.setMsgInfo(text);
					Message me=m;
					
					Messages.add(me);
				}
			 }
		} catch (JsonSyntaxException e) {
			throw AppException.parserError(e);
		}
		return Messages;
	}
	
	@Override
	public String toString() {
		return "Message [msgInfo=" + msgInfo + ", type=" + type
				+ ", IsReadAlready=" + IsReadAlready + ", sysmsgId=" + sysmsgId
				+ ", createTime=" + createTime + ", isOpen=" + isOpen + "]";
	}
	 
	
	
}
