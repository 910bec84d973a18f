/*
 * Plain field holder for share text, picUrl and picSdPath.
 */
package com.renvatia.lanvedor.model.bean;

public class Share {
	public String text;
	public String picUrl;
	public String picSdPath;
}
