/*
 * Public holder of the parameters, files and url for one upload.
 */
package com.renvatia.lanvedor.sync;

import java.io.File;
import java.util.HashMap;

public class UploadFilesSyncTaskBean {

	public HashMap<String, Object> params;
	public HashMap<String, File> files;
	public String url;
	
}
