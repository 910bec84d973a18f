/*
 * Uploads one local file to a server over a plain socket and resumes from whatever byte offset the
 * server reports. run() first picks a mobile number from several fallbacks and loads the file's
 * UploadDb and LocalFileDb records. It then hashes the file, signs a header map through
 * ApiClient.createParams and sends a semicolon-separated header line. It reads one reply line and
 * takes one of three paths: hand the task to continuedHandler, stream the rest of the file while
 * broadcasting progress, or broadcast an error. Database writes are wrapped in
 * synchronized(uploadDb). Every path except the handler path ends by removing the task from
 * UploadTaskManager.
 */
package com.renvatia.lanvedor.fycz.service.upload;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.renvatia.lanvedor.app.AppConfig;
import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.db.LocalFileDb;
import com.renvatia.lanvedor.db.UploadDb;
import com.renvatia.lanvedor.model.bean.LocalFileBean;
import com.renvatia.lanvedor.net.ApiClient;
import com.renvatia.lanvedor.utils.AppUtils;
import com.renvatia.lanvedor.utils.DeviceInfoUtils;
import com.renvatia.lanvedor.utils.FileMD5Util;
import com.renvatia.lanvedor.utils.StreamTool;
import com.renvatia.lanvedor.utils.StringUtils;

import java.io.File;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.io.RandomAccessFile;
import java.net.Socket;
import java.util.HashMap;

/**
 * 通过 Socket 上传文件的任务
 * 
 */
public class UploadTask1 implements Runnable {
	private File uploadFile;// 要上传的文件

	private Context context;

	private UploadDb uploadDb;// 数据库


	private String uploadId;

	/**
	 * Public, and read before each 1024-byte chunk is written, so another thread can end the send
	 * loop by setting it. It is read again before the local file record is marked as uploaded.
	 */
	public boolean isStop = false;
	/**
	 * Message put in the error broadcast whenever any exception escapes the upload, in place of
	 * any text from the server.
	 */
	private String UPLOADERROR = "上传失败";

	private LocalFileDb localFileDb;

	private String name;

	private String targetFolderId;

	/**
	 * Minimum number of milliseconds between two progress broadcasts during the send loop.
	 */
	private long sendTime;

	private int uploadType;

	/**
	 * Sent unchanged both in the signed map and in the header line.
	 */
	private String continued = "false";
	// 跳过回调函数
	private Handler continuedHandler;

	public String getContinued() {
		return continued;
	}

	public void setContinued(String continued) {
		this.continued = continued;
	}

	/**
	 * name keeps the raw filepath and is the key used for UploadDb lookups and for
	 * UploadTaskManager removal. uploadFile is built from the same path here, so a later setName
	 * changes the keys but not the file that is sent.
	 */
	public UploadTask1(String uploadId, String filepath, String targetFolderId,
			Context context, String time, long sendTime, int uploadType,
			String continued, Handler handler) {
		this.uploadId = uploadId;
		this.name = filepath;
		this.targetFolderId = targetFolderId;
		this.uploadFile = new File(filepath);
		uploadDb = UploadDb.getInstance(context);
		localFileDb = LocalFileDb.getInstance(context);
		this.context = context;
		this.sendTime = sendTime;
		this.uploadType = uploadType;
		this.continued = continued;
		continuedHandler = handler;
	}

