package org.lanvedor.niggdownload.core.ThreadExecutorService;

/**
 * 下载器. 只作为 CopyOfDownloadConsoleActivity 的字段类型出现, 下载由 DownloadTask 完成.
 */
public class Downloader {
}
