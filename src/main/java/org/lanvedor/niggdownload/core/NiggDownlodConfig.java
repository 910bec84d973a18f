/*
 * Process-wide download settings reached through getInstance. DownloadTask reads the read timeout
 * from it before each request.
 */
package org.lanvedor.niggdownload.core;

/**
 * 设置一些属性
 * 1. 连接时的读取超时时间
 */
public class NiggDownlodConfig {

	private static NiggDownlodConfig mInstance = null;
	
	NiggDownlodConfig(){
		//1. 设置默认超时时间为8000
		setConnReadTimeout(8000);
		//2. 保存均喜的根目录
		setYouLikeRootFolder("");
	}
	
	/**
	 * 拿到实例
	 * @return
	 */
	public static NiggDownlodConfig getInstance(){
		
		synchronized (NiggDownlodConfig.class) {
			if (mInstance == null) {
				mInstance = new NiggDownlodConfig();
			}
		}
		return mInstance;
	}
	
	/**
	 * 超时时间
	 */
	private int connReadTimeout;
	
	/**
	 *保存均喜的根目录
	 */
	private String youLikeRootFolder;
	
	public int getConnReadTimeout() {
		return connReadTimeout;
	}

	public void setConnReadTimeout(int connReadTimeout) {
		this.connReadTimeout = connReadTimeout;
	}

	public String getYouLikeRootFolder() {
		return youLikeRootFolder;
	}

	public void setYouLikeRootFolder(String youLikeRootFolder) {
		this.youLikeRootFolder = youLikeRootFolder;
	}

	
	
}
