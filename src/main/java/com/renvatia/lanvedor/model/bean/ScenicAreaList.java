/*
 * Holds scenic-area items in a list that starts empty, as a BaseModel subclass.
 */
package com.renvatia.lanvedor.model.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: ScenicAreaList
 * @Description: 检索到的景区列表对象.
 * 
 */
public class ScenicAreaList extends BaseModel {
	public List<ScenicAreaItem> result = new ArrayList<ScenicAreaItem>();
}
