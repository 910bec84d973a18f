/*
 * Same system-message bean and parse as Message, returned as Messageinfo objects. Its parse
 * decides on the empty case by whether base.getData() is null, not by whether the "data" key was
 * present.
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

public class Messageinfo implements Serializable {

	private String msgInfo;
 	private String type;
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
	public static List<Messageinfo> parse(String query) throws IOException,
	AppException, JSONException {
		List<Messageinfo> Messages=new ArrayList<Messageinfo>();
		try {
			Base base=new  Base();
			JSONObject jsonobj = new JSONObject(query);
			if (jsonobj.has("data")) {
				base.setData(jsonobj.get("data"));

				}
			// Returns the empty list whenever Base holds no data. This includes a response that
			// had no "data" key, as long as a new Base starts with null data.
			if (base.getData() == null) {
				return Messages;
			}
			Gson gson=new Gson();
			List<Messageinfo> MyMessages=gson.fromJson(base.getData().toString(), new TypeToken<List<Messageinfo>>(){}.getType());
			if(MyMessages!=null)
			for(Messageinfo m:MyMessages)
			{
				
				 
				if(m.getMsgInfo()!=null)
				{
					// 去掉消息内容中的标签
					String text=m.getMsgInfo();
		            // Tag stripping works from the last '<' and last '>' inward. For "x<i>y</i>"
		            // it removes "</i>", then "<i>", giving "xy". It stops once no '>' lies after
		            // the final '<'.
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
		                    text = text.replace(slice, "");
		            }
		            m.setMsgInfo(text);
					Messageinfo me=m;
					
					// Only messages with non-null text reach the result. Each one is the same
					// object Gson built, with its text now stripped.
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
		// Prints the label "Message", so log lines from this class look the same as those from
		// Message.
		return "Message [msgInfo=" + msgInfo + ", type=" + type
				+ ", IsReadAlready=" + IsReadAlready + ", sysmsgId=" + sysmsgId
				+ ", createTime=" + createTime + ", isOpen=" + isOpen + "]";
	}
	 
	
	
}
