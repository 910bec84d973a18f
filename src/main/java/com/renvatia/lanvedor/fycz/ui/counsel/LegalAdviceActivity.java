/*
 * Runs the legal-advice screen: a user writes a question, optionally attaches one photo, picks a
 * question type, and sends it to the first lawyer the server returns. onCreate starts two
 * background requests, one for the lawyer list and one for the question types, then builds the
 * views from a per-user draft kept in SharedPreferences. The lawyer result reaches the views
 * through the main-thread handler, while the type list is stored and read later when the type
 * popup opens. Choosing a type shows a progress dialog and runs the upload task. commitListener
 * then either stores the sent message locally and clears the draft, or saves the text and image
 * path back as a draft. Leaving with back also saves the draft.
 */
package com.renvatia.lanvedor.fycz.ui.counsel;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.fycz.ui.activities.BaseActivity;
import com.renvatia.lanvedor.fycz.ui.counsel.bean.LawTypeBean;
import com.renvatia.lanvedor.fycz.ui.counsel.bean.LawyerInfoBean;
import com.renvatia.lanvedor.fycz.ui.counsel.db.bean.AdviceMsgBean;
import com.renvatia.lanvedor.fycz.ui.counsel.db.dao.AdviceMsgRecordDb;
import com.renvatia.lanvedor.fycz.ui.web.ScanFilesListActivity;
import com.renvatia.lanvedor.model.adapters.ListViewAdapter;
import com.renvatia.lanvedor.model.adapters.ViewHolder;
import com.renvatia.lanvedor.model.bean.Base;
import com.renvatia.lanvedor.sync.ISyncListener;
import com.renvatia.lanvedor.sync.SyncTaskBackInfo;
import com.renvatia.lanvedor.sync.SyncTaskInfo;
import com.renvatia.lanvedor.sync.UploadFilesSyncTask;
import com.renvatia.lanvedor.sync.UploadFilesSyncTaskBean;
import com.renvatia.lanvedor.utils.FileUtils;
import com.renvatia.lanvedor.utils.GsonUtils;
import com.renvatia.lanvedor.utils.ImageUtils;
import com.renvatia.lanvedor.utils.ShowOrHideSortInput;
import com.renvatia.lanvedor.utils.Toaster;
import com.renvatia.lanvedor.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 法律咨询
 */
