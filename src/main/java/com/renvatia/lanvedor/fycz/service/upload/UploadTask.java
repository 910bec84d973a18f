/*
 * Uploads one local file to a remote attestation server over a raw socket, as a Runnable run on a
 * worker thread. run() finds the user's phone number and checks the file's MD5 against the hash in
 * the local file database. It then builds a signed, semicolon-separated header line and reads one
 * reply line giving source id, bytes already received, result code and message. By code it hands
 * the task to continuedHandler, broadcasts an error, or streams the remaining bytes while
 * broadcasting progress and saving it to UploadDb. Another thread may set isStop to pause the
 * stream.
 */
package com.renvatia.lanvedor.fycz.service.upload;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.renvatia.lanvedor.app.AppConfig;
import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.db.LocalFileDb;
import com.renvatia.lanvedor.db.UploadDb;
import com.renvatia.lanvedor.fycz.R;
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
 * 上传逻辑
 * 
 * 上传包括新增的上传任务和断点续传的任务
 * 
 * 
 */
@SuppressLint("DefaultLocale")
public class UploadTask implements Runnable {
	private File uploadFile;// 要上传的目标文件
	/**
	 * Read once per 1024-byte chunk in the send loop; when true the loop saves status 2 and stops
	 * sending.
	 */
	public boolean isStop = false;// 是否停止
	private String uploadId;// 上传id
	/**
	 * Holds the full path passed to the constructor; together with uploadId it keys the UploadDb
	 * record and the task manager entry.
	 */
	private String name;// 上传文件名称，用于判断是否是同一个文件上传
	private String targetFolderId;// 上传到的目标文件夹id
	private UploadDb uploadDb;// 上传数据库对象
	private LocalFileDb localFileDb;// 本地文件数据库对象
	/**
	 * Minimum milliseconds between progress broadcasts and database writes during streaming.
	 */
	private long sendTime;
	private Context context;
	private int uploadType;
	/**
	 * Receives this task in Message.obj when the server answers with code 100.
	 */
	private Handler continuedHandler;
	/**
	 * Sent unchanged as "continued" in both the signed params and the header line.
	 */
	private String continued = "false";
	private String name2;// 类型限定名称（例如：图像文件，录像文件）
	private String fileRealType;// 类型名称（例如：1010，0000，0020等）
	/**
	 * Message broadcast by the catch block in run(); the hash checks overwrite it before showing
	 * the dialog.
	 */
	private String UPLOADERROR = "上传失败";

	public String getContinued() {
		return continued;
	}

	public void setContinued(String continued) {
		this.continued = continued;
	}

	/**
	 * 创建上传任务
	 * 
	 * @param uploadId
	 *            上传的uuid
	 * @param filepath
	 *            要上传的文件路径
	 * @param context
	 *            应用程序上下文对象
	 */
	public UploadTask(String uploadId, String filepath, String targetFolderId,
			Context context, String appVersion, long sendTime, int uploadType,
			String continued, Handler continuedHandler, String name2,
			String fileRealType) {
		this.uploadId = uploadId;
		this.name = filepath;
		this.targetFolderId = targetFolderId;
		// The path string is kept twice: as a File for reading and as name for database lookups.
		this.uploadFile = new File(filepath);
		this.uploadDb = UploadDb.getInstance(context);
		this.localFileDb = LocalFileDb.getInstance(context);
		this.context = context;
		this.sendTime = sendTime;
		this.uploadType = uploadType;
		this.continued = continued;
		this.continuedHandler = continuedHandler;
		this.name2 = name2;
		this.fileRealType = fileRealType;
	}

