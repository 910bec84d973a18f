/*
 * Runs the chat screen for one advice conversation between the current user and a lawyer. It shows
 * pages of stored messages from a local database, falls back to one cloud fetch when the database
 * holds nothing, and then polls the server every INTERVAL for new messages. Outgoing text and
 * images are queued in senddingMsgs, keyed by the row they will take, and uploaded one at a time:
 * sendListener records each outcome, and the handler saves successes and starts the next upload.
 * All list and row updates go through the handler on the main thread, while database work, polling
 * and image downloads run on plain threads. isSolved picks the bottom bar (send box, solved
 * prompt, rating bar or ask-again button) from the advice status, the rating status and the newest
 * message.
 */
package com.renvatia.lanvedor.fycz.ui.counsel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.app.AppManager;
import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.fycz.ui.activities.BaseActivity;
import com.renvatia.lanvedor.fycz.ui.activities.RechargeActivity1;
import com.renvatia.lanvedor.fycz.ui.counsel.bean.IMMsgItem;
import com.renvatia.lanvedor.fycz.ui.counsel.bean.MessageDetails;
import com.renvatia.lanvedor.fycz.ui.counsel.db.bean.AdviceMsgBean;
import com.renvatia.lanvedor.fycz.ui.counsel.db.dao.AdviceMsgRecordDb;
import com.renvatia.lanvedor.fycz.ui.web.ScanFilesListActivity;
import com.renvatia.lanvedor.model.adapters.ViewHolder;
import com.renvatia.lanvedor.model.bean.Base;
import com.renvatia.lanvedor.sync.ISyncListener;
import com.renvatia.lanvedor.sync.SyncTaskBackInfo;
import com.renvatia.lanvedor.sync.SyncTaskInfo;
import com.renvatia.lanvedor.sync.UploadFilesSyncTask;
import com.renvatia.lanvedor.sync.UploadFilesSyncTaskBean;
import com.renvatia.lanvedor.ui.components.mmdialog.DialogItem;
import com.renvatia.lanvedor.ui.components.mmdialog.Tools;
import com.renvatia.lanvedor.utils.FileUtils;
import com.renvatia.lanvedor.utils.GsonUtils;
import com.renvatia.lanvedor.utils.ImageUtils;
import com.renvatia.lanvedor.utils.LogUtils;
import com.renvatia.lanvedor.utils.Toaster;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that acts as the click listener for its own buttons; every click is routed through
 * onClick by view id.
 */
public class ChatActivity extends BaseActivity implements OnClickListener {

	/**
	 * The content type is stored as a string in AdviceMsgBean.contentType and converted with
	 * Integer.valueOf in sendMessages and the adapter; only TEXT_TYPE and IMAGE_TYPE have a branch
	 * there, so rows of the other types show no content view.
	 */
	public static final int TEXT_TYPE=0;//文本框
	public static final int IMAGE_TYPE=1;//图片
	public static final int AUDIO_TYPE=2;//语音
	public static final int CONTENT_TYPE=3;//带格式文本
	public static final int MAP_TYPE=4;//地图
	
	/**
	 * Values of needScore on the newest message that isSolved reads for the other party's
	 * messages: "0" shows the finish/rating bar, "1" the solved prompt and "2" the ask-again
	 * button.
	 */
	private static final String NEED_SCORE = "0"; 
	private static final String NEED_CLOSE = "1";
	private static final String NEED_FINISH = "2";
	
	private LinearLayout mllIsSolved;
	private LinearLayout mllEvaluate;
	private LinearLayout mllIsFinish;
	private Button mEvaluate;
	private Button mIsNotSolved;
	
	private LinearLayout mllSend;
	private Button mSelectImage;
	private Button mQuestionAgain;
	private EditText mInputContent;
	private Button mSend;
	
	private ListView mRecordList;
	private MessageAdapter adapter;
	/**
	 * When this is "1", isSolved hides the send box whatever the newest message says.
	 */
	private String adviceStatus;
	UploadFilesSyncTask sendMessageSyncTask;
	
	/**
	 * Set true only after the server confirms a rating; it is handed back to the caller by the
	 * title-bar back button.
	 */
	protected boolean isInChatEvaluate;//是否评价过
	private String adviceId;
	private String lawyerName;
	private String lawyerUserId;
	private String scoreStatus;
	/**
	 * The activity itself, kept for use as a Context inside anonymous listeners and worker
	 * threads.
	 */
	private Activity INSTANCE;
	/**
	 * When true, both back paths open the advice list instead of returning a result to the caller.
	 */
	private boolean homeToChat;
	private String lawyerLogo;
	/**
	 * True while the conversation holds no image yet. It picks "first" or "second" as the
	 * fileSequence upload parameter, and once it is false the image button opens the paid-upload
	 * dialog instead of the picker. It is cleared by loaded messages that carry a file path and
	 * when an image upload starts.
	 */
	private boolean msg_image=true;
	private String adviceScore;
	private String photoPrice;
	private ImageView mBack;
	private TextView mRight;
	private TextView mTitle;
	private LinearLayout mllIsLoading;
	/**
	 * Paging state for older local records: the scroll listener loads a page only in
	 * LISTVIEW_DATA_MORE, switching to LISTVIEW_DATA_LOADING until GET_LOCAL_DATA sets FULL or
	 * MORE again.
	 */
	private int lvDataState = 0;
	
	private final static int LISTVIEW_DATA_MORE = 1;
	private final static int LISTVIEW_DATA_LOADING = 2;
	private final static int LISTVIEW_DATA_FULL = 3;
	private AdviceMsgRecordDb msgRecordDb;
	private String imagePath;
	/**
	 * Values of Message.what passed through sendMessageToHandle and switched on in the handler.
	 */
	protected static final int GET_LOCAL_DATA = 0;
	protected static final int GET_DATA_FROM_CLOUDS = 1;
	protected static final int SEND_MESSAGE = 2;
	protected static final int SEND_SUCC_AFTER_UIUPDATE = 4;
	protected static final int SEND_SUCC_PRO_UIUPDATE = 3;
	protected static final int PAGE_SIZE = 10;
	protected static final int GET_IMAGE_UIUPDATE = 5;
	//开关
	private boolean isSendding;
	protected static final int GET_RECORD_FROM_CLOUDS = 6;
	
	/**
	 * Score strings sent to the rating endpoint and kept in adviceScore for the result intent.
	 */
	protected static final String SCORE_LOWER = "1";
	protected static final String SCORE_MEDIUM = "3";
	protected static final String SCORE_HIGH = "5";
	private static final int SELECT_PHOTOS = 0;
	private static final int TAKE_PHOTOS = 1;
	/**
	 * Pause in milliseconds between poll requests, and after the initial cloud fetch.
	 */
	protected static final long INTERVAL = 10000;
	/**
	 * Key of the queued message being uploaded; sendListener copies it when progress is reported,
	 * so the result is matched to this key.
	 */
	private int sendPosition;
	private String photoPath;
	private AdviceMsgBean msgBean1;
	
	/**
	 * Rows shown by MessageAdapter, oldest first: older local pages are inserted at index 0 and
	 * new or sent messages are appended.
	 */
	private ArrayList<AdviceMsgBean> adviceMsgDatas=new ArrayList<AdviceMsgBean>();
	/**
	 * Scratch list the handler fills before calling saveMsgs, which copies it and clears it again.
	 */
	private List<AdviceMsgBean> newBeans=new ArrayList<AdviceMsgBean>();
	/**
	 * FIFO of keys in senddingMsgs; index 0 is the next message to upload.
	 */
	private List<Integer> sendMsgsPosition=new ArrayList<Integer>();
	/**
	 * Messages waiting to be sent or just sent, keyed by the adviceMsgDatas index each one will
	 * take once appended, so the handler can find its row on screen.
	 */
	private Map<Integer,AdviceMsgBean> senddingMsgs=new HashMap<Integer, AdviceMsgBean>();

	private static final AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>> mSyncThread = new AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>>();
	/**
	 * True while the polling loop runs; the handler checks it so that only one poller thread is
	 * started.
	 */
	protected boolean isGetMsging=false;
	private int index;
		
