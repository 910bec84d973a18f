/*
 * Names download lifecycle events; each value equals its constant's name and serves as the evtName
 * passed to download listeners.
 */
package com.renvatia.lanvedor.events;

/**
 * 各种事件常量
 */
public class EventConstants {
	public static final String EVT_DOWNLOAD_ON_START = "EVT_DOWNLOAD_ON_START";
	public static final String EVT_DOWNLOAD_ON_PROGRESS = "EVT_DOWNLOAD_ON_PROGRESS";
	public static final String EVT_DOWNLOAD_ON_PAUSED = "EVT_DOWNLOAD_ON_PAUSED";
	public static final String EVT_DOWNLOAD_ON_FINISHED = "EVT_DOWNLOAD_ON_FINISHED";
	public static final String EVT_DOWNLOAD_ON_ERROR = "EVT_DOWNLOAD_ON_ERROR";
}
