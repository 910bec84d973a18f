/*
 * Describes one scenic area as public fields, including its own list of ScenicSpotItem objects and
 * two view-state flags, isChecked and isShow, that start false.
 */
package com.renvatia.lanvedor.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: ScenicAreaItem
 * @Description: 景区数据项的数据对象类.
 * 
 */
public class ScenicAreaItem implements Serializable{
	/**
	 * Starts as an empty list rather than null. scenicSpotNum is a separate count, and nothing
	 * here keeps it equal to this list's size.
	 */
	public List<ScenicSpotItem> scenicSpots = new ArrayList<ScenicSpotItem>(); // 景点列表

	public String id; // 景区id

	public String name; // 景区名字

	/**
	 * hasPic and hasVoice are boxed Booleans, so they read null when unset, unlike the primitive
	 * flags below.
	 */
	public Boolean hasPic; // 是否有图片

	public Boolean hasVoice; // 是否有语音

	public String dataSize; // 数据大小

	public int downloadNum; // 被下载次数

	public String resourcesFlag; // 是否有资源标志

	public String dataUrl; // 数据下载路径

	public String smallPicUrl; // 缩略图路径

	public String bigPicUrl; // 大图的路径

	public String cost; // 费用

	public String tel; // 电话

	public String address; // 地址

	public String summary; // 简介

	public String openTime; // 景点开放时间

	public int scenicSpotNum; // 景点个数

	/**
	 * Coordinates are Strings here, whereas ScenicSpotItem stores them as doubles.
	 */
	public String longitude; // 景区的经度

	public String latitude; // 景区的纬度

	public String range; // 范围

	public String provinceName; // 所在省

	public String cityName; // 所在市

	public boolean isChecked = false; // 是否被勾选

	public boolean isShow=false; //是否点击了详情按钮

	public String voiceUrl; // 语音路径

	public String voiceTime; // 语音的播放时间

	public String level = ""; // 景区等级
	
	@Override
	public String toString() {
		// Leaves out scenicSpots, provinceName, cityName, voiceUrl, voiceTime and level.
		return "ScenicAreaItem [id=" + id + ", name=" + name + ", hasPic="
				+ hasPic + ", hasVoice=" + hasVoice + ", dataSize=" + dataSize
				+ ", downloadNum=" + downloadNum + ", resourcesFlag="
				+ resourcesFlag + ", dataUrl=" + dataUrl + ", smallPicUrl="
				+ smallPicUrl + ", bigPicUrl=" + bigPicUrl + ", cost=" + cost
				+ ", tel=" + tel + ", address=" + address + ", summary="
				+ summary + ", openTime=" + openTime + ", scenicSpotNum="
				+ scenicSpotNum + ", longitude=" + longitude + ", latitude="
				+ latitude + ", range=" + range + ", isChecked=" + isChecked
				+ ", isShow=" + isShow + "]";
	}
	
	
}
