/*
 * Runnable that downloads one URL into a local file and can resume, keeping progress in a database
 * row keyed by path and iid. It reports to an optional Handler through message codes: 0 for length
 * and name, 1 for progress, 2 for stopped, 3 for finished, 4 for deleted, 5 for a server JSON
 * error. pause, resume and del run on other threads and only change the row or a flag, which run
 * checks before writing each chunk. When the download completes, the row moves to the downloaded
 * table and a broadcast is sent. The task then removes itself from DownloadTaskManager.
 */
package org.lanvedor.niggdownload.core.ThreadExecutorService;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.lanvedor.niggdownload.core.NiggDownlodConfig;
import org.lanvedor.niggdownload.db.Nginfo;
import org.lanvedor.niggdownload.db.NginfoDao;
import org.lanvedor.niggdownload.db.NginfoDownloaded;
import org.lanvedor.niggdownload.db.NginfoDownloadedDao;
import org.lanvedor.niggdownload.utils.IOUtils;
import org.lanvedor.niggdownload.utils.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Thread task
 */
public class DownloadTask implements Runnable {

	public String path;//路径
	public int nginfo_id;//数据库id
	public NginfoDao dao;//数据表管理类
	private File file;//文件
	public String local_path;//本地下载路径
	/**
	 * Bytes written so far, including those from earlier runs. The write loop adds each chunk to
	 * it.
	 */
	private long done;//第一次开线程 已经下载的字节
	public URL url;//网络url
	private Handler handler;//进度
	public String name;//文件名字
	public String iid;//识别上传的字符串
	public String info_string;// 相关的信息
	public byte[] info_byte;// 相关的附加字节信息
	/**
	 * 2 means paused and any other value means running. The loop reads this value back from the
	 * database, not from this field.
	 */
	public int state;// 1为开启，2为暂停
	private boolean isPause;
	/**
	 * Zero or less means the length is not known yet, and run fills it from Content-Length.
	 */
	public long file_len = 0;
	private boolean isDel = false;
	public String db_name;//将要插入到geraltdownlaoded的文件名
	/**
	 * Set only when run inserts a new record. When set, it takes priority over name for db_name.
	 */
	public String final_name;//用于刷新界面，由于制作出最开始就是更新生成下载文件的机制，因此要感觉这些机制去更换显示的名字
	/**
	 * State read from the database for each chunk. A missing row counts as 2, so the download
	 * stops.
	 */
	public int sqlstate;
	private Context c;//上下文
	
	public boolean isPause() {
		return isPause;
	}
	
