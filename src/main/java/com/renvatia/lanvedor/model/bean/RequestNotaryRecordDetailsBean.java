/*
 * Maps notary record details out of a JSON reply whose payload sits under "data". parse reads the
 * payload as an array into a list, and parse1 reads it as a single object; both copy the payload
 * into a Base and then give its text to Gson. parse1 also reads the reply's code and codeInfo, so
 * a caller can still read the error code when the payload yields no record. Otherwise code and
 * codeInfo are filled only when the payload itself has those keys.
 */
package com.renvatia.lanvedor.model.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestNotaryRecordDetailsBean implements Serializable {
    
    private static final long serialVersionUID = 1L;
    private String applyInfoId;
    private String packId;
    private String userID;
    private String rejection;
    private String createTime;
    private String comment;
    private String fileName;
    private String fileSize;
    private String srcType;
    private String status;
    private int code;//申请公证记录返回错误码
    private String codeInfo;//申请公证记录返回错误码描述
    
    public int getCode() {
        return code;
    }
    
    public void setCode(int code) {
        this.code = code;
    }
    
    public String getCodeInfo() {
        return codeInfo;
    }
    
    public void setCodeInfo(String codeInfo) {
        this.codeInfo = codeInfo;
    }
    
    public String getStatus() {
        return status;
    }
    
    public void setStatus(String status) {
        this.status = status;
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
    
    public String getApplyInfoId() {
        return applyInfoId;
    }
    
    public void setApplyInfoId(String applyInfoId) {
        this.applyInfoId = applyInfoId;
    }
    
    public String getRejection() {
        return rejection;
    }
    
    public void setRejection(String rejection) {
        this.rejection = rejection;
    }
    
    public String getCreateTime() {
        return createTime;
    }
    
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
    
    public String getComment() {
        return comment;
    }
    
    public void setComment(String comment) {
        this.comment = comment;
    }
    
    public String getFileName() {
        return fileName;
    }
    
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
    
    public String getFileSize() {
        return fileSize;
    }
    
    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }
    
    public String getSrcType() {
        return srcType;
    }
    
    public void setSrcType(String srcType) {
        this.srcType = srcType;
    }
    
    @Override
    public String toString() {
        return "RequestNotaryRecordDetailsBean [userID=" + userID + ", packId=" + packId + ", applyInfoId="
                + applyInfoId + ", rejection=" + rejection + ", createTime=" + createTime + ", comment=" + comment
                + ", fileName=" + fileName + ", fileSize=" + fileSize + ", srcType=" + srcType + ", status=" + status
                + ", code=" + code + ", codeInfo=" + codeInfo + "]";
    }
    
    /**
     * Reads the data value only and ignores the top-level code, so list items carry a code only if
     * each item's own JSON has one.
     */
    public static List<RequestNotaryRecordDetailsBean> parse(String jsonString) throws JSONException {
        Base base = new Base();
        JSONObject jsonObj = new JSONObject(jsonString);
        if (jsonObj.has("data")) {
            base.setData(jsonObj.get("data"));
        }
        
        Gson gson = new Gson();
        Type listType = new TypeToken<List<RequestNotaryRecordDetailsBean>>() {}.getType();
        List<RequestNotaryRecordDetailsBean> result = gson.fromJson(base.getData().toString(), listType);
        return result;
    }
    
    public static RequestNotaryRecordDetailsBean parse1(String jsonString) throws JSONException {
        Base base = new Base();
        JSONObject jsonObj = new JSONObject(jsonString);
        if (jsonObj.has("data")) {
            // The envelope code and codeInfo are read only when data is present, and the casts
            // need code to be a JSON integer and codeInfo a JSON string.
            base.setCode((Integer)jsonObj.get("code"));
            base.setCodeInfo((String)jsonObj.get("codeInfo"));
            base.setData(jsonObj.get("data"));
        }
        
        Gson gson = new Gson();
        // Gson maps payload keys onto fields by name. For example, a payload
        // {"applyInfoId":"7","status":"1"} fills those two fields, leaves the other Strings null
        // and leaves code at 0.
        RequestNotaryRecordDetailsBean result = gson.fromJson(base.getData().toString(),
                RequestNotaryRecordDetailsBean.class);
        
        // A null result, as for a data value of JSON null, is replaced by an empty bean that holds
        // only the envelope code and codeInfo. This gives callers an object whose error code they
        // can inspect.
        if (result == null) {
            result = new RequestNotaryRecordDetailsBean();
            result.setCode(base.getCode());
            result.setCodeInfo(base.getCodeInfo());
        }
        return result;
    }
}
