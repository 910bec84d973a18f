/*
 * Parses a checker reply: baseParse splits the envelope, and for code 0 Gson rereads the data
 * payload into checkInfo and increasedNum. Unlike Result, no envelope values are copied back, so a
 * successful result keeps only what the payload holds. Other codes return the envelope copy. Gson
 * syntax errors become AppException.parserError.
 */
package com.renvatia.lanvedor.model.bean;

import com.renvatia.lanvedor.exception.AppException;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import org.json.JSONException;

public class ResultChecker extends Base {
    
    private String checkInfo;
    private String increasedNum;
    
    public String getIncreasedNum() {
        return increasedNum;
    }
    
    public void setIncreasedNum(String increasedNum) {
        this.increasedNum = increasedNum;
    }
    
    public String getCheckInfo() {
        return checkInfo;
    }
    
    public void setCheckInfo(String checkInfo) {
        this.checkInfo = checkInfo;
    }

	public static ResultChecker parse(String jsonString)
			throws IOException, AppException, JSONException {
		ResultChecker r1 = new ResultChecker();
		try{ 
			Base base = baseParse(jsonString);
			r1.setCode(base.getCode());
			r1.setCodeInfo(base.getCodeInfo());
			r1.setData(base.getData());
			if (r1.getCode() == 0) {
				Gson gson = new Gson();
				r1 = gson.fromJson(r1.getData().toString(), ResultChecker.class);
			}
		} catch (JsonSyntaxException e) {
			throw AppException.parserError(e);
		}
		return r1;
	}
    
    @Override
    public String toString() {
        // Only the two fields declared here are printed.
        return "ResultChecker [checkInfo=" + checkInfo + ", increasedNum=" + increasedNum + "]";
    }
    
}
