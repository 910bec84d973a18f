/*
 * Describes one scenic spot as public fields, with coordinates held as doubles and a range kept as
 * a String defaulting to "30". toString prints every field.
 */
package com.renvatia.lanvedor.model.bean;

import java.io.Serializable;

/**
 * @ClassName: ScenicSpotItem
 * @Description: 景点对象 .
 * 
 */
public class ScenicSpotItem implements Serializable {
	public String id; // 景点id

	public String name; // 景点名字

	/**
	 * Coordinates are primitive doubles, so an unset spot reads 0.0 rather than null.
	 */
	public double longitude; // 景点的经度

	public double latitude; // 景点的纬度

	public String range = "30"; // 景点的范围,默认是30

	public String voiceUrl; // 语音路径

	public String resourcesFlag; // 文件标识

	public String smallPicUrl;// 缩略图路径

	public String bigPicUrl;// 原图路径

	public String voiceTime; // 语音播放的时间

	@Override
	public String toString() {
		return "ScenicSpotItem [id=" + id + ", name=" + name + ", longitude="
				+ longitude + ", latitude=" + latitude + ", range=" + range
				+ ", voiceUrl=" + voiceUrl + ", resourcesFlag=" + resourcesFlag
				+ ", smallPicUrl=" + smallPicUrl + ", bigPicUrl=" + bigPicUrl
				+ ", voiceTime=" + voiceTime + "]";
	}
}
