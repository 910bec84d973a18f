package com.renvatia.lanvedor.sync;

/**
 * 
 * @ClassName: StartUseTimeSyncTaskBean
 * @Description:(使用时长统计实体类)
 */
public class StartUseTimeSyncTaskBean {

}