	@Override
	public void run() {

		try {
			// Only null counts as missing at each step, so an empty string from AppConfig is used
			// as it is. The last fallback calls getCurrentUser(context) directly.
			String mobileNo = AppConfig.getAppConfig(context).get("mobileNO");
			if (mobileNo == null) {
				mobileNo = AppContext.phoneNumber;
			}
			if(mobileNo == null && AppContext.user1 != null) {
				mobileNo = AppContext.user1.getMobileNo();
			}
			if (mobileNo == null) { 
				mobileNo = AppContext.getCurrentUser(context).getMobileNo();
			}
			LocalFileBean localFileBean = localFileDb.queryBySig(
					uploadFile.getAbsolutePath(), AppContext.getUserId(context));
			// The record is looked up by uploadId, the raw path and the current user, and is null
			// on a first attempt.
			UploadDb.Upload upload = uploadDb.getData(uploadId, name,
					AppContext.getUserId(context));

			String souceid = "";
			// A stored srcid is reused only while the record is below 100. A finished record or a
			// missing one sends an empty srcid.
			if (upload != null && upload.position != 100) {
				souceid = upload.srcid;
			}
	
			// The hash covers the whole file and is computed before any connection is opened.
			String md5 = FileMD5Util.md5sum(uploadFile.getAbsolutePath());
			// This map exists only to produce sig. The header line also carries src, mobileNo and
			// v, which are not in the signed map.
			HashMap<String, Object> requestHead = new HashMap<String, Object>();
			requestHead
					.put("userID", AppContext.getUserId(context));
			requestHead.put("srcid", StringUtils.isEmpty(souceid) ? ""
					: souceid);
			requestHead.put("targetFolderId", targetFolderId);
			requestHead.put("content-length", uploadFile.length());
			requestHead
					.put("filename", AppUtils.chanFileName(uploadFile.getName()));
			requestHead.put("app_id", "5555");
			requestHead.put("md5", md5);
			requestHead.put("continued", continued);
			HashMap<String, Object> signedHead = ApiClient.createParams(requestHead);
			String sig = signedHead.get("sig").toString();
			// Fields are joined with ';' and ended by CRLF so the server can read the header as
			// one line. filename comes from requestHead, so it is the chanFileName form and not
			// the raw name.
			String requestHeadStr = "userID="
					+ AppContext.getUserId(context) + ";srcid="
					+ (StringUtils.isEmpty(souceid) ? "" : souceid)
					+ ";targetFolderId=" + targetFolderId + ";content-length="
					+ uploadFile.length() + ";filename="
					+ requestHead.get("filename") + ";src=0;" + "mobileNo="
					+ mobileNo + ";" + "app_id=5555;v="
					+ AppContext.v + ";" + "sig=" + sig + ";"
					+ "md5=" + md5 + ";continued=" + continued + "\r\n";
			Log.i("TAG", "---->head1:" + requestHeadStr);
			System.out.println("=====================DeviceInfoUtils.getDeviceId(context)22"+DeviceInfoUtils.getDeviceId(context));
			Socket socket = new Socket("upload.example", 7878);
			OutputStream outStream = socket.getOutputStream();
			// getBytes() encodes with the platform default charset.
			outStream.write(requestHeadStr.getBytes());
			
			PushbackInputStream inStream = new PushbackInputStream(
					socket.getInputStream());
			// The reply is one line split on ';'. Fields are read by position: [0] id, [1]
			// position, [2] status, [3] message, each taking the text after its first '='. For
			// example, "a=X;b=2048;c=0;d=ok" gives id X, position 2048 and status 0. A reply with
			// fewer than four fields throws and is reported through the catch block.
			String response = StreamTool.readLine(inStream);
			String[] splitHeadStr = response.split(";");
			String responsStatus = splitHeadStr[2].substring(splitHeadStr[2]
					.indexOf("=") + 1);
			String errMsg = splitHeadStr[3].substring(splitHeadStr[3]
					.indexOf("=") + 1);
			String responseid = splitHeadStr[0].substring(splitHeadStr[0]
					.indexOf("=") + 1);
			String responsPostition = splitHeadStr[1].substring(splitHeadStr[1]
					.indexOf("=") + 1);

			// On a first attempt the record is saved with status 1 and the server's id as srcid,
			// so a later run can resume with that id. The local file record is flagged "no_yes".
			if (upload == null) {
				upload = new UploadDb.Upload();
				upload.filename = String.valueOf(requestHead.get("filename"));
				upload.filepath = name;
				upload.position = 0;
				upload.uploadId = uploadId;
				upload.targetFolderId = targetFolderId;
				upload.srcid = responseid;
				upload.status = 1;
				upload.overTime = System.currentTimeMillis();
				// 保存对应关系
				synchronized (uploadDb) {
					uploadDb.save(upload, AppContext.getUserId(context));
					if (localFileBean != null) {
						localFileBean.isUpload = "no_yes";
						localFileBean.userId = AppContext.getUserId(context);
						localFileBean.time = localFileBean.time;
						localFileDb.update(localFileBean);
					}
				}

			} 
			// The task itself travels as message.obj together with the server message. The method
			// returns here, so no status is written and the task stays registered in
			// UploadTaskManager.
			if ("100".equals(responsStatus)) {
				if (continuedHandler != null) {
					Message message = continuedHandler.obtainMessage();
					Bundle data = new Bundle();
					data.putString("errMsg", errMsg);
					message.obj = this;
					message.setData(data);
					continuedHandler.sendMessage(message);
				}
				outStream.close();
				inStream.close();
				socket.close();
				return;
			} else if ("0".equals(responsStatus)
					|| "100".equals(responsStatus)) {

				// A non-numeric position leaves this at 0 for the length comparison.
				int Postition = 0;
				try {
					Postition = Integer.valueOf(responsPostition);
				} catch (Exception e) {
				}
				// When the server already holds every byte, nothing is sent and progress 100 is
				// broadcast at once.
				if (uploadFile.length() != Postition) {
					RandomAccessFile fileOutStream = new RandomAccessFile(
							uploadFile, "r");
					// The offset is parsed as an int, so positions above 2147483647 fail to parse.
					fileOutStream.seek(Integer.valueOf(responsPostition));
					byte[] buffer = new byte[1024];
					int len = -1;
					// length starts at the resume offset so the percentage covers the whole file.
					// For a 4096-byte file resumed at 2048, one 1024-byte chunk makes length 3072,
					// which gives 75.
					int length = Integer.valueOf(responsPostition);
					Long currentTime = System.currentTimeMillis();
					// 从输入流中读取数据发送给服务器端
					while ((len = fileOutStream.read(buffer)) != -1) {

						if (isStop) { // 未按预期完成上传, 提前退出
							break;
						}
						outStream.write(buffer, 0, len);

						length += len;
						float percent = (float) length / uploadFile.length();
						int percentPos = (int) (percent * 100);
						upload.position = (int) (percent * 100);
						Intent uploadActIntent = new Intent();
						uploadActIntent
								.setAction("com.example.filesync.demo.service.progress");
						uploadActIntent.putExtra("progress", percentPos);
						uploadActIntent.putExtra("targetFolderId",
								targetFolderId);
						uploadActIntent.putExtra("filePath",
								uploadFile.getAbsolutePath());
						uploadActIntent.putExtra("uploadId", uploadId);
						// A broadcast goes out once more than sendTime ms have passed since the
						// last one, or when the percentage reaches 100. A completed loop therefore
						// always sends 100.
						if ((System.currentTimeMillis() - currentTime) > sendTime
								|| percentPos == 100) {
							currentTime = System.currentTimeMillis();
							context.sendBroadcast(uploadActIntent);
						}
					}
					fileOutStream.close();
				} else {
					upload.position = 100;
					upload.status = 2;

					// 向界面发送进度并更新界面
					Intent uploadActIntent28 = new Intent();
					uploadActIntent28
							.setAction("com.example.filesync.demo.service.progress");
					uploadActIntent28.putExtra("progress", 100);
					uploadActIntent28.putExtra("targetFolderId", targetFolderId);
					uploadActIntent28.putExtra("filePath",
							uploadFile.getAbsolutePath());
					uploadActIntent28.putExtra("uploadId", uploadId);
					uploadActIntent28.putExtra("errMsg", errMsg);
					context.sendBroadcast(uploadActIntent28);
				}
				// Status 2 is set whether the loop finished or was stopped; only position tells
				// the two apart.
				upload.status = 2;

				// A stopped upload keeps its lower position, so it gets neither overTime nor the
				// isUpdateUserInfo flag.
				if (upload.position == 100) { 
					AppContext.isUpdateUserInfo = true;
					upload.overTime = System.currentTimeMillis();
				}

				// 修改数据库:时间,状态,进度
				synchronized (uploadDb) {
					// The final position and status are persisted. The local file record becomes
					// "yes" only if no stop was requested.
					uploadDb.update(upload, AppContext.getUserId(context));
					if (localFileBean != null && !isStop) {
						localFileBean.isUpload = "yes";
						localFileBean.userId = AppContext.getUserId(context);
						localFileBean.time = localFileBean.time;
						localFileDb.update(localFileBean);
					}
				}
			} else {
				// 向界面发送错误信息
				Intent uploadIntent = new Intent();
				// Any status other than "0" ends here, and the server's own message is forwarded
				// without sending file data.
				uploadIntent.setAction("com.example.filesync.demo.service.error");
				uploadIntent.putExtra("filePath", uploadFile.getAbsolutePath());
				uploadIntent.putExtra("errMsg", errMsg);
				uploadIntent.putExtra("uploadId", uploadId);
				context.sendBroadcast(uploadIntent);
			}

			outStream.close();
			inStream.close();
			socket.close();

		} catch (Exception e) {
			// Any failure (socket, reply parsing, file I/O) sends the generic message and sets
			// status 2 by uploadId and name. A record created earlier in this run keeps whatever
			// position it had.
			e.printStackTrace();
			// 向前台发送上传失败的信息
			Intent uploadIntent = new Intent();
			uploadIntent.setAction("com.example.filesync.demo.service.error");
			uploadIntent.putExtra("errMsg", UPLOADERROR);
			uploadIntent.putExtra("filePath", uploadFile.getAbsolutePath());
			uploadIntent.putExtra("uploadId", uploadId);
			context.sendBroadcast(uploadIntent);
			// 上传失败，更新数据库中该上传的状态
			synchronized (uploadDb) {
				uploadDb.update(uploadId, name, 2, AppContext.getUserId(context));
			}
		}
		// 上传完成,从上传队列中删除 对应的map
		UploadTaskManager.getInstance(context)
				.removeUploadingTask(name, uploadId);

	}

	public void setUploadId(String uploadId) {
		this.uploadId = uploadId;
	}

	public String getTargetFolderId() {
		return targetFolderId;
	}

	public void setTargetFolderId(String targetFolderId) {
		this.targetFolderId = targetFolderId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getUploadId() {
		return uploadId;
	}

	/**
	 * 设置停止标识, 退出上传线程
	 * 
	 * @param isStop
	 */
	public void isStop(boolean isStop) {
		// This takes effect between chunks and at the local-record update that follows the loop.
		this.isStop = isStop;
	}
}
