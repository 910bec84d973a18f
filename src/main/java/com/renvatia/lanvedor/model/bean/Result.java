/*
 * Reads a reply envelope through baseParse and, when its code is 0, rebuilds a Result from the
 * data payload with Gson. For a non-zero code the returned object is the envelope copy: it holds
 * code, codeInfo and data, with every field declared here left unset. For code 0 it is the Gson
 * object, with code and codeInfo copied back from the envelope. Gson syntax failures are rethrown
 * as AppException.parserError.
 */
package com.renvatia.lanvedor.model.bean;

import com.renvatia.lanvedor.exception.AppException;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.Serializable;

import org.json.JSONException;

public class Result extends Base implements Serializable {
    
    private String status;
    private String folderID;
    private String newLeftMoney;
    private String errmsg;
    private boolean flag;
    private String text;
    private String picUrl;
    
    public boolean isFlag() {
        return flag;
    }
    
    public void setFlag(boolean flag) {
        this.flag = flag;
    }
    
    public String getStatus() {
        return status;
    }
    
    public void setStatus(String status) {
        this.status = status;
    }
    
    public String getFolderID() {
        return folderID;
    }
    
    public void setFolderID(String folderID) {
        this.folderID = folderID;
    }
    
    public String getNewLeftMoney() {
        return newLeftMoney;
    }
    
    public void setNewLeftMoney(String newLeftMoney) {
        this.newLeftMoney = newLeftMoney;
    }
    
    public String getText() {
        return text;
    }
    
    public void setText(String text) {
        this.text = text;
    }
    
    public String getPicUrl() {
        return picUrl;
    }
    
    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
    
    public String getErrmsg() {
        return errmsg;
    }
    
    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }
    
    public static Result parse(String jsonString) throws IOException, AppException, JSONException {
        Result result = new Result();
        try {
            Base base = baseParse(jsonString);
            result.setCode(base.getCode());
            result.setCodeInfo(base.getCodeInfo());
            result.setData(base.getData());
            // Writes the envelope code to standard output; a second line after the try does the
            // same for the returned object.
            System.out.println("=================================返回 结果 base" + base.getCode());
            if (result.getCode() == 0) {
                Gson gson = new Gson();
                // Gson fills status, folderID, newLeftMoney, errmsg, flag, text and picUrl from
                // matching payload keys. The new object replaces the envelope copy, so the
                // envelope's data is not carried over.
                result = gson.fromJson(result.getData().toString(), Result.class);
                if (result != null) {
                    // Writes the envelope values back, so a successful Result reports code 0 and
                    // the envelope's codeInfo whatever the payload held.
                    result.setCode(base.getCode());
                    result.setCodeInfo(base.getCodeInfo());
                }
            }
        } catch (JsonSyntaxException e) {
            throw AppException.parserError(e);
        }
        System.out.println("=================================返回 结果 base1111" + result.getCode());
        return result;
    }
    
    @Override
    public String toString() {
        // Prints only this class's own fields, not code, codeInfo or data.
        return "Result [status=" + status + ", flag=" + flag + ", folderID=" + folderID + ", newLeftMoney="
                + newLeftMoney + ", errmsg=" + errmsg + ", text=" + text + ", picUrl=" + picUrl + "]";
    }
    
}
