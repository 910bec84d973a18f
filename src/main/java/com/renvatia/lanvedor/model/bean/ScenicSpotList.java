/*
 * Holds scenic-spot items in a list that starts empty, as a BaseModel subclass.
 */
package com.renvatia.lanvedor.model.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: ScenicSpotList
 * @Description: 景点列表对象.
 * 
 */
public class ScenicSpotList extends BaseModel {
	public List<ScenicSpotItem> items = new ArrayList<ScenicSpotItem>();
}