@SuppressLint("InlinedApi")
public class LegalAdviceActivity extends BaseActivity implements OnClickListener{
	private String TAG = "LegalAdviceActivity";
	private ImageView mBack;//返回
	private TextView mRecord;//咨询记录
	private TextView mTitle;//标题
	private ImageView mLawyerLogo;//律师头像
	private TextView mLawyerName;//律师名称
	private TextView mLegalAdviceNum;//成功咨询次数
	private EditText mQuestion;//咨询内容
	private LinearLayout mInput;//输入区域
	private ImageView mImage;//图片
	private ImageView mImageShow;//图片展示
	private TextView mDelImage;//删除图片
	private LinearLayout mCommit;//提交
	private Activity INSTANCE;//当前activity
	private static final int TAKE_PHOTOS = 1;//拍照请求码
	private static final int SELECT_PHOTOS = 0;//相册选择请求码
	/**
	 * Filled by lawyerListener; only element 0 is ever shown or sent to, and commit is blocked
	 * while the list is empty.
	 */
	private List<LawyerInfoBean> lawyerInfos = new ArrayList<LawyerInfoBean>();//获取到的律师信息
	/**
	 * Filled by mListener; stays empty if that request fails, which leaves the type popup with no
	 * rows to pick.
	 */
	private List<LawTypeBean> layTypes = new ArrayList<LawTypeBean>();//问题类型
	/**
	 * Holds only the submit task so the progress dialog can cancel it; the two fetch requests use
	 * local tasks that can't be cancelled from here.
	 */
	private UploadFilesSyncTask uploadFilesSyncTask;//提交问题的网络请求
	/**
	 * The "questioninfo" file holds one draft: the owning user id under Legal_id, plus content and
	 * imagePath.
	 */
	private SharedPreferences sp;//存储数据
	private String content;//问题内容
	/**
	 * Empty when no image is attached; every place that shows, uploads or stores the image checks
	 * this with TextUtils.isEmpty.
	 */
	private String upLoadImagePath;//上传图片路径
	private String succAdviceNum;//成功咨询的次数
	/**
	 * Set just before the watcher rewrites the text itself, so the watcher callbacks that setText
	 * triggers skip the emoji check and do not overwrite the snapshot.
	 */
	private boolean resetText;
	/**
	 * Selection end taken before an edit; the inserted text starts here when onTextChanged checks
	 * it.
	 */
	private int cursorPos;//光标所在的位置
	/**
	 * Text as it was before the current edit, put back when an emoji is rejected.
	 */
	private String inputAfterText;
	private TextView tvLawyerName;//律师的标签
	/**
	 * Set before the camera starts and read when its result comes back, so it is also kept across
	 * recreation in onSaveInstanceState.
	 */
	private String photoPath;//拍照得到的照片的路径
	/**
	 * Created only when a question type is tapped; commitListener dismisses it when the submit
	 * request ends.
	 */
	private Dialog pd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_legal_advice);
		// Both requests start before the views exist; the lawyer result updates views only through
		// the handler, which runs on the main thread after onCreate has returned.
		getLawyerInfo();
		getTypeDatas();
		INSTANCE = this;
		sp=getSharedPreferences("questioninfo", MODE_PRIVATE);

		// A draft written by another user is wiped here, so each user only sees their own saved
		// question and image.
		String user_id=sp.getString("Legal_id", "");
		if(!user_id.equals(AppContext.user1.userID)){
			Editor edit = sp.edit();
			edit.putString("Legal_id", AppContext.user1.userID);
			edit.putString("content", "");
			edit.putString("imagePath", "");
			edit.commit();
		}
		// The prefs values are loaded first, then replaced below by the saved state when the
		// activity is being recreated; content is taken from the prefs only.
		succAdviceNum = AppContext.user1.succAdviceNum;
		content = sp.getString("content", "");
		upLoadImagePath = sp.getString("imagePath", "");

		if(savedInstanceState != null){
			upLoadImagePath = savedInstanceState.getString("upLoadImagePath");
			succAdviceNum = savedInstanceState.getString("succAdviceNum");
			photoPath = savedInstanceState.getString("photoPath");
		}
		initTopView();//初始化头部
		initView();//初始化控件

	}
	/**
	 * Keeps the attached image path, the count and the pending camera path, so a camera result
	 * that arrives after recreation still finds photoPath.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("upLoadImagePath", upLoadImagePath);
		outState.putString("succAdviceNum", succAdviceNum);
		outState.putString("photoPath", photoPath);
		super.onSaveInstanceState(outState);

	}
	/**
	 * 获取律师信息
	 */
	public void getLawyerInfo(){
		// The list request sends no params and no files; only the url is set.
		UploadFilesSyncTaskBean bean = new UploadFilesSyncTaskBean();
		bean.files = null;
		bean.params = null;
		bean.url = "http://m.law-advice.example/law/getLawyerList.action";//获取律师信息url
		SyncTaskInfo taskInfo = new SyncTaskInfo(null);
		taskInfo.setData(bean);
		UploadFilesSyncTask uploadFilesSyncTask = new UploadFilesSyncTask(
				getApplicationContext(), lawyerListener);
		uploadFilesSyncTask.execute(taskInfo);
	}
	/**
	 * 获取律师信息的监听
	 */
	ISyncListener lawyerListener = new ISyncListener() {

		@Override
		public void onSyncProgress(int progressStatus, int step, int total) {
			
		}
		
		// Errors are shown as toasts and lawyerInfos stays empty; on code 0 the data is parsed
		// into beans and message 0 tells the handler to fill in the views.
		@Override
		public void onSyncEnd(SyncTaskBackInfo info) {
			if(info.getResult()!=null){
				if (info.getResult() instanceof AppException) {//http 错误
					AppException aE = (AppException) info.getResult();
					aE.makeToast(INSTANCE);
				}
			}else{
				Base base = (Base) info.getData();
				if(base == null){
					Toaster.toast(INSTANCE, "服务器出错", Toast.LENGTH_SHORT);
					
				}else{
					//成功获取数据
					if(base.getCode() == 0){
						try {
							String infos = base.getData().toString();
							lawyerInfos = GsonUtils.parserJsonToArrayBeans(infos, LawyerInfoBean.class);
							// The view update goes through the handler and is not done here.
							Message msg = Message.obtain();
							msg.what = 0;
							handler.sendMessage(msg);
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						
					}else{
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
	 * 获取问题类型
	 */
	private void getTypeDatas(){
		UploadFilesSyncTaskBean bean = new UploadFilesSyncTaskBean();
		bean.files = null;
		bean.params = null;
		bean.url = "http://m.law-advice.example/law/getLawType.action";//获取问题类型url
		SyncTaskInfo taskInfo = new SyncTaskInfo(null);
		taskInfo.setData(bean);
		UploadFilesSyncTask uploadFilesSyncTask = new UploadFilesSyncTask(
				getApplicationContext(), mListener);
		uploadFilesSyncTask.execute(taskInfo);
	}
	/**
	 * 获取问题类型的监听
	 */
	ISyncListener mListener = new ISyncListener() {
		
		@Override
		public void onSyncProgress(int progressStatus, int step, int total) {
			
		}
		
		// Same checks as the lawyer listener, but the parsed types are only stored; nothing is
		// shown until the user submits.
		@Override
		public void onSyncEnd(SyncTaskBackInfo info) {
			if(info.getResult()!=null){
				if (info.getResult() instanceof AppException) {//http 错误
					AppException aE = (AppException) info.getResult();
					aE.makeToast(INSTANCE);
				}
			}else{
				Base base = (Base) info.getData();
				if(base == null){
					Toaster.toast(INSTANCE, "服务器出错", Toast.LENGTH_SHORT);
				}else{
					//成功获取数据
					if(base.getCode()==0){
						try {
							String Infos = base.getData().toString();
							layTypes = GsonUtils.parserJsonToArrayBeans(Infos, LawTypeBean.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}else{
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
	 * Handler bound to the main looper, since it is created on the main thread; message 0 shows
	 * the first lawyer's name and photo, using the app icon when the logo url is empty.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				if(lawyerInfos.size()>0){
					mLawyerName.setText(lawyerInfos.get(0).getLawyerName());
					//设置图片
					if(!TextUtils.isEmpty(lawyerInfos.get(0).getLawyerLogo())){
						ImageLoader.getInstance().displayImage(lawyerInfos.get(0).getLawyerLogo(), mLawyerLogo);
					}else{
						mLawyerLogo.setImageResource(R.drawable.icon);
					}
					
				}
				break;

			default:
				break;
			}
		};
	};
	
	/**
	 * 初始化头部 
	 */
	private void initTopView(){
		mBack = (ImageView) findViewById(R.id.tvLeft);
		mRecord = (TextView) findViewById(R.id.tvRight);
		mTitle = (TextView) findViewById(R.id.tvTitle);
		mRecord.setText("咨询记录");
		mTitle.setText("法律咨询");
		//设置监听
		mBack.setOnClickListener(this);
		mRecord.setOnClickListener(this);
	}
	
	/**
	 * 初始化视图
	 */
	private void initView(){
		// Sets up the question box with its emoji filter, restores the draft text and image, and
		// hooks every clickable area to onClick.
		mLawyerLogo = (ImageView) findViewById(R.id.ivLawyerLogo);
		mLawyerName = (TextView) findViewById(R.id.tvLawyerName);
		mLegalAdviceNum = (TextView) findViewById(R.id.tvLegalAdviceNum);
		mQuestion = (EditText) findViewById(R.id.etQuestion);
		
		mQuestion.setOnEditorActionListener(new OnEditorActionListener() {  
		      
		    @Override  
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {  
		        // Consumes only real Enter key events, so Enter does not go through the editor
		        // action; IME actions that come with a null event return false.
		        return (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER);//修改回车键功能  
		    }  
		});  
		//为编辑文本添加监听
		mQuestion.addTextChangedListener(new TextWatcher() {
			
			// Only an insertion of two or more chars is checked (before == 0, count >= 2), since
			// one emoji takes at least two chars; typing one char at a time is never filtered.
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(!resetText) {
					if(before==0 && count>=2){//表情符号的字符长度最小为2
						// Example: with the cursor at 5 and a two-char emoji inserted, this takes
						// chars 5 to 7 of the new text.
						CharSequence input = s.subSequence(cursorPos, cursorPos + count);
						if(containsEmoji(input.toString())) {
							resetText = true;
							// Putting back the snapshot fires the watcher again; resetText makes
							// that pass clear the flag and do nothing else.
							mQuestion.setText(inputAfterText);
							//新输入的表情不显示
							CharSequence text = mQuestion.getText();
							if (text instanceof Spannable) {
								Spannable spanText = (Spannable)text;
								Selection.setSelection(spanText, text.length());
							}
						}
					}
				}else {
					// The second half of the reset: the callbacks fired by our own setText end
					// here.
					resetText = false;
				}
				}
			
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if(!resetText){
					// The snapshot is only taken for user edits, never for our own reset.
					cursorPos = mQuestion.getSelectionEnd();
					//这里用s.toString()而不直接用s是因为如果用s，那么，inputAfterText和s在内存中指向的是同一个地址，s改变了，
					//inputAfterText也就改变了，那么表情过滤就失败了
					inputAfterText = s.toString();
				}
			};
			
			public void afterTextChanged(Editable editable) {
				
			}
		});
		
		mInput = (LinearLayout) findViewById(R.id.llInput);
		mImage = (ImageView) findViewById(R.id.tvImage);
		mImageShow = (ImageView) findViewById(R.id.tvImageShow);
		mDelImage = (TextView) findViewById(R.id.tvDelImage);
		mCommit = (LinearLayout) findViewById(R.id.llCommit);
		
		mQuestion.setHint(AppContext.user1.getLawAdviceMarkedWords());
		//文字展示
		tvLawyerName = (TextView) findViewById(R.id.tvLawyerName);
		//初始化屏幕（小于550像素）
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);
		// On screens at most 550 px wide the lawyer name drops to 16 sp; tvLawyerName and
		// mLawyerName are found by the same id.
		if(displayMetrics.widthPixels <= 550){
			tvLawyerName.setTextSize(16);
		}
		// A saved draft text wins over the hint; with no draft, the server-provided hint stays.
		if(!TextUtils.isEmpty(content)){
			mQuestion.setText(content);
		}else{
			mQuestion.setHint(AppContext.user1.getLawAdviceMarkedWords());
		}
		// The image state is either the add button alone or the thumbnail plus its delete button;
		// showImage and the delete case switch between the same two states.
		if(!TextUtils.isEmpty(upLoadImagePath)){
			mImage.setVisibility(View.GONE);
			mImageShow.setVisibility(View.VISIBLE);
			mDelImage.setVisibility(View.VISIBLE);
			mImageShow.setImageBitmap(getImageAndShow(upLoadImagePath));
		}else{
			mImage.setVisibility(View.VISIBLE);
			mImageShow.setVisibility(View.GONE);
			mDelImage.setVisibility(View.GONE);
		}
		
		// The count comes from the logged-in user or from the saved state, never from the lawyer
		// request.
		mLegalAdviceNum.setText(succAdviceNum);
		
		//设置监听
		mInput.setOnClickListener(this);
		mImage.setOnClickListener(this);
		mImageShow.setOnClickListener(this);
		mCommit.setOnClickListener(this);
		mDelImage.setOnClickListener(this);
	}
	
	/**
	 * Dispatches by view id for the title bar, image area, input area and submit button.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回
		case R.id.tvLeft:
			// The title back arrow saves the draft the same way as the hardware back key in
			// onKeyDown.
			String x = mQuestion.getText().toString();
			String y = upLoadImagePath;
			saveQuestion(x, y);
			ToastInfo(x,y);
			finish();
			break;
		//咨询记录
		case R.id.tvRight:
			// Opening the record list finishes this screen without saving the draft.
			Intent intent = new Intent(INSTANCE,LegalAdviceListActivity.class);
			startActivity(intent);
			finish();
			break;
		//图片
		case R.id.tvImage:
			showSelectImageDialog();
			// The keyboard is hidden so it does not stay over the image-source popup.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			  imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),  
			               InputMethodManager.HIDE_NOT_ALWAYS);  
			break;
		//点击区域
		case R.id.llInput:
			// Tapping anywhere in the input area focuses the question box, moves the cursor to the
			// end and opens the keyboard.
			mQuestion.setVisibility(View.VISIBLE);
			mQuestion.setFocusable(true);                   
			mQuestion.setFocusableInTouchMode(true);        
			mQuestion.requestFocus();                      
			mQuestion.setSelection(mQuestion.length());
			ShowOrHideSortInput.showSortInput(INSTANCE, mQuestion);
			break;
		//图片展示
		case R.id.tvImageShow:
			// Opens the full image in an external viewer through a file Uri; nothing happens when
			// no image is attached.
			if(!TextUtils.isEmpty(upLoadImagePath)){ 
			      Intent intentLook = new Intent(Intent.ACTION_VIEW);
			      Uri mUri = Uri.parse("file://" + upLoadImagePath);
			      intentLook.setDataAndType(mUri, "image/*");
			      startActivity(intentLook);
			}
			break;
		//删除按钮
		case R.id.tvDelImage:
			// The thumbnail bitmap is recycled before its view is hidden, and the path is cleared
			// so a later submit or draft save carries no image.
			finishWithGc();
			mImage.setVisibility(View.VISIBLE);
			mImageShow.setVisibility(View.GONE);
			mDelImage.setVisibility(View.GONE);
			upLoadImagePath = "";
			break;
		//提交
		case R.id.llCommit:
			// Only the trimmed text is checked for emptiness, but commitQuestion sends the
			// untrimmed text.
			String content = mQuestion.getText().toString().trim();
			if(TextUtils.isEmpty(content)){
				Toaster.toast(INSTANCE, "内容不能为空", Toast.LENGTH_SHORT);
				return;
			}
			if(lawyerInfos.isEmpty()){
				Toaster.toast(INSTANCE, "服务器出错", Toast.LENGTH_SHORT);
				return;
			}
			// Sending waits until the user picks a question type in the popup.
			showQuestionTypeDialog();
			
			break;
		default:
			break;
		}
	}

	
	/**
	 * 显示选择图片方式的弹框
	 */
	private void showSelectImageDialog(){
		// Popup with take photo, choose from album and cancel; the window is dimmed to 0.5 while
		// it is open and poponDismissListener restores it.
		View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_select_image, null);
		// The last argument makes the popup focusable, so outside touches and back close it and
		// the dismiss listener runs.
		final PopupWindow menu  = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
		//关闭时恢复背景透明度
		menu.setOnDismissListener(new poponDismissListener());
		backgroundAlpha(0.5f);
		
		//取消
		TextView tvCancel = (TextView) menu.getContentView().findViewById(R.id.tvCancel);
		tvCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				menu.dismiss();
			}
		});
		
		//拍照
		TextView tvTakePotos = (TextView) menu.getContentView().findViewById(R.id.tvTakePhoto);
		tvTakePotos.setText("拍照");
		tvTakePotos.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Photos are written under AppContext.PHOTO_DIR.
				takePhotos(AppContext.PHOTO_DIR);
				menu.dismiss();
				
			}
		});
		
		//相册选择
		TextView tvSelectPhotos = (TextView) menu.getContentView().findViewById(R.id.tvSelectPhoto);
		tvSelectPhotos.setText("从相册中选择");
		tvSelectPhotos.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				selectPhotos();
				menu.dismiss();
			}
		});
		
		menu.showAtLocation(contentView, Gravity.CENTER_VERTICAL, 0, 0);
		
	}
	/**
	 * 从列表中选择
	 */
	private void selectPhotos(){
		Intent intent = new Intent(this, ScanFilesListActivity.class);
		// type 1 is passed to ScanFilesListActivity; its result carries the picked files as a
		// "paths" string list.
		intent.putExtra("type", 1);
		startActivityForResult(intent, SELECT_PHOTOS);
	}
	/**
	 * 拍照
	 */
	private void takePhotos(String path){
		// Needs mounted external storage; otherwise only a toast is shown and no camera is
		// started. Any failure while creating the file is logged and ignored.
		try {
			if (!FileUtils.isSDCardMounted()) {		
				Toaster.toast(INSTANCE, "无法保存上传的头像，请检查SD卡是否挂载", Toast.LENGTH_SHORT);
			} else {	
				
				// 处理图片
				String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());  
				// The name is a 14-digit yyyyMMddHHmmss stamp plus .jpg, so two photos taken in
				// the same second get the same name.
				String filename = timeStamp + ".jpg";
				
				File file = FileUtils.createMkdirsAndFiles(path, filename);
				// Stored before the camera runs, because the camera result comes back without a
				// path.
				photoPath = file.getAbsolutePath();
				Uri output = Uri.fromFile(file);
				
				if (output != null) {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
					startActivityForResult(intent, TAKE_PHOTOS);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Any result other than RESULT_OK, such as a cancelled camera, leaves the current image
	 * untouched.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(Activity.RESULT_OK == resultCode){
			switch (requestCode) {
			case TAKE_PHOTOS:
				showImage(photoPath);
				break;
				
			case SELECT_PHOTOS:
				// Only the first chosen path is used; one image per question.
				showImage(data.getStringArrayListExtra("paths").get(0));
				break;
			default:
				break;
			}
		}
	}
		
	
	/**
	 * Attaches the image at path and shows it; an empty path only shows a toast and keeps the
	 * previous state.
	 */
	private void showImage(String path){
		if(TextUtils.isEmpty(path)){
			Toaster.toast(INSTANCE, "文件路径为空", Toast.LENGTH_SHORT);
			return;
		}
		upLoadImagePath = path;
		mImage.setVisibility(View.GONE);
		mImageShow.setVisibility(View.VISIBLE);
		mDelImage.setVisibility(View.VISIBLE);
		mImageShow.setImageBitmap(getImageAndShow(path));
	}
	

	
	  	 /** 
		  * 生成压缩图片bitmap 
		  */  
		 private Bitmap getImageAndShow(String path){  
			// Decodes the full file and then scales it; returns null if the file cannot be
			// decoded, which leaves the thumbnail view empty.
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			if(bitmap == null){
				return null;
			}
		    // Always 40x40 whatever the source size or aspect ratio; this only affects the
		    // preview, since the upload reads the file from its path.
		    bitmap = Bitmap.createScaledBitmap(bitmap, 40, 40, true);//缩放成40*40
		    return bitmap;
		}
	 
	
	
	
	//gc
	private void finishWithGc(){
		// Works on the bitmap now shown in mImageShow, which is the 40x40 copy made by
		// getImageAndShow.
		BitmapDrawable bitmap = (BitmapDrawable) mImageShow.getDrawable();
		if(null!=bitmap){
			Bitmap his = bitmap.getBitmap();
			if(null!=his){
				his.recycle();
			}
		}
		System.gc();
	}
	 
	

	
	 
	 

	  
	/**
	 * 选择问题类型
	 */
	@SuppressLint("NewApi")
	private void showQuestionTypeDialog(){
		// Lists the question types fetched earlier; tapping one starts the submit, and cancel just
		// closes the popup.
		View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_question_type, null);
		final PopupWindow downloadDialog  = new PopupWindow (contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
		//关闭时恢复背景透明度
		downloadDialog.setOnDismissListener(new poponDismissListener());
		backgroundAlpha(0.5f);
		//取消
		TextView tvCancel = (TextView) downloadDialog.getContentView().findViewById(R.id.tvCancel);
		tvCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				downloadDialog.dismiss();
			}
		});
		
		//问题类型
		ListView mQuestionType = (ListView) downloadDialog.getContentView().findViewById(R.id.lvQuestionType);

		TextView view = new TextView(INSTANCE);
		view.setLayoutParams(new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
		view.setGravity(Gravity.CENTER);
		
		
		// Binds layTypes as it is when the popup opens; types that arrive later are not added to
		// an open popup.
		mQuestionType.setAdapter(new ListViewAdapter<LawTypeBean>(INSTANCE, layTypes, R.layout.item_question_type, 
				new ListViewAdapter.GetViewAction<LawTypeBean>() {
					@Override
					public void action(LawTypeBean t, int position, View convertView, ViewGroup parent) {
						final LawTypeBean bean = t;
						TextView typeView = ViewHolder.getChildView(convertView, R.id.tvItem);
						// Rows alternate between two background colours by position: even rows use
						// bg1, odd rows use bg2.
						if (position % 2 == 0) {
							typeView.setBackgroundColor(getResources().getColor(R.color.dialog_item_bg1));
						} else {
							typeView.setBackgroundColor(getResources().getColor(R.color.dialog_item_bg2));
						}
						typeView.setText(bean.getLawTypeName());
						convertView.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								// Modal progress dialog; a touch outside does not close it.
								pd = new Dialog(
										INSTANCE,
										R.style.ContentOverlay);
								pd.setContentView(R.layout.dialog_progress);
								TextView tvMessage = (TextView) pd
										.findViewById(R.id.message);
								tvMessage.setText("正在 提交...");
								pd.setCanceledOnTouchOutside(false);
								// Dismissing the dialog cancels the running submit, both when the
								// user closes it and when commitListener closes it after the
								// request ends.
								pd.setOnDismissListener(new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(DialogInterface dialog) {
										if(uploadFilesSyncTask != null){
											uploadFilesSyncTask.cancel(true);
										}
									}
								});
								pd.show();
								// The dialog is shown before the request starts, so commitListener
								// always finds pd set.
								commitQuestion(bean.lawTypeId);
								downloadDialog.dismiss();
							}
						});						
					}
				}));

		downloadDialog.showAtLocation(contentView, Gravity.CENTER_VERTICAL, 0, 0);
	}

	/**
	 * Builds the submit request; it always goes to the first lawyer, and the non-empty check in
	 * onClick is what keeps get(0) valid.
	 */
	private void commitQuestion(String lawTypeId){
		HashMap<String, Object> params =new HashMap<String, Object>();
		params.put("lawyerUserId", lawyerInfos.get(0).getLawyerUserId());
		params.put("lawTypeId", lawTypeId);
		// adviceType is always sent as "0".
		params.put("adviceType", "0");
		params.put("content", mQuestion.getText().toString());
		params.put("userID", AppContext.user1.userID);
		UploadFilesSyncTaskBean bean = new UploadFilesSyncTaskBean();
		HashMap<String, File> files = new HashMap<String, File>();
		Log.i("TAG", "upLoadImagePath======>>>>"+upLoadImagePath);
		// The attached image is passed through ImageUtils.sancelImages and sent under the key
		// "file"; if that returns null the question is sent without an image.
		if(!TextUtils.isEmpty(upLoadImagePath)){
			File f = ImageUtils.sancelImages(upLoadImagePath);
			if (f != null) {
				Log.i("TAG", "f=======>>>>>"+f.length());
				files.put("file", f);
			}
		}
		Log.i("TAG", "files=======>>>>>"+files.size());
		bean.files = files;
		bean.params = params;
		bean.url = "http://m.law-advice.example/law/saveLawAdvice.action";//提交咨询问题url
		SyncTaskInfo taskInfo = new SyncTaskInfo(null);
		taskInfo.setData(bean);
		// Kept in the field so the progress dialog's dismiss listener can cancel it.
		uploadFilesSyncTask = new UploadFilesSyncTask(
				getApplicationContext(), commitListener);
		uploadFilesSyncTask.execute(taskInfo);
		
	}
	
	/**
	 * 提交问题监听
	 */
	ISyncListener commitListener = new ISyncListener() {
		@Override
		public void onSyncProgress(int progressStatus, int step, int total) {
			
		}
		
		// Handles every submit outcome; the draft is only cleared when the server reports status
		// "true".
		@Override
		public void onSyncEnd(SyncTaskBackInfo info) {
			// The progress dialog closes first, whatever the result.
			if(pd.isShowing()){
				pd.dismiss();
			}
			// On a transport error only a toast is shown; the draft in prefs is not rewritten
			// here.
			if(info.getResult()!=null){
				if (info.getResult() instanceof AppException) {//http 错误
					AppException aE = (AppException) info.getResult();
					aE.makeToast(INSTANCE);
				}
			}else{
				// A null body counts as a server error, and the current text and image are saved
				// as the draft.
				Base base = (Base) info.getData();
				if(base == null){
					saveQuestion(mQuestion.getText().toString(),upLoadImagePath);
					Toaster.toast(INSTANCE, "服务器出错", Toast.LENGTH_SHORT);
				}else{
					//成功获取数据
					if(base.getCode() == 0 && base.getData()!=null){
						try {
							String Infos = base.getData().toString();
							
							// Data is a JSON object holding a status string and, on success, a
							// userLawAdvice object; an empty string shows nothing at all.
							if(!TextUtils.isEmpty(Infos)){
								String r = new JSONObject(Infos).getString("status");
								if("true".equals(r)){
									String adviceJson = new JSONObject(Infos).getString("userLawAdvice");
									AdviceMsgBean msgBean = GsonUtils.parserJsonToBean(adviceJson,AdviceMsgBean.class);
									// The local copy starts with sendStatus "0" before it is
									// saved.
									msgBean.sendStatus = "0";//正在发送
									//保存到本地
									saveMsgs(msgBean);
									if(TextUtils.isEmpty(base.getCodeInfo())){
										Toaster.toast(INSTANCE, "提交成功", Toast.LENGTH_SHORT);
									}else{
										Toaster.toast(INSTANCE, base.getCodeInfo(), Toast.LENGTH_SHORT);
									}
									toCommitSuccessActivity();
									// Runs after finish() was called, which does not stop this
									// method, so the draft is still cleared.
									saveQuestion("", "");
									
								}else{
									//提交失败
									saveQuestion(mQuestion.getText().toString(),upLoadImagePath);
									if(TextUtils.isEmpty(base.getCodeInfo())){
										Toaster.toast(INSTANCE, "提交失败", Toast.LENGTH_SHORT);
									}else{
										Toaster.toast(INSTANCE, base.getCodeInfo(), Toast.LENGTH_SHORT);
									}
								}
									
							}
						} catch (Exception e) {
							//消息错误，使用服务器返回的错误信息
							if(TextUtils.isEmpty(base.getCodeInfo())){
								// Malformed JSON or a missing key ends here; the draft is not
								// saved in this branch.
								Toaster.toast(INSTANCE, "提交失败", Toast.LENGTH_SHORT);
							}else{
								Toaster.toast(INSTANCE, base.getCodeInfo(), Toast.LENGTH_SHORT);
							}
							e.printStackTrace();
						}
						
						
					}else if(base.getCode() == 1067){//不能提交，保存问题，跳转到不能提交页面
						//保存问题不能提交
						saveQuestion(mQuestion.getText().toString(),upLoadImagePath);
						toCommitFailActivity();
						Toaster.toast(INSTANCE, base.getCodeInfo(), Toast.LENGTH_SHORT);
						
					}else{
						// Any other code, including code 0 with null data, only shows a generic
						// error.
						Toaster.toast(INSTANCE, "服务器异常", Toast.LENGTH_SHORT);
					}
				}
			}
		}
		
		@Override
		public void onSyncCancelled() {
			
		}
	};
	
	/**
	 * 跳转到提交成功页面
	 */
	private void toCommitSuccessActivity(){
		// Passes the first lawyer's name to the success screen and closes this one.
		Intent intent = new Intent(INSTANCE,CommitSuccessActivity.class);
		intent.putExtra("lawyerName", lawyerInfos.get(0).getLawyerName());
		startActivity(intent);
		finish();
	}
	
	/**
	 * 跳转到不能提交页面
	 */
	private void toCommitFailActivity(){
		Intent intent = new Intent(INSTANCE,CommitFailActivity.class);
		startActivity(intent);
		finish();
	}
	
	/**
	 * 保存发送的消息
	 */
	private void saveMsgs(final AdviceMsgBean msgBean){
		// Writes the sent question to the local message table on a new thread: one text row and,
		// when an image was attached, one image row.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				//保存文字
				AdviceMsgBean bean = new AdviceMsgBean();
				// Both rows share the server's adviceId and createTime; the text is read from the
				// EditText, not from the server reply.
				bean.adviceId = msgBean.adviceId;
				bean.createTime = msgBean.createTime;
				bean.userId = AppContext.user1.userID;
				bean.sendUser = AppContext.user1.userID;
				bean.content = mQuestion.getText().toString();
				bean.contentType = "0";//文字
				
				
				int save = AdviceMsgRecordDb.getInstance(INSTANCE).save(bean);
				Log.i("TAG2", "save====>>>>"+save);
				Log.i("TAG2", "bean====>>>>"+bean);
				
				
				//保存图片
				if(!TextUtils.isEmpty(upLoadImagePath)){
					// The image row holds the local file path, not the uploaded copy.
					AdviceMsgBean bean1 = new AdviceMsgBean();
					bean1.adviceId = msgBean.adviceId;
					bean1.createTime = msgBean.createTime;
					bean1.userId = AppContext.user1.userID;
					bean1.sendUser = AppContext.user1.userID;
					bean1.localFilePath = upLoadImagePath;
					bean1.contentType = "1";//图片
					AdviceMsgRecordDb.getInstance(INSTANCE).save(bean1);
				}
			}
		}).start();
	
		
	}
	
	/**
	 * Shared by both popups to undo the 0.5 dimming when they close.
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener{
		public void onDismiss() {
			backgroundAlpha(1f);
		}	
	}
	
	/**
	 * Sets the alpha of the whole activity window; 0.5 dims it while a popup is open and 1
	 * restores it.
	 */
	public void backgroundAlpha(float bgAlpha){
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}
	
	/**
	 * Writes all three draft keys with commit, which waits for the write; writing Legal_id too
	 * keeps the draft past onCreate's user check.
	 */
	private void saveQuestion(String content, String imagePath){
		Editor edit = sp.edit();
		edit.putString("Legal_id", AppContext.user1.userID);
		edit.putString("content", content);
		edit.putString("imagePath", imagePath);
		edit.commit();
	}
	
	/**
	 * Saves the draft on back before the default handling finishes the activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			String x = mQuestion.getText().toString();
			String y = upLoadImagePath;
			saveQuestion(x, y);
			ToastInfo(x,y);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Shows the draft notice only when the text or the image path is not empty; both empty shows
	 * nothing.
	 */
	public void ToastInfo(String x, String y){
		if(!x.equals("") || !y.equals("")) {
			Utils.ToastSign(LegalAdviceActivity.this, "已存为草稿");
		}
	}
	
	/**
	 * Utils.goGesture runs on every resume, and Utils.returnFW runs on every stop below.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Utils.goGesture(LegalAdviceActivity.this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		Utils.returnFW(LegalAdviceActivity.this);
	}
	
	/**
	 * Returns true at the first char that isEmojiCharacter rejects, and false for an empty string.
	 * A char outside the BMP arrives as two surrogate chars in 0xD800 to 0xDFFF, which the range
	 * test rejects, as it does control chars other than tab, LF, CR and NUL.
	 */
	public static boolean containsEmoji(String source) {
		int len = source.length();
		for(int i=0; i<len; i++) {
			char codePoint = source.charAt(i);
			if (!isEmojiCharacter(codePoint))
				return true;
		}
		return false;
	}
	
	/**
	 * 判断是否是表情符号
	 * 
	 * @param codePoint
	 * @return
	 */
	private static boolean isEmojiCharacter(char codePoint) {
		// True for NUL, tab, LF, CR, 0x20 to 0xD7FF and 0xE000 to 0xFFFD; containsEmoji treats any
		// other char as an emoji.
		return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD)
				|| ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
				|| ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
	}
}
