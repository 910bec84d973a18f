/*
 * Carries a sync task's outcome back to the listener. The tasks here put the API response in data
 * and, on failure, the caught exception in result with data null.
 */
package com.renvatia.lanvedor.sync;

public class SyncTaskBackInfo {
	private Object data;
	private int code;

	private Object result;

	private SyncTaskInfo syncTaskInfo;

	private String codeInfo;

	public SyncTaskInfo getSyncTaskInfo() {
		return syncTaskInfo;
	}

	public void setSyncTaskInfo(SyncTaskInfo mSyncTaskInfo) {
		this.syncTaskInfo = mSyncTaskInfo;
	}

	public String getCodeInfo() {
		return codeInfo;
	}

	public void setCodeInfo(String codeInfo) {
		this.codeInfo = codeInfo;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	/**
	 * Sets only data, so code, codeInfo, result and syncTaskInfo stay at 0 or null until a setter
	 * runs.
	 */
	public SyncTaskBackInfo(Object data) {
		super();
		setData(data);
	}

	public SyncTaskBackInfo(Object data, Object result) {
		super();
		setData(data);
		setResult(result);
	}

	public void setResult(Object result) {
		this.result = result;
	}

	public Object getResult() {
		return result;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public Object getData() {
		return data;
	}
}
