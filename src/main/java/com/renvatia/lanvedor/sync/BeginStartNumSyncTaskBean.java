package com.renvatia.lanvedor.sync;

/**
 * 
 * @ClassName: BeginStartNumSyncTaskBean
 * @Description:(启动次数统计实体类)
 */
public class BeginStartNumSyncTaskBean {

}
