/*
 * Maps notary request records out of a JSON reply whose payload sits under a "data" key. parse
 * reads that payload as a JSON array into a list of records, and parse1 reads it as a single
 * object. Both first copy the payload into a Base, then hand its text to Gson, which fills the six
 * String fields by name. The other members are plain accessors and a toString for logging.
 */
package com.renvatia.lanvedor.model.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestNotaryRecordBean implements Serializable {
    
    private static final long serialVersionUID = 1L;
    private String packId;
    private String packName;
    private String createTime;
    private String status;
    private String userID;
    private String gzStatus;
    
    public String getGzStatus() {
        return gzStatus;
    }
    
    public void setGzStatus(String gzStatus) {
        this.gzStatus = gzStatus;
    }
    
    public String getUserID() {
        return userID;
    }
    
    public void setUserID(String userID) {
        this.userID = userID;
    }
    
    public String getPackId() {
        return packId;
    }
    
    public void setPackId(String packId) {
        this.packId = packId;
    }
    
    public String getPackName() {
        return packName;
    }
    
    public void setPackName(String packName) {
        this.packName = packName;
    }
    
    public String getCreateTime() {
        return createTime;
    }
    
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
    
    public String getStatus() {
        return status;
    }
    
    public void setStatus(String status) {
        this.status = status;
    }
    
    @Override
    public String toString() {
        return "RequestNotaryRecordBean [packId=" + packId + ", packName=" + packName + ", createTime=" + createTime
                + ", status=" + status + ", userID=" + userID + ", gzStatus=" + gzStatus + "]";
    }
    
    /**
     * The data value is turned back into text and reparsed by Gson, so payload keys must match the
     * field names here: a key packId fills packId, and keys with no matching field are ignored.
     */
    public static List<RequestNotaryRecordBean> parse(String jsonString) throws JSONException {
        Base base = new Base();
        JSONObject jsonObj = new JSONObject(jsonString);
        // Only the top-level data key is read; any code or codeInfo in the reply is not kept by
        // either method.
        if (jsonObj.has("data")) {
            base.setData(jsonObj.get("data"));
        }
        
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // RequestNotaryRecordBean items instead of untyped maps.
        Type listType = new TypeToken<List<RequestNotaryRecordBean>>() {}.getType();
        List<RequestNotaryRecordBean> result = gson.fromJson(base.getData().toString(), listType);
        return result;
    }
    
    /**
     * Same unwrapping as parse, but the payload must be one JSON object rather than an array.
     */
    public static RequestNotaryRecordBean parse1(String jsonString) throws JSONException {
        Base base = new Base();
        JSONObject jsonObj = new JSONObject(jsonString);
        if (jsonObj.has("data")) {
            base.setData(jsonObj.get("data"));
        }
        
        Gson gson = new Gson();
        RequestNotaryRecordBean result = gson.fromJson(base.getData().toString(), RequestNotaryRecordBean.class);
        return result;
    }
}
