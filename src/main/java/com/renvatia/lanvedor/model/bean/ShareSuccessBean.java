/*
 * Parses a share reply: the envelope from baseParse is copied in, and for code 0 Gson rebuilds the
 * bean from the data payload, filling newLeftMoney. code and codeInfo are not copied back onto the
 * Gson object.
 */
package com.renvatia.lanvedor.model.bean;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;

import org.json.JSONException;

public class ShareSuccessBean extends Base implements Serializable {
    private static final long serialVersionUID = 1L;
    
    public String newLeftMoney;
    
    public static ShareSuccessBean parse(String jsonString) throws JSONException {
        ShareSuccessBean qryUserRecordNoticeBean = new ShareSuccessBean();
        try {
            Base base = baseParse(jsonString);
            qryUserRecordNoticeBean.setCode(base.getCode());
            qryUserRecordNoticeBean.setCodeInfo(base.getCodeInfo());
            qryUserRecordNoticeBean.setData(base.getData());
            
            if (qryUserRecordNoticeBean.getCode() == 0) {
                Gson gson = new Gson();
                qryUserRecordNoticeBean = gson.fromJson(qryUserRecordNoticeBean.getData().toString(),
                        ShareSuccessBean.class);
                
            }
            
        } catch (JsonSyntaxException e) {
            // A Gson syntax error is only printed, not rethrown, so the caller gets the envelope
            // copy still holding its code, codeInfo and data.
            e.printStackTrace();
        }
        return qryUserRecordNoticeBean;
    }
}