	/**
	 * Created with the no-argument constructor while the activity is being built, so it is bound
	 * to the main looper; worker threads and sync callbacks post here to touch views and the
	 * lists.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Runs after each upload result: beans marked "0" are collected as sent, while rows of
			// beans marked "2" get their spinner hidden and the failure label shown directly on
			// the on-screen row.
			case SEND_SUCC_AFTER_UIUPDATE:
				
				//成功更新界面
				LogUtils.i("TAG1", "SEND_SUCC_AFTER_UIUPDATE==成功更新界面======>>>");
				List<Integer> sendSucc=new ArrayList<Integer>();
				System.out.println("=======================================sendSucc"+sendSucc);
				Set<Entry<Integer, AdviceMsgBean>> entrySet = senddingMsgs.entrySet();
				for (Entry<Integer, AdviceMsgBean> entry : entrySet) {
					int position=entry.getKey();
					LogUtils.i("TAG1", "position==位置==>>>>>"+position);
					View afterView=null;
					// The adapter position is turned into a child index by subtracting the first
					// visible position; for example, key 15 with row 10 first on screen is child
					// 5. afterView stays null when the row is above the visible range.
					int visiblePosition = mRecordList.getFirstVisiblePosition();
					if(position-visiblePosition>=0){
						afterView = mRecordList.getChildAt(position-visiblePosition);
					}
					if("0".equals(entry.getValue().sendStatus)){
						LogUtils.i("TAG1", "afterView=====>>>>>"+afterView);
						sendSucc.add(position);
					}else if("2".equals(entry.getValue().sendStatus)){
						ViewHolder.getChildView(afterView, R.id.progBar).setVisibility(View.GONE);
						TextView tvSendResult = (TextView) ViewHolder.getChildView(afterView, R.id.tvSendResult);
						tvSendResult.setVisibility(View.VISIBLE);
					}
				}
				
				// Each sent bean leaves the map and one key is dropped from the head of the FIFO;
				// taking index 0 relies on uploads finishing in queue order, which holds because
				// isSendding allows one upload at a time.
				newBeans.clear();
				for (Integer integer : sendSucc) {
					AdviceMsgBean remove = senddingMsgs.remove(integer);
					newBeans.add(remove);
					sendMsgsPosition.remove(0);
				}
				sendSucc.clear();
				
				// saveMsgs copies and clears newBeans on this thread, so the scratch list is empty
				// again before it is reused.
				saveMsgs(newBeans);
				
				// The listener has already cleared isSendding before posting this message, so this
				// starts the next queued upload if one is waiting.
				sendMessages();
				
				break;
			// Turns the server's details into beans marked as sent ("0") that all share the
			// response's needScore; x counts messages that carry a file path, and any such message
			// switches off the free-image state.
			case GET_DATA_FROM_CLOUDS:
				IMMsgItem getBeans=(IMMsgItem) msg.obj;
				int x=0;
				for (MessageDetails bean : getBeans.details) {
					AdviceMsgBean msgBean=new AdviceMsgBean();
					msgBean.userId=AppContext.user1.userID;
					msgBean.adviceId=getBeans.adviceId;
					msgBean.needScore=getBeans.needScore;
					msgBean.contentType=bean.contentType;
					msgBean.content=bean.content;
					msgBean.createTime=bean.createTime;
					msgBean.sendStatus="0";
					msgBean.msgId=bean.adciceDetailId;
					msgBean.sendUser=bean.sendUser;
					msgBean.sendUserLogo=bean.sendUserLogo;
					msgBean.filePath=bean.filePath;
					if(bean.filePath!=null&&!"".equals(bean.filePath)){
						x++;
					}
					newBeans.add(msgBean);
				}
				if(x >=1){
					msg_image=false;
				}
				// Reversed, as local pages are, before being appended at the end of
				// adviceMsgDatas.
				Collections.reverse(newBeans);
				adviceMsgDatas.addAll(newBeans);
				
				mllIsLoading.setVisibility(View.GONE);
				//是否已评价过
				//需要评分，未评分
				if(adviceMsgDatas.size()!=0){
					isSolved(adviceMsgDatas.get(adviceMsgDatas.size()-1));
				}
				
				if(adapter==null){
					adapter=new MessageAdapter();
					mRecordList.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				// Jumps to the newest row after new messages arrive.
				mRecordList.setSelection(adviceMsgDatas.size()-1);
				
				// Starts the poller only once; isGetMsging stays true for as long as its loop
				// runs.
				if(!isGetMsging){
					getMsgDatas();
				}
					
				//保存到数据库
				saveMsgs(newBeans); 
				
				
				
				break;
				
			// A queued bean joins the visible list only after the server has accepted it; until
			// then it exists only in senddingMsgs.
			case SEND_MESSAGE:
				AdviceMsgBean sendBean=(AdviceMsgBean) msg.obj;
				LogUtils.log("TAG1", "=SEND_MESSAGE==sendBean==>>>>"+sendBean,Log.DEBUG);
				adviceMsgDatas.add(sendBean);	
				LogUtils.log("TAG1", "==   更新界面==>>>>",Log.DEBUG);
				if(adapter==null){
					adapter=new MessageAdapter();
					mRecordList.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				mRecordList.setSelection(adviceMsgDatas.size()-1);
				break;
			// Prepends a page of older records that getLocalRecordDatas has already reversed to
			// oldest first.
			case GET_LOCAL_DATA:
					List<AdviceMsgBean> records2=(List<AdviceMsgBean>) msg.obj;
					
					//将集合数据添加至原有数据中
					adviceMsgDatas.addAll(0,records2);
				
					//是否已评价过
					//需要评分，未评分
					if(adviceMsgDatas.size()!=0){
						isSolved(adviceMsgDatas.get(adviceMsgDatas.size()-1));
						
						// Counts rows whose local file path is longer than 10 characters.
						// String.valueOf turns a null path into "null", which has 4 characters, so
						// rows without a path never count, and a single match switches off the
						// free-image state.
						int a=0;
						try {
							for (int i = 0; i < adviceMsgDatas.size(); i++) {
								System.out.println("==============================="
									+ "文件的路径地址"+adviceMsgDatas.get(i).getLocalFilePath());
								
								if(new StringBuilder(String.valueOf(adviceMsgDatas.get(i).getLocalFilePath())).toString().length()
										>10){
									a++;
								}
								if(a>=1){
									msg_image=false;
								}						
							}
						} catch (Exception e) {
						}
					}
					
					
					mllIsLoading.setVisibility(View.GONE);
					
					// With fewer than PAGE_SIZE rows in total, or a page shorter than PAGE_SIZE,
					// there is nothing older to load. For example, a first page of 10 rows gives
					// MORE, and a later page of 4 rows with 14 in total gives FULL and shows the
					// "loaded" toast.
					if(adviceMsgDatas!=null&&adviceMsgDatas.size()!=0){
						if(adviceMsgDatas.size()<PAGE_SIZE){
							lvDataState=LISTVIEW_DATA_FULL;
						}else if(adviceMsgDatas.size()>=PAGE_SIZE&&records2.size()<PAGE_SIZE){
							lvDataState=LISTVIEW_DATA_FULL;
							Toaster.toast(INSTANCE, "加载完成", Toast.LENGTH_SHORT);
						} else {
							lvDataState=LISTVIEW_DATA_MORE;
						}
					}
					
					
					Log.i("TAG", "=records================>>>>"+records2);
					Log.i("TAG", "=adviceMsgDatas================>>>>"+adviceMsgDatas.size());
					
					if(adapter==null){
						adapter=new MessageAdapter();
						mRecordList.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
					// Selecting index records2.size()-1 keeps the view at the end of the prepended
					// block, just above the row that was on top before; prepending 10 rows selects
					// row 9.
					mRecordList.setSelection(records2.size()-1);
					
					
					if(!isGetMsging){
						//判断是否需要获取
						Log.i("TAG", "isGetMsging====>>"+isGetMsging);
						getMsgDatas();
						Log.i("TAG", "isGetMsging==11==>>"+isGetMsging);
					}
				break;
				
			// The payload list holds the path, the row view and the bean in the order imageLoader
			// builds it; the downloaded path is stored on the bean so later getView calls decode
			// the local file instead of downloading again.
			case GET_IMAGE_UIUPDATE:
				List<Object> obj=(List<Object>) msg.obj;
				String path=(String) obj.get(0);
				View view=(View) obj.get(1);
				AdviceMsgBean bean=(AdviceMsgBean) obj.get(2);
				bean.localFilePath=path;
				ImageView image = (ImageView) ViewHolder.getChildView(view, R.id.ivImage);
				image.setImageBitmap(ChatActivity.this.sancelImages(path));
				//更新数据库
				updateMsgs(bean);
  				break;
  		  default:
  			  
  		      break;
			}
		};
	};

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: the database handle and the intent extras must be ready before the views
		// are built (the title uses lawyerName) and before the first page query, which uses
		// adviceId and shows mllIsLoading as set up by initView.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		INSTANCE=this;
		if(msgRecordDb==null){
			msgRecordDb=AdviceMsgRecordDb.getInstance(INSTANCE);
		}
		
		getIntentDatas();
		
		initTopView();
		
		initView();
		
		initSendView();
		
		//查询本地数据库
		getLocalRecordDatas(0);	
		
		// Restores the camera target path after recreation, so that the TAKE_PHOTOS result still
		// knows which file the camera wrote.
		if (savedInstanceState != null) {
			imagePath = savedInstanceState.getString("imagePath");
			photoPath = savedInstanceState.getString("photoPath");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saved so that a camera result delivered to a recreated activity can still find its
		// output file.
		outState.putString("imagePath", imagePath);
		outState.putString("photoPath", photoPath);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Only imagePath is read back here; photoPath is restored in onCreate.
	 */
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		imagePath = savedInstanceState.getString("imagePath");
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Loads one page starting at offset index (0 for the newest page, the current row count for
	 * older pages) on a worker thread and reverses it to oldest first. An empty first page
	 * triggers the cloud fetch, and an empty later page still posts an empty list so the handler
	 * can mark the paging state as FULL.
	 */
	private void getLocalRecordDatas(final int index) {
		mllIsLoading.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<AdviceMsgBean> msgRecords= msgRecordDb.queryAll(AppContext.user1.userID, adviceId, index, PAGE_SIZE);
				Log.i("TAG2", "msgRecords=======>>>>>>" + msgRecords);
				if(msgRecords!=null&&msgRecords.size()!=0){
					Collections.reverse(msgRecords);
					sendMessageToHandle(GET_LOCAL_DATA, msgRecords);
				}else if(index==0){
					//去云端下载数据
					getAdviceRecordFromClouds();
				}else{
					sendMessageToHandle(GET_LOCAL_DATA, new ArrayList<AdviceMsgBean>());
				}
				
			}}).start();
	}

	
	/**
	 * Every extra may be missing and then stays null; homeToChat defaults to false. The per-image
	 * price comes from the logged-in user, not from the intent.
	 */
	private void getIntentDatas() {
		Intent intent = getIntent();
		adviceId = intent.getStringExtra("adviceId");
		lawyerName = intent.getStringExtra("lawyerName");
		lawyerUserId=intent.getStringExtra("lawyerUserId");
		lawyerLogo=intent.getStringExtra("lawyerLogo");
		adviceStatus=intent.getStringExtra("adviceStatus");
		scoreStatus = intent.getStringExtra("scoreStatus");
		homeToChat=intent.getBooleanExtra("homeToChat", false);
		//图片价格
		photoPrice = AppContext.user1.lawAdviPictureNum;
	}

	/**
	 * For closed advice: the lawyer gets no input at all; a user with scoreStatus "0" gets the
	 * solved prompt; anyone else gets the ask-again button. For open advice: the lawyer always
	 * keeps the send box, and for the user the choice depends on the newest message. Only these
	 * four views change here, so mllEvaluate keeps whatever state the layout gives it.
	 */
	protected void isSolved(AdviceMsgBean  adviceMsgBean) {
		
		Log.i("TAG", "adviceStatus====>>>>"+adviceStatus);
		if(!TextUtils.isEmpty(adviceStatus)&&adviceStatus.equals("1")){
			Log.i("TAG", "adviceStatus==00==>>>>"+adviceStatus);
			if((AppContext.user1.userID).equals(lawyerUserId)){
				mllIsFinish.setVisibility(View.GONE);
				Log.i("TAG", "adviceStatus=11===>>>>"+adviceStatus);
				mllSend.setVisibility(View.GONE);
				mllIsSolved.setVisibility(View.GONE);
				mQuestionAgain.setVisibility(View.GONE);
			}else if(!TextUtils.isEmpty(scoreStatus)&&scoreStatus.equals("0")){
				mllIsFinish.setVisibility(View.GONE);
				mllSend.setVisibility(View.GONE);
				mllIsSolved.setVisibility(View.VISIBLE);
				mQuestionAgain.setVisibility(View.GONE);
			}else{
				mllIsFinish.setVisibility(View.GONE);
				mllSend.setVisibility(View.GONE);
				mllIsSolved.setVisibility(View.GONE);
				mQuestionAgain.setVisibility(View.VISIBLE);
				Log.i("TAG", "adviceStatus==22==>>>>"+adviceStatus);
			}
			
		}else{
			
			if ((AppContext.user1.userID).equals(lawyerUserId)) {
			
			mllIsSolved.setVisibility(View.GONE);
			mllIsFinish.setVisibility(View.GONE);
			
			mllSend.setVisibility(View.VISIBLE);
			mQuestionAgain.setVisibility(View.GONE);}
			else{
				// When the newest message is the user's own, the send box stays; needScore is only
				// read from messages sent by the other side, and a value outside "0"–"2" leaves
				// the bar unchanged.
				if(adviceMsgBean.getSendUser().equals(AppContext.user1.userID)){
					mllIsSolved.setVisibility(View.GONE);
					mllIsFinish.setVisibility(View.GONE);
					mllSend.setVisibility(View.VISIBLE);
					mQuestionAgain.setVisibility(View.GONE);
				}else{
					if(NEED_SCORE.equals(adviceMsgBean.needScore)){
						
						mllIsSolved.setVisibility(View.GONE);
						mllIsFinish.setVisibility(View.VISIBLE);
						mllSend.setVisibility(View.GONE);
						mQuestionAgain.setVisibility(View.GONE);
					}else if(NEED_CLOSE.equals(adviceMsgBean.needScore)){
						
						mllIsSolved.setVisibility(View.VISIBLE);
						mllIsFinish.setVisibility(View.GONE);
						mllSend.setVisibility(View.GONE);
						mQuestionAgain.setVisibility(View.GONE);
					}else if(NEED_FINISH.equals(adviceMsgBean.needScore)){
						mllIsSolved.setVisibility(View.GONE);
						mllIsFinish.setVisibility(View.GONE);
						mllSend.setVisibility(View.GONE);
						mQuestionAgain.setVisibility(View.VISIBLE);
					}
				}
			}
		
		
		}
	}

	 /**
	  * Binds the title bar: the right-hand text is hidden, the title shows the lawyer's name, and
	  * the left icon is handled as back in onClick.
	  */
	 private void initTopView(){
		 mBack=(ImageView) findViewById(R.id.tvLeft);
		 mRight=(TextView) findViewById(R.id.tvRight);
		 mTitle=(TextView) findViewById(R.id.tvTitle);
		 mRight.setVisibility(View.GONE);
		 Log.i("TAG", "bean.lawyerName=====>>>>"+lawyerName);
		 mTitle.setText(lawyerName);
		 mBack.setOnClickListener(this);
	 }
	/**
	 * Binds the status bars and the message list; the solved prompt and loading indicator start
	 * hidden until isSolved and the loaders change them.
	 */
	private void initView() {
		mllIsLoading=(LinearLayout) findViewById(R.id.llIsLoading);
		mllIsSolved=(LinearLayout) findViewById(R.id.llIsSolved);
		mllEvaluate=(LinearLayout) findViewById(R.id.llEvaluate);
		mllIsFinish=(LinearLayout) findViewById(R.id.llIsFinish);
		mEvaluate=(Button) findViewById(R.id.btEvaluate);
		mIsNotSolved=(Button) findViewById(R.id.btIsNotSolved);
		
		mllIsSolved.setVisibility(View.GONE);
		mllIsLoading.setVisibility(View.GONE);
		
		mllEvaluate.setOnClickListener(this);
		mEvaluate.setOnClickListener(this);
		mIsNotSolved.setOnClickListener(this);
		
		mRecordList=(ListView) findViewById(R.id.lvRecordList);
		
		//滑到顶部时加载更早的本地记录
		mRecordList.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (view.getCount() != 0) {
					boolean scrollStart =false;
					try {
						if (view.getFirstVisiblePosition() == 0) {
							scrollStart =true;
							Log.i("TAG", "scrollStart====="+">>>>"+scrollStart);
						} else {
							scrollStart =false;
						}
					} catch (Exception e) {
						scrollStart =false;
					}
					Log.i("TAG", "lvDataState====="+">>>>"+lvDataState);
					if (scrollStart&& lvDataState==  LISTVIEW_DATA_MORE) {
						lvDataState = LISTVIEW_DATA_LOADING;
						Log.i("TAG", "index====="+">>>>"+index);
						getLocalRecordDatas(view.getCount());
					}
				}
				
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}
	private void initSendView() {
		mllSend=(LinearLayout) findViewById(R.id.llSend);
		mSelectImage=(Button) findViewById(R.id.btSelectImage);
		mQuestionAgain=(Button) findViewById(R.id.btQuestionAgain);
		mQuestionAgain.setVisibility(View.GONE);
		mInputContent=(EditText) findViewById(R.id.etInputContent);
		mSend=(Button) findViewById(R.id.btSend);
		
		mSelectImage.setOnClickListener(this);
		mSend.setOnClickListener(this);
		mQuestionAgain.setOnClickListener(this);
		// Only changes how the send button looks; the empty-content check itself happens when send
		// is clicked.
		mInputContent.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s.length()==0){
					mSend.setBackgroundResource(R.drawable.btn_bg_send_no);
					mSend.setTextColor(getResources().getColor(R.color.grey));
					}else{
					mSend.setBackgroundResource(R.drawable.btn_bg_send);
					mSend.setTextColor(getResources().getColor(R.color.white));
					}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
	}
	/**
	 * Rating from the finish bar uses dialog type 0 and rating from the solved prompt uses type 1;
	 * when the dialog is dismissed it re-shows the bar that matches its type.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llEvaluate:
			mllIsFinish.setVisibility(View.GONE);
			evaluateDialog(adviceId, 1);
			break;
		case R.id.btEvaluate:
			mllIsFinish.setVisibility(View.GONE);
			evaluateDialog(adviceId, 0);
			break;
		case R.id.btIsNotSolved:
			mllSend.setVisibility(View.VISIBLE);
			mllIsFinish.setVisibility(View.GONE);
			
			break;
		// Closes the advice list screen as well as this one and opens a new advice screen.
		case R.id.btQuestionAgain:
			//销毁最近的列表activity，销毁出页面进行法律问答。
			AppManager.getAppManager().finishActivity(LegalAdviceListActivity.class);
			Intent intent = new Intent(INSTANCE, LegalAdviceActivity.class);
			startActivity(intent);
			finish();
			break;
		// The picker opens directly while no image has been sent; otherwise the paid-upload
		// confirmation runs first and opens the picker when confirmed.
		case R.id.btSelectImage:
			if(msg_image==true){
				showMenuDialog();
			}else{
				//不免费，需要充值
				buySuccessDialog();
			}
			break;
		case R.id.btSend:

			String content=mInputContent.getText().toString();
			// TextUtils.isEmpty only rejects zero-length text, so whitespace-only messages are
			// still sent.
			if(TextUtils.isEmpty(content)){
				Toaster.toast(INSTANCE, "内容不能为空", Toast.LENGTH_SHORT);
				break;
			}
			
			addSendMsgToWait(0,mInputContent.getText().toString());
			
			mInputContent.setText("");
			
			break;
		// The title-bar back returns adviceId, isInChatEvaluate and adviceScore, while the
		// hardware back in onKeyDown returns only adviceId.
		case R.id.tvLeft:
				if(homeToChat){
					Intent intent1=new Intent(this, LegalAdviceListActivity.class);
					startActivity(intent1);
					finish();
					
					return;
				}
				//返回
				Intent intentback=new Intent();
				intentback.putExtra("adviceId", adviceId);
				intentback.putExtra("isInChatEvaluate",isInChatEvaluate);
				intentback.putExtra("adviceScore", adviceScore);
				setResult(Activity.RESULT_OK, intentback);
				finish();
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Builds an outgoing bean with status "1", so its row shows a spinner, and a timestamp
	 * formatted as yyyy-MM-dd HH:mm:ss. Type 0 puts the text in content and type 1 puts an image
	 * path in localFilePath, and the bean is then queued for sendMessages.
	 */
	private void addSendMsgToWait(int type,String msgs) {
		AdviceMsgBean msgBean= new AdviceMsgBean();
		msgBean.userId=AppContext.user1.userID;
		msgBean.adviceId=adviceId;
		msgBean.contentType=new StringBuilder(String.valueOf(type)).toString();
		msgBean.sendUser=AppContext.user1.userID;
		msgBean.createTime=MessageFormat.format("{0,date,yyyy-MM-dd HH:mm:ss}",new Date(System.currentTimeMillis()));
		System.out.println("=================================msg bean bean bean"+msgBean.createTime);
		msgBean.sendStatus="1";
		switch (type) {
		case 0:
			msgBean.content=msgs;
			break;
		case 1:
			msgBean.localFilePath=msgs;
			break;
		}
		
		// Example: with 12 rows shown and 2 messages queued at keys 12 and 13, this message gets
		// key 14, which is the index it will take once the earlier two are appended.
		int position=adviceMsgDatas.size()+senddingMsgs.size();//排队未发出的消息还不在列表里
		sendMsgsPosition.add(position);
		senddingMsgs.put(position, msgBean);
		sendPosition=position;
		msgBean1=msgBean;
		
		sendMessages();
	}

	/**
	 * Does nothing while an upload is in progress or the queue is empty. It reads the head of the
	 * queue without removing it; the handler removes the key only after a successful send, so a
	 * failed message stays at the head.
	 */
	private void sendMessages() {
		LogUtils.i("TAG1", "isSendding=======>>>>"+isSendding);
		if(!isSendding){
			LogUtils.i("TAG1", "sendMsgsPosition=======>>>>"+sendMsgsPosition.size());
			
			if(sendMsgsPosition!=null&&sendMsgsPosition.size()!=0){
				sendPosition=sendMsgsPosition.get(0);
				AdviceMsgBean adviceMsgBean = senddingMsgs.get(sendPosition);
				HashMap<String, Object> params = new HashMap<String, Object>();
				HashMap<String, File> files = null;
				params.put("userID",AppContext.user1.userID);
				params.put("src", 0);
				params.put("adviceId", adviceId);
				// The fileSequence parameter is "first" while the free-image state holds and
				// "second" afterwards.
				if(msg_image){
					params.put("fileSequence", "first");
				}else{
					params.put("fileSequence", "second");
				}
				//判断是用户发送消息还是律师发送消息
				params.put("sendUser", AppContext.user1.userID);
				switch (Integer.valueOf(adviceMsgBean.contentType)) {
				case TEXT_TYPE:
					params.put("contentType", "0");
					params.put("content",adviceMsgBean.getContent());
					break;
				// The image is passed through ImageUtils.sancelImages and attached as "file", and
				// the free-image state ends as soon as this upload starts.
				case IMAGE_TYPE:
					params.put("contentType", "1");
					files = new HashMap<String, File>();
					
					
					String path=adviceMsgBean.getLocalFilePath();
					if (!TextUtils.isEmpty(path)) {
						File f=ImageUtils.sancelImages(path);
						files.put("file", f);
					}
					msg_image=false;
					
					System.out.println("===================================发送图片");
					break;
				}
				
				UploadFilesSyncTaskBean  bean=new UploadFilesSyncTaskBean();
				bean.files=files;
				System.out.println("===================================发送图片"+params);
				bean.params=params;
				bean.url="http://m.legalcounsel.example/law/saveLawAdviceDetail.action";
				SyncTaskInfo taskInfo = new SyncTaskInfo(null);
				taskInfo.setData(bean);
				sendMessageSyncTask = new UploadFilesSyncTask(INSTANCE.getApplicationContext(), sendListener);
				// The flag is set before the task starts, so any sendMessages call made meanwhile,
				// such as from a new send click, only queues its message and waits for the
				// listener to clear the flag.
				isSendding=true;
				sendMessageSyncTask.execute(taskInfo);
				
			}
		}
		
	}

	/**
	 * Records the outcome of the current upload. On an exception or a null response the flag is
	 * cleared and the queue is left as it is. On code 0 with data, the bean is posted for display,
	 * marked "0" and the next send is scheduled; an exception thrown there marks it "2" instead.
	 * Code 1079 shows the server's message, and code 1067 opens the recharge prompt.
	 */
	ISyncListener sendListener=new ISyncListener() {
		private int position;
		@Override
		public void onSyncProgress(int step, int done, int total) {
			// Snapshot of the key being uploaded, taken when the task reports progress and used to
			// find the bean in onSyncEnd.
			position=sendPosition;
		}
		@Override
		public void onSyncEnd(SyncTaskBackInfo result) {
			if (result.getResult() != null) {
				if (result.getResult() instanceof AppException) {
					AppException exp = (AppException) result.getResult();
					exp.makeToast(INSTANCE);
				}
				isSendding=false;
			} else {
				@SuppressWarnings("unchecked")
				Base base = (Base) result.getData();
				Log.i("TAG1", "basea=======>>>>"+result.getData());
				if (base == null) {
					Toaster.toast(INSTANCE, "服务器出错", Toast.LENGTH_SHORT);
					isSendding=false;
				} else {
					Log.i("TAG1", "basea=======>>>>"+base.getCode());
					if (base.getCode() == 0) {
						Log.i("TAG1", "basea=======>>>>"+base.getCode());
						Log.i("TAG1", "basea=======>>>>"+base.getData());
						try {
							if(base.getData()!=null){
								 LogUtils.log("TAG1", "====发送======>>>"+position, Log.DEBUG);
								 sendMessageToHandle(SEND_MESSAGE, senddingMsgs.get(position));
								((AdviceMsgBean)senddingMsgs.get(position)).sendStatus="0";
								isSendding=false;
								sendMessageToHandle(SEND_SUCC_AFTER_UIUPDATE, null);
							}
						} catch (Exception e) {
							isSendding=false;
							((AdviceMsgBean)senddingMsgs.get(position)).sendStatus="2";
							sendMessageToHandle(SEND_SUCC_AFTER_UIUPDATE, null);
							Toaster.toast(INSTANCE, "提交失败1", Toast.LENGTH_SHORT);
							e.printStackTrace();
						}
						
					} else if (base.getCode() == 1079) {
						isSendding=false;
						Toaster.toast(INSTANCE, base.getCodeInfo(), Toast.LENGTH_SHORT);
					} else if(base.getCode() ==1067){
						ShowHiteDialog();
					}
				}
			}
		}
		
		@Override
		public void onSyncCancelled() {
			
		}
	};
	
	/**
	 * Starts the poller on a new thread; the handler calls this only while isGetMsging is false.
	 */
	private void getMsgDatas(){
		new Thread(r).start();;
	}
	/**
	 * Set by onDestroy; the loop checks it only after each sleep, so the thread can live up to
	 * INTERVAL longer.
	 */
	protected boolean isStopGetMsg=false;
	/**
	 * Sends a "searchType" "0" request every INTERVAL until stopped, without waiting for the
	 * previous request to finish; each result goes to getListener.
	 */
	Runnable r = new Runnable() {
		public void run() {
			Log.i("TAG", "开启-=---------------------------------》》。");
			isGetMsging=true;
			while (!isStopGetMsg) {
				HashMap<String, Object> params = new HashMap<String, Object>();
				HashMap<String, File> files = null;
				params.put("adviceId", adviceId);
				params.put("userID", AppContext.user1.userID);
				params.put("searchType", "0");
				// 包装请求参数
				com.renvatia.lanvedor.sync.UploadFilesSyncTaskBean bean = new com.renvatia.lanvedor.sync.UploadFilesSyncTaskBean();
				bean.files = files;
				bean.params = params;
				bean.url = "http://m.legalcounsel.example/law/getLawAdviceDetail.action";
				SyncTaskInfo taskInfo = new SyncTaskInfo(null);
				taskInfo.setData(bean);
				// 发送请求
				UploadFilesSyncTask mUploadTask = new UploadFilesSyncTask(INSTANCE.getApplicationContext(), getListener);
				mUploadTask.execute(taskInfo);
				try {
					Thread.sleep(INTERVAL);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			isGetMsging=false;
		}
	};
	
	/**
	 * Handles poll results: an empty details list is ignored, and a non-empty one is posted to the
	 * handler as GET_DATA_FROM_CLOUDS to be appended and saved.
	 */
	ISyncListener getListener = new ISyncListener() {
		@Override
		public void onSyncProgress(int step, int done, int total) {
		}
		@Override
		public void onSyncEnd(SyncTaskBackInfo result) {
			if (result.getResult() != null) {
				// 异常信息，这里进行统一处理
				if (result.getResult() instanceof AppException) {
					AppException exp = (AppException) result.getResult();
					exp.makeToast(INSTANCE);
				}
			} else {
				@SuppressWarnings("unchecked")
				Base base = (Base) result.getData();
				if (base == null) {
					Toaster.toast(INSTANCE, "服务器出错", Toast.LENGTH_SHORT);
				} else {
					if (base.getCode() == 0) {
						if(base.getData()!=null){
							String data=base.getData().toString();
							System.out.println("=========================data数据"+data);
							System.out.println("=========================data数据"+data.length());
							IMMsgItem msgs = GsonUtils.parserJsonToBean(data,IMMsgItem.class);
							if(msgs.details==null||msgs.details.size()==0){
								Log.i("TAG", "msgs=======>>>>>1"+msgs);
								Log.i("TAG", "msgs.details=======>>>>>"+msgs.details);
							}else{
								//有新消息时交给界面处理
								sendMessageToHandle(GET_DATA_FROM_CLOUDS, msgs);
							}
						}
					} else {
						Toaster.toast(INSTANCE, base.getCodeInfo(), Toast.LENGTH_SHORT);
					}
				}
			}
		}

		@Override
		public void onSyncCancelled() {

		}
	};
	
	/**
	 * Handles the one-time "searchType" "1" fetch made when the local database has no records; any
	 * parsed result is posted, even one with no details.
	 */
	ISyncListener getMsgFromCloudsListener=new ISyncListener() {

		@Override
		public void onSyncProgress(int step, int done, int total) {
		}
		@Override
		public void onSyncEnd(SyncTaskBackInfo result) {
			if (result.getResult() != null) {
				if (result.getResult() instanceof AppException) {
					AppException exp = (AppException) result.getResult();
					exp.makeToast(INSTANCE);
				}
			} else {
				@SuppressWarnings("unchecked")
				Base base = (Base) result.getData();
				if (base == null) {
					Toaster.toast(INSTANCE, "服务器出错", Toast.LENGTH_SHORT);
				} else {
					if (base.getCode() == 0) {
						String data=base.getData().toString();
						Log.i("TAG", "msgs=======>>>>>2"+data);
						IMMsgItem msgs = GsonUtils.parserJsonToBean(data,IMMsgItem.class);
						Log.i("TAG", "msgs=======>>>>>3"+msgs);
						if(msgs!=null){
							sendMessageToHandle(GET_DATA_FROM_CLOUDS, msgs);
						}

					} else {
						Toaster.toast(INSTANCE, "发送失败", Toast.LENGTH_SHORT);
					}
				}
			}
		}

		@Override
		public void onSyncCancelled() {
			
		}
	};
	
	/**
	 * Can be called from any thread. A null obj leaves Message.obj unset, which the
	 * SEND_SUCC_AFTER_UIUPDATE case does not read.
	 */
	public void sendMessageToHandle(int what,Object obj){
		Message msg=Message.obtain();
		msg.what=what;
		if(obj!=null){
			msg.obj=obj;
		}
		handler.sendMessage(msg);
	}
	
	/**
	 * Stops the polling loop so it exits when its current sleep ends.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopGetMsgs();
	}
	
	private void stopGetMsgs() {
		Log.i("TAG", "======>>>停止");
		isStopGetMsg=true;
	}

	/**
	 * Copies the list and clears the caller's list at once on the calling thread, so the handler
	 * can reuse newBeans while the worker saves the copy. An exception stops the remaining saves
	 * and is only printed.
	 */
	private void saveMsgs(final List<AdviceMsgBean> newBeans) {
		final List<AdviceMsgBean> beans=new ArrayList<AdviceMsgBean>(newBeans);
		newBeans.clear();
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						for (AdviceMsgBean adviceMsgBean : beans) {
							msgRecordDb.save(adviceMsgBean);
						}
						beans.clear();
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			}).start();
	}

	/**
	 * Writes a changed bean (a downloaded image path or a new needScore) to the database on a
	 * worker thread; failures are only printed.
	 */
	private void updateMsgs(final AdviceMsgBean bean) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					//update
					AdviceMsgRecordDb.getInstance(INSTANCE).update(bean);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}).start();
}
/**
 * Uses two row layouts: RIGHT_VIEW for the current user's messages and LEFT_VIEW for everyone
 * else's. getViewTypeCount makes the list recycle rows per type, so a convertView always has the
 * layout of its type.
 */
