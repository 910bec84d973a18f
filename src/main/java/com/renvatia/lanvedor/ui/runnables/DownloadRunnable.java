/*
 * Downloads a URL into the download folder on a worker thread and reports start, progress and
 * outcome to the owning DownloadItem. If a file is already there, the download resumes from that
 * file's length. run() first opens one connection only to read the content length. It then opens a
 * second connection with a Range header, writes the stream at the resume offset, and stops at end
 * of stream or when the pause flag is set. If sending is enabled, an empty message then makes the
 * handler choose onPaused, onError or onFinished.
 */
package com.renvatia.lanvedor.ui.runnables;

import android.os.Handler;
import android.os.Message;

import com.renvatia.lanvedor.model.items.DownloadItem;
import com.renvatia.lanvedor.utils.IOUtils;
import com.renvatia.lanvedor.utils.DebugLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadRunnable implements Runnable {
	private static final int BUFFER_SIZE = 4096;

	/**
	 * Built when the runnable is constructed, so it binds to that thread's looper and the final
	 * callback runs there, not on the download thread. Pause takes priority over a recorded error.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			DebugLog.d("mPaused===" + mPaused);
			DebugLog.d("mParent.getErrorMessage()===" + mParent.getErrorMessage());
			if (mPaused) {
				mParent.onPaused();
			} else if (mParent.getErrorMessage() != null) {
				DebugLog.d("--------------mParent.getErrorMessage()===" + mParent.getErrorMessage());
				mParent.onError();
			} else {
				mParent.onFinished();
			}
		};
	};

	private RandomAccessFile randomAccessFile;
	private DownloadItem mParent;
	/**
	 * Set from outside by pause() or setPaused() and checked once per loop pass, so a pause takes
	 * effect only after the current read returns.
	 */
	private boolean mPaused;
	private String TAG = "DownloadRunnable";
	/**
	 * While false, which is the default, run() ends without any final callback.
	 */
	private boolean isSendMsg;

	public boolean isPaused() {
		return mPaused;
	}

	public void setPaused(boolean paused) {
		this.mPaused = paused;
	}

	public DownloadRunnable(DownloadItem parent) {
		mParent = parent;
		mPaused = false;
	}

	private String getFileNameFromUrl() {
		String fileNameFromUrl = mParent.getUrl().substring(mParent.getUrl().lastIndexOf("/") + 1);
		int index = fileNameFromUrl.indexOf("?");
		if (index > 0) {
			fileNameFromUrl = fileNameFromUrl.substring(0, index);
		}
		return fileNameFromUrl;
	}

	/**
	 * Returns null and records an error when there is no folder. run() then skips the transfer,
	 * but it can still post the message, which leads to onError.
	 */
	private File getFile() {
		File toDownloadFolder = IOUtils.getDownloadFolder();
		File file = null;
		if (toDownloadFolder != null) {
			file = new File(toDownloadFolder, getFileNameFromUrl());
		} else {
			mParent.setErrorMessage("Unable to get download folder from SD Card.");
		}
		return file;
	}

	@Override
	public void run() {
		File tempFile = getFile();
		DebugLog.d(TAG, "path==" + tempFile);
		DebugLog.d("--------path==" + tempFile);
		if (tempFile != null) {
			BufferedInputStream bis = null;
			int downloaded = 0;
			boolean downloading = true;
			int size = 0;
			download: try {
				mParent.onStart();
				URL getSizeUrl = new URL(mParent.getUrl());
				HttpURLConnection createConnection = (HttpURLConnection) getSizeUrl.openConnection();
				createConnection.setDoOutput(true);
				createConnection.setDoInput(true);
				createConnection.setRequestMethod("POST");
				// Disable caches
				createConnection.setUseCaches(false);
				// Follow HTTP 302 redirects
				createConnection.setInstanceFollowRedirects(true);
				// HttpURLConnection gives -1 here when the server sends no length.
				size = createConnection.getContentLength();
				createConnection.disconnect();

				URL url = new URL(mParent.getUrl());
				DebugLog.d(TAG, "url==" + url);

				HttpURLConnection conn = (HttpURLConnection) url.openConnection();

				conn.setDoOutput(true);
				conn.setDoInput(true);
				conn.setRequestMethod("POST");
				// Disable caches
				conn.setUseCaches(false);
				// Follow HTTP 302 redirects
				conn.setInstanceFollowRedirects(true);

				// Resume from the number of bytes already on disk
				int startPos = 0;
				// For a local file, available() equals its length, and that length becomes the
				// resume offset.
				if (tempFile.exists()) {
					FileInputStream fis = new FileInputStream(tempFile.getPath());
					if (fis != null && fis.available() > 0) {
						startPos = fis.available();
					}
				}

				// Equal lengths mean the file is already complete, so the labeled break leaves the
				// try and finally still runs. A local file longer than the remote one is deleted
				// and the download restarts from zero.
				if (startPos == size) {
					mParent.onProgress(100);
					break download;
				} else if (startPos >= size) {
					tempFile.delete();
					startPos = 0;
				}
				// With startPos 1000 and size 5000, this gives "bytes=1000-5000".
				String sProperty = "bytes=" + startPos + "-" + size;
				conn.setRequestProperty("Range", sProperty);
				// getResponseCode() sends the request, so the Range header must be set before this
				// line.
				if (startPos > 0 && conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					// 服务器未按Range返回，从头写入
					startPos = 0;
				}

				// Mode "rwd" writes content synchronously to storage. The seek makes new bytes
				// land after the bytes already present.
				randomAccessFile = new RandomAccessFile(tempFile, "rwd");
				randomAccessFile.seek(startPos);

				InputStream is = conn.getInputStream();

				DebugLog.d(TAG, "size=" + size);
				// Takes the text one character past "filename", strips quotes and keeps the last
				// path segment. For example, attachment; filename="Doc.PDF" becomes "doc.pdf".
				// Bytes still go to the file opened above.
				String name = conn.getHeaderField("Content-Disposition");
				if (name != null) {
					name = name.toLowerCase();
					int index = name.indexOf("filename");
					if (index != -1) {
						name = name.substring("filename".length() + index + 1, name.length());
						name = name.replace("'", "");
						name = name.replace("\"", "");
						name = new File(name).getName();
						DebugLog.d(TAG, "name=" + name);
						if (tempFile != null && name.length() > 0 && !name.equals(".") && !name.equals("..")) {
							tempFile = new File(IOUtils.getDownloadFolder(), name);
							mParent.updateName(name);
						}

					}

				}

				double oldCompleted = 0;
				double completed = 0;
				bis = new BufferedInputStream(is);
				byte[] buffer = new byte[BUFFER_SIZE];
				downloaded = startPos;
				DebugLog.d(TAG, "mPaused=" + mPaused);
				while (downloading) {

					if (mPaused) {
						break;
					}

					// Near the end, the buffer shrinks to the bytes that remain. For example, size
					// 10000 with 8192 downloaded gives a 1808-byte buffer. With an unknown size of
					// -1, the difference is negative and the buffer stays as it is.
					if ((size - downloaded) < BUFFER_SIZE) {
						if ((size - downloaded) > 0) {
							buffer = new byte[(size - downloaded)];
						}
					}

					int byteCount = bis.read(buffer);
					if (byteCount > 0) {
						randomAccessFile.write(buffer, 0, byteCount);
						downloaded += byteCount;
						completed = (downloaded * 100.0f) / size;

					} else {
						downloading = false;
					}
					// Progress is reported only when it rises more than 5 points above the last
					// report. After a report of 5.2, the next comes once progress passes 10.2.
					if (oldCompleted + 5 < completed) {
						DebugLog.d(TAG, "------------------completed=" + completed);
						mParent.onProgress((int) completed);
						oldCompleted = completed;
					}
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
				mParent.setErrorMessage(e.getMessage());
			} catch (IOException e) {
				e.printStackTrace();
				mParent.setErrorMessage(e.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
				mParent.setErrorMessage(e.getMessage());
			} finally {
				// A failed close overwrites any earlier error message.
				if (bis != null) {
					try {
						bis.close();
					} catch (IOException e) {
						mParent.setErrorMessage(e.getMessage());
					}
				}
				if (randomAccessFile != null) {
					try {
						randomAccessFile.close();
					} catch (IOException e) {
						mParent.setErrorMessage(e.getMessage());
					}
				}
			}
		}
		DebugLog.d(TAG, "mParent.getErrorMessage()=" + mParent.getErrorMessage());

		if (isSendMsg) {
			mHandler.sendEmptyMessage(0);
		}
	}

	public void pause() {
		mPaused = true;
	}

	public boolean isSendMsg() {
		return isSendMsg;
	}

	public void setSendMsg(boolean isSendMsg) {
		this.isSendMsg = isSendMsg;
	}

}