	public void setPause(boolean isPause) {
		this.isPause = isPause;
	}
	/**
	 * @param c
	 * @param dao 数据库dao
	 * @param nginfo_id 数据库表的主键
	 * @param iid 均喜能识别的id
	 * @param path 路径
	 * @param handler 用户操作进度
	 * @param info_string
	 * @param info_byte
	 * @param state
	 * @param file_len
	 * @param local_path
	 * @param name
	 */
	public DownloadTask(Context c,NginfoDao dao, int nginfo_id,String iid,String path, Handler handler,String info_string,byte[] info_byte,int state,long file_len,String local_path,String name) {
		super();
		this.nginfo_id=nginfo_id;
		this.iid=iid;
		this.path = path;
		this.local_path = local_path;
		this.name=name;
		this.handler = handler;
		this.dao = dao;
		this.info_string=info_string;
		this.info_byte=info_byte;
		this.state=state;
		if(state==2){
			isPause = true;
		}else{
			isPause = false;
		}
		this.file_len=file_len;
		isDel = false;
		this.c = c;
		
		// A malformed path leaves url null, and run then does nothing at all.
		try {
			url = new URL(path);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		
		// Without a path and a parsed URL, run neither downloads nor removes the task from the
		// manager.
		if(path!=null&&!path.equals("")&&url!=null){
		Nginfo info=null;
		// 检查数据库是否存在数据（即表中是否有相应下载过的线程）
		synchronized (dao) {
			info = dao.query(path, iid);
		}
		if (info != null) {
			System.out.println("如果有, 读取当前线程已下载量");
			done = info.getDone();
			System.out
					.println("============================info.getDone"
							+ done);
		} else {
			System.out.println("如果没有, 则创建一个新记录存入");
			System.out.println("===================================nginfo name"
					+ state);
			info = new Nginfo(0, path, iid, 0, info_string, info_byte, state,
					file_len, name);
			final_name=name;
			synchronized (dao) {
				dao.insert(info);
				// The record is queried again after the insert to read back the id the database
				// gave it in place of 0.
				info = dao.query(path, iid);
				System.out.println("info my id="+info.getId());
			}
		}
		// Values stored in the record take priority over the ones given to the constructor.
		nginfo_id = info.getId();
		file_len=info.getFile_len();
		name=info.getName();
		System.out.println(info);
		long start = info.getDone();
		long end = file_len;
		System.out.println("start=" + start + "::end=" + end);
		try {
			// A request is made only when the length is unknown or bytes remain. For example,
			// start 5000 and end 10000 sends "bytes=5000-", while start 10000 and end 10000 goes
			// straight to the completion check.
			if (file_len <= 0 || start < end) {
				//未下载完成才进行
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setReadTimeout(NiggDownlodConfig.getInstance().getConnReadTimeout());
				// 设置分段范围
				conn.setRequestProperty("Range", "bytes=" + start + "-");
				System.out.println("sssssssssssss");
				if (file_len <= 0) {
					// getContentLength returns -1 when the server does not send a length.
					file_len = conn.getContentLength();
				}
				end = file_len;
				String contentDisposition = conn.getHeaderField("Content-disposition"); // 本地连接取名字
				System.out.println("=======================contentDisposition1111"+contentDisposition);
				String ContentType=conn.getHeaderField("Content-Type");
				System.out.println("ContentType:"+ContentType+";;;;;contentDisposition:"+contentDisposition);
				// A 200 reply instead of 206 means the server sent the whole body, so writing
				// restarts at offset 0.
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK && start > 0) {
					// 服务器未按Range返回，从头写入
					start = 0;
					done = 0;
					info.setDone(0);
				}
				// A JSON reply is treated as an error. Its codeInfo and code are forwarded with
				// what=5, and either stays empty if parsing fails.
				if(ContentType != null && ContentType.contains("json")){//若其返回json代码
					String response=StringUtils.inputStream2String(conn.getInputStream()); 
					System.out.println("response:"+response);
					JSONObject jo;
					String info1="";
					String code1="";
					try {
						jo = new JSONObject(response);
						System.out.println("=======================jo"+jo);
						info1=jo.getString("codeInfo");
						code1=jo.getString("code");
						System.out.println("=======================jo"+info1);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if(handler!=null){
						Message msg = new Message();
						msg.what = 5;
						msg.getData().putString("info", info1);
						msg.getData().putString("path", path);
						msg.getData().putString("id", nginfo_id+"");
						msg.getData().putString("iid", iid);
						System.out.println("==============================loacl_path"+local_path);
						msg.getData().putString("localPath",local_path);
						msg.getData().putString("code", code1);
						handler.sendMessage(msg);
					}
					// 返回的是错误信息，删除本地文件并移除任务
					if(!StringUtils.isEmpty(local_path)){
						System.out.println("local_path:"+local_path);
						File file=new File(local_path);
						if(file.exists()){
							file.delete();
						}
					}
					DownloadTaskManager.getInstance().removeDownloadTask(
							DownloadTask.this);		
					return;
				}
				System.out.println("bbbbbbbbbbb");
				if (contentDisposition != null
						&& !contentDisposition.equals("")) {
					// Below API 21 the header is decoded again from ISO-8859-1 bytes as UTF-8.
					int phone_Version = getSDKVersionNumber();// API 21及以上直接使用，否则重新按UTF-8解码
					if (phone_Version >= 21) {
						contentDisposition = contentDisposition.toString();
					} else {
						contentDisposition = new String(contentDisposition.getBytes("ISO8859-1"),"UTF-8");
					}
					// For example, attachment;filename="dir/report.pdf" gives "dir/report.pdf",
					// dropping four characters gives "dir/report", and cutting at the last '/'
					// gives "report". The pattern allows no space after the semicolon.
					Pattern p = Pattern.compile("^attachment;filename=\"(.*)\"");
					Matcher ma = p.matcher(contentDisposition);
					if (ma.find()) {
						name = ma.group(1);
						System.out.println(name);
						name = name.substring(0, name.length() - 4);
						name = name.substring(name.lastIndexOf('/') + 1);
						name = name.substring(name.lastIndexOf('\\') + 1);
					}
				}
				info.setFile_len(file_len);
				if (handler != null) {
					System.out.println("info.getName():" + info.getName());
					Message msg = new Message();
					msg.what = 0;
					msg.getData().putLong("fileLen", file_len);
					msg.getData().putString("name", info.getName());
					msg.getData().putString("iid", iid);
					handler.sendMessage(msg);
				}
				// The length is saved here so that a later run knows where the file ends, even if
				// this run stops early.
				synchronized (dao) {
					dao.updateWithFileLenName(info.getId(), file_len, name);
				}
				File f;
				// 判断文件是否存在
				if (file == null || local_path == null || local_path.equals("")) {
					f = IOUtils.getDownloadFolder();
					if (f != null && name != null && !name.equals("")) {
						int dot = name.indexOf(".");
						if (dot < 0) {
							dot = name.length();
						}
						String name_first = name.substring(0, dot);
						String name_last = name.substring(dot,name.length());
						String file_name = name_first + "_" + iid + name_last;
						file = new File(f, file_name);
						// The local path is set only on the in-memory record. It reaches the
						// database through the update after each chunk.
						info.setLocal_path(file.getPath());
					}
				}
				// With no download folder or no name, nothing is written, but the completion check
				// below still runs.
				if(file!=null){
					// Mode "rws" writes content and metadata synchronously. The seek places new
					// bytes right after the ones already saved.
					RandomAccessFile raf = new RandomAccessFile(file, "rws");
					raf.seek(start);
					final InputStream in = conn.getInputStream();
					int len = -1;
					byte[] buf = new byte[1024 * 10];// 10k
					while ((len = in.read(buf)) != -1) {
						// The state is read from the database for each 10 KB chunk, so a pause
						// from another thread stops the loop before its next write.
						synchronized (dao) {
							Nginfo current = dao.query(path, iid);
							sqlstate = current != null ? current.getState() : 2;
							System.out.println("========================下载重置 下载downtask的界面 pause"
									+ sqlstate);
						}
						if (isDel
								|| sqlstate == 2
								|| DownloadTaskManager.getInstance().isAllStop()) {// 如果删除操作||暂停操作
							if (isDel) {
								if (handler != null) {
									System.out.println("del ok msg");
									Message msg = new Message();
									msg.what = 4;
									handler.sendMessage(msg);
								}
							} else {
								if (handler != null) {
									Message msg = new Message();
									msg.what = 2;
									handler.sendMessage(msg);
								}
								System.out.println("停止!");
								// 全部停止时在数据库中记录为暂停
								if(DownloadTaskManager.getInstance().isAllStop()){
									synchronized (dao) {
										System.out.println("总退出了！"+info.getId());
										dao.updateWithState(info.getId(), 2);
									}
								
								}
							}
							break;
						}
						raf.write(buf, 0, len);
						// 缓存到数据库
						done += len;
						info.setDone(done);
						int i = (int) (done * 100 / file_len);
						synchronized (dao) {
							// The record is written after every chunk, so a crash loses at most
							// the chunk being written.
							dao.update(info);
						}

						if (handler != null) {
							Message msg = new Message();
							msg.what = 1;
							msg.getData().putLong("done", done);
							msg.getData().putLong("fileLen", file_len);
							msg.getData().putString("name", name);
							System.out
									.println("========================什么原因导致的downtask"
											+ name + "  " + iid);
							msg.getData().putString("iid", iid);
							handler.sendMessage(msg);
						}
						System.out.println("done=" + done + ":file_len="
								+ file_len);
						// The loop stops once the expected length is reached, even if the stream
						// has not ended.
						if (done == file_len) {
							break;
						}
					}
					in.close();
					raf.close();
				}
			}
			System.out.println("isDel=" + isDel);
			System.out.println("file_len=" + file_len);
			System.out.println("done=" + done);
			System.out.println("file_len == done=" + (file_len == done));
			System.out.println("start" + start);
			System.out.println("end" + end);
			System.out.println("start >= end=" + (start >= end));

			// The download counts as complete when done equals the length or nothing was left to
			// fetch. Deleted tasks skip this step.
			if (!isDel && (file_len == done || start >= end)) {
				System.out.println("删除断点？");
				synchronized (dao) {
					dao.delete(path, iid);// 删除
				
				if (file_len == done || start == end) {
					// This local dao hides the shared field and writes to the downloaded table.
					NginfoDownloadedDao dao = new NginfoDownloadedDao(c);// 实例化数据层
					SimpleDateFormat sDateFormat = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					// The timestamp always uses Asia/Shanghai time, whatever the device's time
					// zone.
					TimeZone timeZoneChina = TimeZone.getTimeZone("Asia/Shanghai");
					sDateFormat.setTimeZone(timeZoneChina);
					String date = sDateFormat.format(new java.util.Date());
					// 插入一条geraltdownlaoded数据
					NginfoDownloaded info2 = dao.queryByPathIid(
							info.getPath(), info.getIid());
					// If the path and iid are already in the downloaded table, nothing is
					// inserted. The existing entry is reported with is_exist true.
					Boolean is_exist = false;// 是否已下载过
					if (info2 == null) {
						System.out.println("info2==null");
						// db_name takes final_name when it is set and otherwise name. The inserted
						// entry always uses name.
						if(name!=null){
							db_name=name;
						}
						if(final_name!=null){
							db_name=final_name;
						}
						info2 = new NginfoDownloaded(info.getPath(), 0,
								info.getIid(), info.getLocal_path(),
								info.getInfo_string(), info.getInfo_byte(),
								info.getFile_len(), date, name);
						dao.insert(info2);
					} else {
						is_exist = true;
					}
						if(handler!=null){
							Message msg = new Message();
							msg.what = 3;
							msg.obj = info2;
							msg.getData().putBoolean("is_exist", is_exist);
							msg.getData().putLong("done", done);
							msg.getData().putLong("fileLen", file_len);
							System.out.println("================================2"+"  len"+file_len);
							msg.getData().putString("path", info2.getLocal_path());
							handler.sendMessage(msg);
						}
						// Listeners outside this task learn of the finished file through this
						// broadcast action, which carries the local path and iid.
						Intent intent = new Intent();
						intent.setAction("com.example.fengyu.demo.service.downOver");
						intent.putExtra("localPath", info2.getLocal_path());
						intent.putExtra("iid", info2.getIid());
						c.sendBroadcast(intent);
						System.out.println("info2=" + info2);
				}
				}
			}
		} catch (IOException e) {
			// An I/O failure is handled like a pause: message 2 is sent and state 2 is saved, so a
			// later run can resume from the saved count.
			e.printStackTrace();
			if (handler != null) {
				Message msg = new Message();
				msg.what = 2;
				handler.sendMessage(msg);
			}
			System.out.println("停止!");
			synchronized (dao) {
				dao.updateWithState(info.getId(), 2);
			}
		}
		// The task removes itself here after it finishes, stops or fails.
		DownloadTaskManager.getInstance().removeDownloadTask(DownloadTask.this);
		System.out.println(name + " executed OK!");
		}
	}

	public String getFileId() {
		return getTaskId();
	}

	public String getTaskId() {
		// The id depends only on the path, so two tasks with the same URL but different iid share
		// one id.
		return DownloadTaskManager.makeTaskId(path);
	}
	/**
	 * 获取未下载前目标资源原长
	 * @param url
	 * @return
	 */
	public int getFileRealSize(String url) {
		URL u = null;
		try {
			u = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		HttpURLConnection connn = null;
		try {
			connn  = (HttpURLConnection) u.openConnection();
		} catch (IOException e) {
			e.printStackTrace();
		}
		int tempSize = connn.getContentLength();
	    return tempSize;
	}
	
	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	
	public Handler getHandler() {
		return this.handler;
	}
	
	/**
	 * Writes state 2 to the record. A running loop sees this before its next chunk, sends message
	 * 2 and exits.
	 */
	public void pause(){
		System.out.println("========================下载重置 下载downtask的界面 pause"+isPause);
		synchronized (dao) {
			System.out.println("DownloadTask.pause@"+nginfo_id);
			dao.updateWithState(nginfo_id, 2);
			System.out.println("========================下载重置 下载downtask的界面 pause"); 
		}
		isPause = true;
	}
	
	/**
	 * Only marks the record as running. It does not restart a loop that has already exited.
	 */
	public void resume(){
		synchronized (dao) {
			System.out.println("DownloadTask.resume@"+nginfo_id);
			dao.updateWithState(nginfo_id, 1);
		}
		isPause = false;
	}

	/**
	 * Removes the record and the file, then sets the flag that makes a running loop send message 4
	 * and exit.
	 */
	public void del(){
		synchronized (dao) {
			System.out.println("DownloadTask.del@"+nginfo_id);
			dao.delete(path, iid);
			if(file!=null){
				file.delete();
			}
		}
		setDel(true);
	}
	public boolean isDel() {
		return isDel;
	}

	public void setDel(boolean isDel) {
		this.isDel = isDel;
	}
	//获取系统API版本
		public static int getSDKVersionNumber() {
			int sdkVersion;
			try {
				sdkVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
			} catch (NumberFormatException e) {
				sdkVersion = 0;
			}
			return sdkVersion;
		}
}