public class MessageAdapter extends BaseAdapter{
		
	private final int LEFT_VIEW=1;
	private final int RIGHT_VIEW=0;
	private ImageLoader imageLoader = ImageLoader.getInstance();
		@Override
		public int getCount() {
			
			return adviceMsgDatas.size();
		}
		@Override
		public Object getItem(int position) {
			
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int type=getItemViewType(position);
			if(convertView==null){
				if(type==RIGHT_VIEW){
					convertView=View.inflate(INSTANCE, R.layout.item_chat_right, null);
				}else{
					convertView=View.inflate(INSTANCE, R.layout.item_chat_left, null);
				}
			}
			
			ImageView mSendUserLogo=(ImageView) ViewHolder.getChildView(convertView, R.id.ivPhoto);
			TextView mSendtime=(TextView) ViewHolder.getChildView(convertView, R.id.tvSendtime);
			ProgressBar mProgBar=(ProgressBar) ViewHolder.getChildView(convertView, R.id.progBar);
			TextView mSendResult=(TextView) ViewHolder.getChildView(convertView, R.id.tvSendResult);
			
			TextView mContent=(TextView) ViewHolder.getChildView(convertView, R.id.tvContent);
			TextView mAudio=(TextView) ViewHolder.getChildView(convertView, R.id.tvAudio);
			ImageView mImage=(ImageView) ViewHolder.getChildView(convertView, R.id.ivImage);
			
			LinearLayout mllContent=(LinearLayout) ViewHolder.getChildView(convertView, R.id.ll_content);
			AdviceMsgBean bean = adviceMsgDatas.get(position);
			// On the user's own rows, the lawyer's logo is shown only when the current user is the
			// lawyer and a logo URL was passed; every other case falls back to the default avatar.
			if(type==RIGHT_VIEW){
				if(!TextUtils.isEmpty(lawyerLogo)&&(AppContext.user1.userID).equals(lawyerUserId)){
					imageLoader.displayImage(lawyerLogo, mSendUserLogo);
						}else{
							mSendUserLogo.setImageResource(R.drawable.yonghu);
					}
			}else{
				if(!TextUtils.isEmpty(bean.sendUserLogo)){
					imageLoader.displayImage(bean.sendUserLogo, mSendUserLogo);
				}else{
					mSendUserLogo.setImageResource(R.drawable.yonghu);
				}
			}
			mSendtime.setText(bean.getCreateTime());
			// sendStatus "0" means sent (no indicator), "1" sending (spinner) and "2" failed
			// (failure label); any other value leaves the recycled row's indicators as they were.
			if("0".equals(bean.sendStatus)){
				mProgBar.setVisibility(View.GONE);
				mSendResult.setVisibility(View.GONE);
			}else if("1".equals(bean.sendStatus)){
				mProgBar.setVisibility(View.VISIBLE);
				mSendResult.setVisibility(View.GONE);
			}else if("2".equals(bean.sendStatus)){
				mProgBar.setVisibility(View.GONE);
				mSendResult.setVisibility(View.VISIBLE);
			}
			
			
			// Recycled rows keep their old visibility, so all three content views are hidden
			// before the one for this type is shown.
			mAudio.setVisibility(View.GONE);
			mImage.setVisibility(View.GONE);
			mContent.setVisibility(View.GONE);
			
			
			
				
				switch (Integer.valueOf(bean.getContentType())) {
				case TEXT_TYPE:
					// Clears listeners left from an image row so that recycled text rows do not
					// open the image viewer.
					mContent.setOnLongClickListener(null);
					mllContent.setOnClickListener(null);
					mContent.setVisibility(View.VISIBLE);
					mContent.setText(bean.getContent());
					mContent.setTextColor(Color.GRAY);
					break;
				case IMAGE_TYPE:
					mContent.setOnLongClickListener(null);
					mllContent.setOnClickListener(null);
					mImage.setVisibility(View.VISIBLE);
					
					//通过路径查询，如果查询不到，会去云端下载，这时候必须有filePath参数。
					if(!TextUtils.isEmpty(bean.getLocalFilePath())&&new File(bean.getLocalFilePath()).exists()){
						Bitmap bm = sancelImages(bean.getLocalFilePath());
						mImage.setImageBitmap(bm);
						
					}else{
						Log.i("TAG", "下载=====================》》》》");
						String  url=bean.filePath==null?null:bean.filePath.replace("\\", "");
						Log.i("TAG", "url=====================》》》》"+url);
						imageLoader(url,convertView,bean);
					}
					
					
					// Reads bean.localFilePath when clicked rather than when bound, so an image
					// whose download finished after binding can still be opened.
					mllContent.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							String path = bean.localFilePath;
							
							if(TextUtils.isEmpty(path)){
								Toaster.toast(INSTANCE, "图片不存在", Toast.LENGTH_SHORT);
							}else{
								Intent intent = new Intent(Intent.ACTION_VIEW);
								Uri mUri = Uri.parse("file://" + path);
								intent.setDataAndType(mUri,  "image/*");
								startActivity(intent);
							} 
						}
					});
					
					break;
				}
			return convertView;
		}
		
		@Override
		public int getViewTypeCount() {
			return 2;
		}
		@Override
		public int getItemViewType(int position) {
			// Compares the current user's id with the sender of the row; a null sender therefore
			// gives LEFT_VIEW.
			int viewType;
			if((AppContext.user1.userID).equals(adviceMsgDatas.get(position).getSendUser())){
				viewType=RIGHT_VIEW;
			}else{
				viewType=LEFT_VIEW;
			}
			return viewType;
		}
	}
	
	 /**
	  * Offers gallery, camera and cancel in a custom dialog; both picks end in onActivityResult.
	  */
	 public void showMenuDialog() {
	    	ArrayList<DialogItem> mItems = new ArrayList<DialogItem>();
	        mItems.add(new DialogItem(R.string.from_gallery, R.layout.custom_dialog_normal) {
	            @Override
	            public void onClick() {
	               selectPhotos();
	            }
	        });
	        
	        mItems.add(new DialogItem(R.string.from_camera, R.layout.custom_dialog_normal) {
	            @Override
	            public void onClick() {
	            	takePhotos(AppContext.PHOTO_DIR);
	            }
	        });
	       
	        mItems.add(new DialogItem(R.string.app_cancel, R.layout.custom_dialog_cancel));
	        Tools.createCustomDialog(ChatActivity.this, mItems, R.style.CustomDialogOld);
	    }

	/**
	 * Opens the file browser with "type" 1; its result carries a "paths" list, and only the first
	 * entry is used.
	 */
	private void selectPhotos() {
		Intent intent=new Intent(this, ScanFilesListActivity.class);
		intent.putExtra("type", 1);
		startActivityForResult(intent, SELECT_PHOTOS);
	}
	/**
	 * Creates a timestamped .jpg in dir and gives its Uri to the camera as EXTRA_OUTPUT. The path
	 * is stored before the camera starts so the result handler can queue that file, and if no
	 * storage is mounted only a toast appears.
	 */
	private void takePhotos(String dir) {
		try {
			// 判断SD卡是否挂载
			if (!FileUtils.isSDCardMounted()) {
				Toaster.toast(INSTANCE, "无法保存上传的头像，请检查SD卡是否挂载",
						Toast.LENGTH_SHORT);
			} else {
				String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
						.format(new Date());
				String filename = new StringBuilder().append(timeStamp)
						.append(".jpg").toString();
				File file = FileUtils.createMkdirsAndFiles(dir, filename);
				imagePath = file.getAbsolutePath();
				photoPath= file.getAbsolutePath();
                Uri output = Uri.fromFile(file);
				if (output != null) {
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
					startActivityForResult(intent, TAKE_PHOTOS);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
		/**
		 * Only RESULT_OK results are handled; both the gallery and the camera path are queued as
		 * image messages of type 1.
		 */
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			Log.i("TAG", "resultCode=="+resultCode+"===requestCode=="+requestCode);
			if (resultCode == RESULT_OK) {
				switch (requestCode) {
				case SELECT_PHOTOS:
					ArrayList<String> arrs = data.getStringArrayListExtra("paths");
					Log.i("TAG", "arrs==>>>"+arrs);
					addSendMsgToWait(1, arrs.get(0));
					break;
				case TAKE_PHOTOS:
					
					addSendMsgToWait(1, photoPath);
					break;
				}
			}
		}

	/**
	 * Called on the worker thread of getLocalRecordDatas; the sleep afterwards blocks only that
	 * worker thread, and the result arrives through getMsgFromCloudsListener.
	 */
	private void getAdviceRecordFromClouds() {
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		HashMap<String, File> files = null;
		System.out.println("");
		params.put("adviceId", adviceId);
		params.put("userID", AppContext.user1.userID);
		params.put("searchType", "1");
		// 包装请求参数
		com.renvatia.lanvedor.sync.UploadFilesSyncTaskBean bean = new com.renvatia.lanvedor.sync.UploadFilesSyncTaskBean();
		bean.files = files;
		bean.params = params;
		bean.url = "http://m.legalcounsel.example/law/getLawAdviceDetail.action";
		SyncTaskInfo taskInfo = new SyncTaskInfo(null);
		taskInfo.setData(bean);
		// 发送请求
		UploadFilesSyncTask mUploadTask = new UploadFilesSyncTask(INSTANCE.getApplicationContext(), getMsgFromCloudsListener);
		mUploadTask.execute(taskInfo);
		try {
			Thread.sleep(INTERVAL);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	//上传图片需付费的确认框
	private void buySuccessDialog() {
		// The confirmation only opens the image menu again, and no payment request is made here.
		// The window is dimmed to 0.5 while the popup shows, and poponDismissListener restores it.
		String msg="继续上传证据图片需"+photoPrice+"公证币一张，是否继续？";
		View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_msg_sign, null);
		PopupWindow downloadDialog=new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT,
		WindowManager.LayoutParams.WRAP_CONTENT, true);
		downloadDialog.setOnDismissListener(new poponDismissListener());
		backgroundAlpha(0.5f);
		((TextView) downloadDialog.getContentView().findViewById(R.id.tvsginTitle))
		.setText("提示");
		Button tvHigh=(Button)  downloadDialog.getContentView().findViewById(R.id.btnsginOk);
		Button tvNo=(Button) downloadDialog.getContentView().findViewById(R.id.btnsginNo);
		tvNo.setVisibility(View.VISIBLE);
		
		tvHigh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				downloadDialog.dismiss();
				showMenuDialog();
			}
		});
		tvNo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				downloadDialog.dismiss();
			}
		});
		
		TextView mContent = (TextView) downloadDialog.getContentView().findViewById(R.id.tvsignContent);
		 mContent.setText(msg);
		downloadDialog.showAtLocation(contentView, Gravity.CENTER_VERTICAL, 0, 0);
	}
	
	/**
	 * Shown for upload response code 1067; its confirm button opens the recharge screen, and
	 * dismissing it restores the window alpha.
	 */
	@SuppressLint("InlinedApi")
	private void ShowHiteDialog() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_buy_space_hite, null);
		PopupWindow downloadDialog=new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT,
		WindowManager.LayoutParams.WRAP_CONTENT, true);
		downloadDialog.setOnDismissListener(new poponDismissListener());
		backgroundAlpha(0.5f);
		Button mCancel = (Button) downloadDialog.getContentView().findViewById(R.id.btnCancel);
		mCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				downloadDialog.dismiss();
				
			}
		});
		mCancel.setVisibility(View.VISIBLE);
		
		
		Button btnOk = (Button) downloadDialog.getContentView().findViewById(R.id.btnOk);
		Button btncancel=(Button) downloadDialog.getContentView().findViewById(R.id.btnCancel);
		btncancel.setBackgroundResource(R.drawable.btncancelbg);
		ColorStateList whiteColor = getResources().getColorStateList(R.color.dark_gray);
		btncancel.setTextColor(whiteColor);
		btnOk.setText("充值");
		btnOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				downloadDialog.dismiss();
				Intent intent = new Intent(ChatActivity.this, RechargeActivity1.class);
				ChatActivity.this.startActivity(intent);
			}
		});
		
		
		((TextView) downloadDialog.getContentView().findViewById(R.id.tvTitle))
		.setText("温馨提示");
		TextView mContent = (TextView) downloadDialog.getContentView().findViewById(R.id.tvContent);
		 mContent.setText("继续上传证据图片需"+photoPrice+"公证币一张，您公证币余额不足，请充值！");
		downloadDialog.showAtLocation(contentView, Gravity.CENTER_VERTICAL, 0, 0);
	}
	
	//评分框 
	private void evaluateDialog(final String adviceId,final int type) {
		// Type 1, from the solved prompt, greys the lowest-score option and hides ask-again; type
		// 0 highlights the lowest option and shows ask-again. Each score click sends the rating
		// and dismisses at once, so onDismiss re-shows a bar before the server replies, and
		// evaluateListener then sets the final bar through isSolved.
		View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_chat_ev, null);
		// 创建一个PopuWidow对象
		final PopupWindow downloadDialog = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, true);
		backgroundAlpha(0.5f);
		// 使其聚集 要想监听菜单里控件的事件就必须要调用此方法
		downloadDialog.setBackgroundDrawable(new BitmapDrawable());
		downloadDialog.setFocusable(true);
		downloadDialog.setOutsideTouchable(true);
		downloadDialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
				if(type==1){
					mllIsSolved.setVisibility(View.VISIBLE);
				}else{
					mllIsFinish.setVisibility(View.VISIBLE);
				}
			}
		});
		
		// 很不满意
		TextView tvLower = (TextView) downloadDialog.getContentView().findViewById(R.id.tvCancel);
		tvLower.setText("很不满意");
		if(type==1){
			tvLower.setBackgroundColor(Color.parseColor("#eeeeee"));
			tvLower.setTextColor(Color.parseColor("#999999"));
		}else{
			tvLower.setBackgroundColor(Color.parseColor("#e9b230"));
			tvLower.setTextColor(Color.parseColor("#ffffff"));
		}
		tvLower.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// adviceScore is set when the click happens, before the server confirms, so the
				// back button returns it even if the rating later fails.
				evaluate(adviceId,SCORE_LOWER);
				adviceScore=SCORE_LOWER;
				downloadDialog.dismiss();
			}
		});
		// 非常满意
		TextView tvHigh = (TextView) downloadDialog.getContentView().findViewById(R.id.tvTakePhoto);
		tvHigh.setText("非常满意");
		tvHigh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				evaluate(adviceId,SCORE_HIGH);
				adviceScore=SCORE_HIGH;
				downloadDialog.dismiss();
			}
		});
		// 比较满意
		TextView tvMedium = (TextView) downloadDialog.getContentView().findViewById(R.id.tvSelectPhoto);
		tvMedium.setText("比较满意");
		tvMedium.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				evaluate(adviceId,SCORE_MEDIUM);
				adviceScore=SCORE_MEDIUM;
				downloadDialog.dismiss();
			}
		});
		// 继续追问 
		TextView tvQuesAgain = (TextView) downloadDialog.getContentView().findViewById(R.id.tvQuesAgain);
		if(type==1){
			tvQuesAgain.setVisibility(View.GONE);
		}else{
			tvQuesAgain.setVisibility(View.VISIBLE);
		}
		tvQuesAgain.setText("继续追问");
		tvQuesAgain.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mllSend.setVisibility(View.VISIBLE);
				mllIsFinish.setVisibility(View.GONE);
				
				downloadDialog.dismiss();
			}
		});
		downloadDialog.showAtLocation(contentView, Gravity.CENTER_VERTICAL, 0, 0);
	}
	
	/**
	 * Sends only adviceId and the score string; the result is handled by evaluateListener.
	 */
	private void evaluate(String adviceId, String score) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		HashMap<String, File> files = null;
		params.put("adviceId", adviceId);
		params.put("score", score);
		com.renvatia.lanvedor.sync.UploadFilesSyncTaskBean bean = new com.renvatia.lanvedor.sync.UploadFilesSyncTaskBean();
		bean.files = files;
		bean.params = params;
		bean.url = "http://m.legalcounsel.example/law/lawAdviceScore.action";
		SyncTaskInfo taskInfo = new SyncTaskInfo(null);
		taskInfo.setData(bean);
		// 发送请求
		UploadFilesSyncTask mUploadTask = new UploadFilesSyncTask(this.getApplicationContext(), evaluateListener);
		mUploadTask.execute(taskInfo);
	}
	
