/*
 * Holder for an upload: target url, a json tag, files keyed by part name, extra params.
 */
package com.renvatia.lanvedor.fycz.ui.web.bean;

import java.io.File;
import java.util.HashMap;

public class UploadFilesBean {

	public String url;// 上传的地址
	public String json;// 当前处理的功能名字
	public HashMap<String, File> files;
	public HashMap<String, Object> params;
	
	@Override
	public String toString() {
		return "UploadFilesBean [url=" + url + ", json=" + json + ", files=" + files + ", params=" + params + "]";
	}
}