	@Override
	public void run() {

		// Any exception in this block, including a socket failure or a short reply, lands in the
		// catch below, which broadcasts an error and marks the record paused.
		try {
			// 获取手机号码
			String phone = AppConfig.getAppConfig(context).get("mobileNO");
			if (phone == null) {
				phone = AppContext.phoneNumber;
			}
			if (phone == null) {
				if (AppContext.user1 != null) {
					phone = AppContext.user1.getMobileNo();
				}
			}
			if (phone == null) {
				phone = AppContext.getCurrentUser(context).getMobileNo();
			}
			LocalFileBean localFile;
			// Null means the file has no local record; srcType then stays "0" and address,
			// createTime and endTime stay empty.
			localFile = localFileDb.queryBySig(uploadFile.getAbsolutePath(),
					AppContext.getUserId(context));
			// 获取上传数据库的上传记录
			UploadDb.Upload upload = uploadDb.getData(uploadId,
					name, AppContext.getUserId(context));
			// 存证后远程返回的唯一ID
			String souceid = "";
			// An unfinished record reuses its earlier srcid so the server can resume. A record at
			// 100 starts with an empty srcid, as a new upload.
			if (upload != null && upload.position != 100) {
				String temp = upload.srcid;
				souceid = temp;

			}

			// Null here means the file could not be hashed, so the upload stops before any network
			// traffic.
			String md5sum = FileMD5Util.md5sum(uploadFile.getAbsolutePath());
			String srcType = "0";
			String time = "";
			String endTime = "";

			// 源文件存证失败（源文件被删或被篡改）
			if (md5sum == null) {
				UPLOADERROR = "存证失败，源文件被删或被篡改";
				showDialog();
				return;
			} else {
				// 判断上传文件类型
				if (localFile == null) {
					srcType = "0";
				} else {
					// The stored hash is lowercased before comparing. When it matches, local type
					// maps to srcType ("1"→"5", "3"→"7", "4"→"3", "5"→"4", "2"→"6"); other types
					// keep "0". An empty stored hash skips both checks.
					if (!TextUtils.isEmpty(localFile.hashValue)
							&& localFile.hashValue.toLowerCase().equals(
									md5sum)) {
						if ("1".equals(localFile.type)) {
							srcType = "5";
						} else if ("3".equals(localFile.type)) {
							srcType = "7";
						} else if ("4".equals(localFile.type)) {
							srcType = "3";
						} else if ("5".equals(localFile.type)) {
							srcType = "4";
						} else if ("2".equals(localFile.type)) {
							srcType = "6";
						}
					} else if (!TextUtils.isEmpty(localFile.hashValue)
							&& !localFile.hashValue.toLowerCase().equals(
									md5sum.toLowerCase())) {
						UPLOADERROR = "存证失败，源文件被删或被篡改";
						showDialog();
						return;
					}
					// 取出开始时间和结束时间
					time = localFile.time;
					endTime = localFile.endTime;
				}
			}

			// This map only feeds the signature. The bytes sent are the header below, which
			// repeats these values and adds src, mobileNo, v and sig.
			HashMap<String, Object> params = new HashMap<String, Object>();
			// 当前用户ID
			params.put("userID", AppContext.getUserId(context));
			// 存证后远程返回的唯一ID
			params.put("srcid", StringUtils.isEmpty(souceid) ? "" : souceid);
			// 目标文件夹ID
			params.put("targetFolderId", targetFolderId);
			params.put("content-length", uploadFile.length());
			String filepath = uploadFile.getPath();// 获取文件路径
			filepath.substring(0, filepath.lastIndexOf("/") + 1);
			// This local name shadows the field and holds only the last path segment, e.g.
			// "/sdcard/DCIM/VID_2020.mp4" gives "VID_2020.mp4".
			String name = filepath.substring(filepath.lastIndexOf("/") + 1,
					filepath.length());// 文件名
			// A name shorter than four characters throws here, which ends in the catch block.
			String nameone = name.substring(0, 4);// 文件名的前四个字符
			// Text after the last dot; a name without a dot yields the whole name.
			String namesign = name.substring(name.lastIndexOf(".") + 1,
					name.length()).toString();

			// 判断文件类型
			if (!fileRealType.equals("1010")

			&& !name.equals(name2)) {
				//判断文件是否带有类型名称，有的话就不进行拼接。
				if (namesign.equals("3gp") || namesign.equals("mp4") || namesign.equals("avi") || namesign.equals("wmv")) {//视频文件拼接
					if (!nameone.equals("录像文件")) {
						name = name.replaceAll("VID", "");
						name = name.replaceAll("_", "");
						name = "录像文件" + "_" + name;
					}
				} else if (namesign.equals("jpg") || namesign.equals("png") || namesign.equals("gif") || namesign.equals("bmp") || namesign.equals("mbm") || namesign.equals("dat") || namesign.equals("jpeg")){//图像文件拼接
					if (!nameone.equals("图像文件")) {
						name = "图像文件" + "_" + name;
					}
				}
			}
			// The header reads filename back from this map, so the signed name and the sent name
			// are the same string.
			params.put("filename", AppUtils.chanFileName(name));
			params.put("app_id", "5555");
			params.put("md5", md5sum);
			params.put("continued", continued);
			params.put("srcType", srcType);
			String address = "";
			if (localFile != null) {
				if (!StringUtils.isEmpty(localFile.address)) {
					address = localFile.address;
				}
			}
			params.put("positioninfo", address);
			params.put("mobilecode", DeviceInfoUtils.getDeviceId(context));
			params.put("createTime", time);
			params.put("endTime", endTime);

			// Only the "sig" entry of the returned map is used.
			HashMap<String, Object> params1 = ApiClient.createParams(params);
			String sig = params1.get("sig").toString();
			StringBuilder head = new StringBuilder();
			head.append("userID=").append(AppContext.getUserId(context))
					.append(";");
			head.append("srcid=")
					.append(StringUtils.isEmpty(souceid) ? "" : souceid)
					.append(";");
			head.append("targetFolderId=").append(targetFolderId).append(";");
			head.append("content-length=").append(uploadFile.length())
					.append(";");
			head.append("filename=").append(params.get("filename")).append(";");
			head.append("src=").append(0).append(";");
			head.append("mobileNo=").append(phone).append(";");
			head.append("app_id=").append("5555").append(";");
			head.append("v=").append(AppContext.v).append(";");
			head.append("sig=").append(sig).append(";");
			head.append("md5=").append(md5sum).append(";");
			head.append("continued=").append(continued).append(";");
			head.append("mobilecode=").append(DeviceInfoUtils.getDeviceId(context)).append(";");
			head.append("positioninfo=").append(address).append(";");
			head.append("srcType=").append(srcType).append(";");
			head.append("createTime=").append(time).append(";");
			head.append("endTime=").append(endTime);
			// The header is one CRLF-terminated line; the server answers with a single line.
			head.append("\r\n");
			Log.i("TAG", "---->head1:" + head.toString());
			Socket socket = new Socket("upload.example", 7878);
			OutputStream outStream = socket.getOutputStream();
			outStream.write(head.toString().getBytes());
			PushbackInputStream inStream = new PushbackInputStream(
					socket.getInputStream());
			// 得到服务器的响应
			String response = StreamTool.readLine(inStream);
			// 解析返回值
			Log.i("TAG", "---->head1:" + response);
			// Fields are read by position, not by key: 0 is srcid, 1 the received length, 2 the
			// code, 3 the message. Only the text after each '=' is kept, and fewer than four
			// fields throws.
			String[] items = response.split(";");
			items[1].substring(items[1].indexOf("=") + 1);

			String responsecode = items[2].substring(items[2].indexOf("=") + 1);
			String responseMessage = items[3].substring(items[3].indexOf("=") + 1);
			String responseSrcid = items[0].substring(items[0].indexOf("=") + 1);

			String lengthStr = items[1].substring(items[1].indexOf("=") + 1);

			// A first attempt creates the record with the server's srcid at position 0 and marks
			// the local file "no_yes".
			if (upload == null) {
				upload = new UploadDb.Upload();
				upload.filename = String.valueOf(params.get("filename"));
				upload.filepath = filepath;
				upload.position = 0;
				upload.uploadId = uploadId;
				upload.targetFolderId = targetFolderId;
				upload.srcid = responseSrcid;
				upload.status = 0;
				upload.overTime = System.currentTimeMillis();

				synchronized (uploadDb) {
					uploadDb.save(upload, AppContext.getUserId(context));
					if (localFile != null) {
						localFile.isUpload = "no_yes";
						localFile.userId = AppContext.getUserId(context);
						localFile.time = localFile.time;

						localFileDb.update(localFile);
					}

				}

			} else {
				// On a resume the stored srcid is replaced only when the server returned a
				// non-empty one.
				if (!TextUtils.isEmpty(responseSrcid)) {
					upload.srcid = responseSrcid;
					uploadDb.update(upload, AppContext.getUserId(context));
				}
			}
			// Code 100 streams nothing: the handler gets this task plus the server message, and
			// the socket is closed here.
			if ("100".equals(responsecode)) {
				// 通知handler处理
				if (continuedHandler != null) {
					Message msg_continued = continuedHandler.obtainMessage();
					Bundle msg_continued_data = new Bundle();
					msg_continued_data.putString("errMsg", responseMessage);
					msg_continued.obj = this;
					msg_continued.setData(msg_continued_data);
					continuedHandler.sendMessage(msg_continued);
				}
				outStream.close();
				inStream.close();
				socket.close();
				return;
			}
			// 101：广播错误信息
			else if ("101".equals(responsecode)) {
				Intent intent = new Intent();
				intent.setAction("com.example.fengyu.demo.service.errormsg");
				intent.putExtra("filePath", uploadFile.getAbsolutePath());
				intent.putExtra("errMsg", responseMessage);
				intent.putExtra("uploadId", uploadId);
				context.sendBroadcast(intent);
			} else if ("0".equals(responsecode) || "100".equals(responsecode)) {
				int length2 = 0;
				try {
					// A non-numeric length leaves length2 at 0. The seek and total below parse
					// lengthStr again, so that case still ends in the catch block.
					length2 = Integer.valueOf(lengthStr);
				} catch (Exception e) {
					// 无法解析时从0开始
				}

				// 如果长度和已上传的长度一致直接上传完成
				if (uploadFile.length() != length2) {
					RandomAccessFile fileOutStream = new RandomAccessFile(
							uploadFile, "r");
					// Resumes from the server's count: for a 10000-byte file with 4096 received,
					// reading starts at byte 4096 and total starts at 4096.
					fileOutStream.seek(Integer.valueOf(lengthStr));
					byte[] buffer = new byte[1024];
					int len = -1;
					int total = Integer.valueOf(lengthStr);
					// 更新数据库的间隔时间和上传进度条的更新间隔
					Long lastTime = System.currentTimeMillis();
					while ((len = fileOutStream.read(buffer)) != -1) {
						if (!isStop) {
							upload.status = 1;
							// 通过socket输出流进行上传
							outStream.write(buffer, 0, len);
							total += len; // 考虑上次上传的长度
							// Progress covers the whole file, resumed bytes included: after one
							// more 1024-byte chunk, total 5120 of 10000 gives 51.
							float per = (float) total
									/ (float) uploadFile.length();
							int progress = (int) (per * 100);
							// 更新数据库的上传进度
							upload.position = progress;
							// 更新进度条通知
							Intent intent = new Intent();
							intent.setAction("com.example.fengyu.demo.service.progress");
							intent.putExtra("progress", progress);
							intent.putExtra("targetFolderId", targetFolderId);
							intent.putExtra("filePath",
									uploadFile.getAbsolutePath());
							intent.putExtra("uploadId", uploadId);
							// 超过发送间隔或者100%，通知一次
							if ((System.currentTimeMillis() - lastTime) > sendTime
									|| progress == 100) {
								lastTime = System.currentTimeMillis();
								// 广播进度信息
								context.sendBroadcast(intent);
								// 更新数据库的上传进度
								uploadDb.update(upload,
										AppContext.getUserId(context));
							}
							if (progress == 100) {
								uploadDb.update(upload,
										AppContext.getUserId(context));
							}
						} else {
							// 暂停
							upload.status = 2;
							Log.i("TAG",
									"upload.status===========================================================>>>"
											+ upload.status);
							uploadDb.update(upload,
									AppContext.getUserId(context));
							break;
						}
					}
					fileOutStream.close();
				} else {// 完成
					// 更新数据库上传进度记录表
					upload.position = 100;
					upload.status = 3;

					// 更新进度条通知
					Intent intent = new Intent();
					intent.setAction("com.example.fengyu.demo.service.progress");
					intent.putExtra("progress", 100);
					intent.putExtra("targetFolderId", targetFolderId);
					intent.putExtra("filePath", uploadFile.getAbsolutePath());
					intent.putExtra("uploadId", uploadId);
					intent.putExtra("errMsg", responseMessage);
					context.sendBroadcast(intent);

				}
				// Status becomes 3 in memory on every path, but it is written only when position
				// is 100; a paused upload keeps status 2 in the database.
				upload.status = 3;
				// 上传完成后更新记录
				if (upload.position == 100) {
					AppContext.isUpdateUserInfo = true;
					upload.overTime = System.currentTimeMillis();
					// Locking the shared UploadDb instance makes the upload record and local file
					// updates one step against other upload tasks.
					synchronized (uploadDb) {
						uploadDb.update(upload, AppContext.getUserId(context));
						if (localFile != null) {
							localFile.isUpload = "yes";
							localFile.userId = AppContext.getUserId(context);
							localFile.time = localFile.time;
							localFile.upLoadState = 3;
							localFile.position = 100;
							localFileDb.update(localFile);
							Log.i("TAG",
									"-???????---11111------" + localFile);
						}
					}
				}
			} else {
				// Any other code is broadcast as an error carrying the server's message.
				Intent intent = new Intent();
				intent.setAction("com.example.fengyu.demo.service.error");
				intent.putExtra("filePath", uploadFile.getAbsolutePath());
				intent.putExtra("errMsg", responseMessage);
				intent.putExtra("uploadId", uploadId);
				context.sendBroadcast(intent);
			}
			outStream.close();
			inStream.close();
			socket.close();
		} catch (Exception e) {
			e.printStackTrace();
			Intent intent = new Intent();
			intent.setAction("com.example.fengyu.demo.service.error");
			intent.putExtra("errMsg", UPLOADERROR);
			intent.putExtra("filePath", uploadFile.getAbsolutePath());
			intent.putExtra("uploadId", uploadId);
			context.sendBroadcast(intent);
			synchronized (uploadDb) {
				// The try block's local name is out of scope here, so the record is keyed by the
				// field, the full path.
				uploadDb.update(uploadId, name, 2,
						AppContext.getUserId(context));
			}
		}

		// Runs after the catch as well; the early returns above skip it.
		UploadTaskManager manager = UploadTaskManager.getInstance(context);
		manager.removeUploadingTask(name, uploadId);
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
		return this.name;
	}