//评分监听
ISyncListener evaluateListener = new ISyncListener() {
	@Override
	public void onSyncProgress(int step, int done, int total) {
	}
	// When code is 0 and the JSON "status" is "true", the newest row is marked NEED_FINISH,
	// scoreStatus becomes "1" and the bean is stored; isSolved then shows ask-again both for
	// closed advice and for open advice whose newest message came from the other side.
	@Override
	public void onSyncEnd(SyncTaskBackInfo result) {
		if (result.getResult() != null) {
			// 异常信息，这里进行统一处理
			if (result.getResult() instanceof AppException) {
				AppException exp = (AppException) result.getResult();
				exp.makeToast(INSTANCE);
			}
		} else {
			@SuppressWarnings("unchecked")
			Base base = (Base) result.getData();
			if (base == null) {
				Toaster.toast(INSTANCE, "服务器出错", Toast.LENGTH_SHORT);
			} else {
				if (base.getCode() == 0) {
					String data=base.getData().toString();
					try {
						String r = new JSONObject(data).getString("status");
						if("true".equals(r)){
							AdviceMsgBean bean = adviceMsgDatas.get(adviceMsgDatas.size()-1);
							
							bean.needScore=NEED_FINISH;
							scoreStatus ="1";
							//评价过
							isInChatEvaluate = true;
							isSolved(bean);
							
							//更新数据库
							updateMsgs(bean);
							Toaster.toast(INSTANCE, "评分成功", Toast.LENGTH_SHORT);
						}else{
							Toaster.toast(INSTANCE, "评分失败", Toast.LENGTH_SHORT);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toaster.toast(INSTANCE, base.getCodeInfo(), Toast.LENGTH_SHORT);
				}
			}
		}
	}
	@Override
	public void onSyncCancelled() {
		
	}
};
	//压缩
	private Bitmap sancelImages(String pathName) {
		// Decodes pathName at reduced size: the sample size comes from the file's byte count, for
		// example 2 MB gives 15 and 300 KB gives 4. The decoded bitmap is then scaled to fit
		// 150×250 for portrait or 250×150 for landscape. Width and height are scaled separately: a
		// decoded 300×600 image gets 0.5 and about 0.417, so its aspect ratio can change. It
		// returns null for an empty path or any failure.
		final int[] NEW_XY={150,250};;
		
		if (TextUtils.isEmpty(pathName)) {
			return null;
		}
		InputStream is = null;
		try {
			File f=new File(pathName);
			is = new FileInputStream(f);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// This bounds-only decode reads the file by path and returns no bitmap; the stream is
			// still unread, and the decode below replaces the dimensions in options.
			Bitmap mb1 = BitmapFactory.decodeFile(pathName, options);
			if (is != null) {
				// For a FileInputStream nothing has been read yet, so available() gives the whole
				// file length used for the size bands.
				int size = is.available();
				if (size > 5 * 1024 * 1024) {
					options.inSampleSize = 50;
				} else if (size > 3 * 1024 * 1024 && size <= 5 * 1024 * 1024) {
					options.inSampleSize = 30;
				} else if (size > 1 * 1024 * 1024 && size <= 3 * 1024 * 1024) {
					options.inSampleSize = 15;
				} else if (size <= 1 * 1024 * 1024
						&& size > 512 * 1024) {
					options.inSampleSize = 8;
				} else if (size <= 512 * 1024
						&& size > 256 * 1024) {
					options.inSampleSize = 4;
				} else if (size <= 256 * 1024
						&& size > 128 * 1024) {
					options.inSampleSize = 2;
				} else {
					options.inSampleSize = 1;
				}
			}
			options.inJustDecodeBounds = false;
			Bitmap bm = BitmapFactory.decodeStream(is, null, options);
			
			// After the decode these are the sampled dimensions, the same as bm's size, so
			// createBitmap can cover the whole bitmap.
			int w = options.outWidth;
			int h = options.outHeight;
			float scaleWidth = 1;
			float scaleHeight = 1;
			if (w <= h) {
				if (w > NEW_XY[0]) {
					scaleWidth = (float) NEW_XY[0] / w;
				} else {
					scaleWidth = 1;
				}
				if (h > NEW_XY[1]) {
					scaleHeight = (float) NEW_XY[1] / h;
				} else {
					scaleHeight = 1;
				}
			} else {
				if (w > NEW_XY[1]) {
					scaleWidth = (float) NEW_XY[1] / w;
				} else {
					scaleWidth = 1;
				}
				if (h > NEW_XY[0]) {
					scaleHeight = (float) NEW_XY[0] / h;
				} else {
					scaleHeight = 1;
				}
			}
			Matrix matrix = new Matrix();
			matrix.setScale(scaleWidth, scaleHeight);
			Bitmap newBitmap = Bitmap.createBitmap(bm, 0, 0, w, h, matrix,
					true);
			return newBitmap;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	
	//如果匹配不到就从网络获取
	private void imageLoader(final String url,final View view,final AdviceMsgBean bean) {
		
		// Downloads url on a new thread into PHOTO_DIR, naming the file after the last path
		// segment, so "x/y/p1.jpg" becomes "p1.jpg". On status 200 it posts the path, row view and
		// bean to GET_IMAGE_UIUPDATE; any other status or an exception is only logged.
		if (TextUtils.isEmpty(url))return;
		
		Log.i("TAG", "imageLoader====1111==>>>>");
		final String fileName=url.substring(url.lastIndexOf("/")+1);
		new Thread(new Runnable() {
			public void run() {
				final HttpGet httpRequest = new HttpGet(url);
				HttpClient httpclient = new DefaultHttpClient();
				try {
					HttpResponse httpResponse = httpclient.execute(httpRequest);
					if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						HttpEntity httpEntity = httpResponse.getEntity();
						InputStream is = httpEntity.getContent();// 拿到响应体的输入流
						//获取sd卡路径+文件名。
						File file = FileUtils.createMkdirsAndFiles(AppContext.PHOTO_DIR, fileName);
						FileOutputStream fos = new FileOutputStream(file);
						
						byte[] buffer = new byte[1024];
						int len = 0;
						while ((len = is.read(buffer)) != -1) {
							fos.write(buffer, 0, len);
						}
						
						List<Object> obj=new ArrayList<Object>();
						obj.add(file.getAbsolutePath());
						obj.add(view);
						obj.add(bean);
						sendMessageToHandle(GET_IMAGE_UIUPDATE, obj);
						
						is.close();
						fos.close();
					}
				} catch (Exception e) {
					LogUtils.log("TAG", e, Log.DEBUG);
					e.printStackTrace();
					Log.i("TAG", "imageLoader====11113333==>>>>");
					}
			}
		}).start();
	}

	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { 
        // Handles only the first back press (repeat count 0) and consumes it; unlike the title-bar
        // back, the result carries only adviceId.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
			if(homeToChat){
				Intent intent1=new Intent(this, LegalAdviceListActivity.class);
				startActivity(intent1);
				finish();
			}else{
				Intent intentback=new Intent();
				intentback.putExtra("adviceId", adviceId);
				setResult(Activity.RESULT_OK, intentback);
				finish();
			}
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
	/**
	 * Shared dismiss listener for the payment popups that undoes the 0.5 dimming.
	 */
	class poponDismissListener implements OnDismissListener {

		@Override
		public void onDismiss() {
			// 弹窗关闭时恢复背景透明度
			backgroundAlpha(1f);
		}

	}
	/**
	 * Changes the alpha of the whole activity window through its layout params; popups pass 0.5 on
	 * show and 1 on dismiss.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0为全透明，1为不透明
		getWindow().setAttributes(lp);
	}
}