	public String getUploadId() {
		return this.uploadId;
	}

	public void isStop(boolean isStop) {
		this.isStop = isStop;
	}

	/**
	 * Shows a fixed tamper warning with the cancel button hidden, so only OK or a back press
	 * dismisses it.
	 */
	private void showDialog() {
		System.out
				.println("======================================souceid1文件篡改了111");
		// 创建对话框
		final Dialog downloadDialog = new Dialog(context, R.style.myDialog);
		downloadDialog.setContentView(R.layout.dialog_buy_space_hite);
		// The system alert window type lets the dialog appear without an activity, which Android
		// allows only with overlay permission.
		downloadDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		downloadDialog.setCancelable(true);

		// 取消按钮
		Button mCancel = (Button) downloadDialog.findViewById(R.id.btnCancel);
		mCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				downloadDialog.dismiss();
			}
		});
		mCancel.setVisibility(View.GONE);

		// 确定按钮
		Button tvHigh = (Button) downloadDialog.findViewById(R.id.btnOk);
		tvHigh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				downloadDialog.dismiss();
			}
		});

		TextView tvTitle = (TextView) downloadDialog
				.findViewById(R.id.tvTitle);
		tvTitle.setText("提示");
		TextView tvContent = (TextView) downloadDialog
				.findViewById(R.id.tvContent);
		tvContent.setText("存证失败，源文件被删或被篡改");
		// 显示
		downloadDialog.show();
	}

}
