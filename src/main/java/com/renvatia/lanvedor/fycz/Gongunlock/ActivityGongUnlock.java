/*
 * Shows a gesture-lock screen that either records a new pattern (extra "value" of "0") or checks
 * the saved one (any other number). It also lets the user pick a round avatar image from the
 * camera or gallery. Drawn patterns go from the LockPatternView listener to LockPatternUtils;
 * opFLag decides whether a drawing is saved as a first draft or compared with checkPattern. A
 * passed check writes flags to the "gesture" and "gesture_open" preferences, then opens
 * MainActivity, reopens this screen in set mode, or finishes. Running out of tries in check mode,
 * or tapping the forget link, calls exit() to clear stored login state and go to LoginActivity,
 * then logout() to notify the server.
 */
package com.renvatia.lanvedor.fycz.Gongunlock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatia.lanvedor.app.AppConfig;
import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.db.UserNameAndPwddDb;
import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.fycz.fragement.MainActivity;
import com.renvatia.lanvedor.fycz.service.TelService;
import com.renvatia.lanvedor.fycz.service.upload.UploadService;
import com.renvatia.lanvedor.fycz.ui.activities.LoginActivity;
import com.renvatia.lanvedor.model.bean.Base;
import com.renvatia.lanvedor.model.bean.UserNameAndPwd;
import com.renvatia.lanvedor.sync.ISyncListener;
import com.renvatia.lanvedor.sync.SyncTaskBackInfo;
import com.renvatia.lanvedor.sync.SyncTaskInfo;
import com.renvatia.lanvedor.sync.UploadFilesSyncTask;
import com.renvatia.lanvedor.sync.UploadFilesSyncTaskBean;
import com.renvatia.lanvedor.utils.NetUtils;
import com.renvatia.lanvedor.utils.Toaster;
import com.renvatia.lanvedor.utils.Utils;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

import org.lanvedor.niggdownload.core.Consoler;
import org.lanvedor.niggdownload.core.service.NiggDownloadService;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks itself only for the forget link; the avatar image uses its own anonymous
 * listener.
 */
@SuppressLint("HandlerLeak") public class ActivityGongUnlock extends Activity implements View.OnClickListener{

    private TextView tv_gesture_title ;
    private LockPatternView lockPatternView ;
    private LockPatternUtils lockPatternUtils ;
    /**
     * Wrong attempts left in check mode. Each mismatch lowers it, and reaching zero signs the user
     * out; in set mode a mismatch raises it instead.
     */
    private int try_time = 5 ;
    private TextView tv_gesture_forget,tv_gesture_telephone;

    private Button btn_check_pwd,btn_set_pwd;
    /**
     * Parsed from the "value" extra: 0 means set a new pattern, any other number means verify the
     * saved one.
     */
    private int set_or_check= 0 ;
    /**
     * When false, the next drawing is saved as a first draft; when true, it is compared by
     * checkPattern. Check mode starts true. Set mode starts false, turns true after the first
     * draft and false again on a mismatch.
     */
    private boolean opFLag = false ; // 解决解密时候二次进入的可能性
    ImageView view;

    private static final int PHOTO_PICKED_WITH_DATA = 1;//相册

    File mCurrentPhotoFile;

    /**
     * Request code for the camera; its photo is then sent to the crop intent, which returns under
     * PHOTO_PICKED_WITH_DATA.
     */
    private static final int CAMERA_WITH_DATA = 0;//拍照

    /**
     * Resolved once, when the class is loaded.
     */
    private static final File PHOTO_DIR = new File(Environment
            .getExternalStorageDirectory()
            + "/DCIM/Camera");
    /**
     * The value "change" makes a passed check reopen this screen in set mode, and lets Back finish
     * the activity.
     */
    String  path = "" ;  // 判断更改密码后进入到上级的页面的标记

    /**
     * The value "close" makes a passed check clear gesture_opensign.
     */
    String isopen = ""; // 判断手势密码是否打开

    /**
     * When "true", a passed check also starts MainActivity.
     */
    String isLoginTo=null ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gong_unlock);
        view = (ImageView) findViewById(R.id.imageView1);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Environment.getExternalStoragePublicDirectory("").getAbsolutePath();
                // Item index 0 takes a camera photo; index 1 picks from the gallery.
                new AlertDialog.Builder(ActivityGongUnlock.this).setTitle("选择相片").setIcon(android.R.drawable.ic_dialog_info).setItems(new String[]{"拍照选","相册选"},new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            //拍照选
                            case 0:
                                getPicFromCapture();
                                break;
                            //相册选
                            case 1:
                                getPicFromContent();
                                break;
                        }
                    }

                }).setNegativeButton("取消", null).show();
            }
        });

    	
        // Must come before the lines below, which use tv_gesture_forget and lockPatternView at
        // once.
        initView();
        
        SharedPreferences sp = getSharedPreferences("gesture_open", MODE_PRIVATE) ;
        
        tv_gesture_title = (TextView) findViewById(R.id.tv_gesture_title);
        lockPatternUtils = new LockPatternUtils(ActivityGongUnlock.this);
        
        Intent i = getIntent() ;
        
        // Integer.parseInt throws if the "value" extra is missing or not numeric, so every caller
        // must supply it as a numeric string.
        set_or_check = Integer.parseInt(i.getStringExtra("value")) ; // 1 取 ；0 存
        
        if (i.getStringExtra("IsOpen")!=null) {
			isopen = i.getStringExtra("IsOpen");
		}
        
        if (i.getStringExtra("path")!=null) {
			path = i.getStringExtra("path");
		}
        if (i.getStringExtra("is_login")!=null) {
           isLoginTo= i.getStringExtra("is_login");
           System.out.println("===================================="+"is_login"+isLoginTo);
        	
		}
        
        // Check mode starts with opFLag true so the first drawing is compared; set mode hides the
        // forget link.
        if (set_or_check !=0){
        	tv_gesture_title.setText("请解锁手势密码");
        	opFLag = true ;
        }else{
        	tv_gesture_forget.setVisibility(View.GONE);
        }
        lockPatternView.setOnPatternListener(new LockPatternView.OnPatternListener() { // 解锁时候的各个反应
			
			@Override
			public void onPatternStart() {
				
			}
			
			@SuppressLint("ShowToast")
			@Override
			public void onPatternDetected(List<LockPatternView.Cell> pattern) { // 判断画的手势密码
				// Patterns of fewer than three cells are turned away before any check or save.
				if (pattern.size() < 3) { // 手势密码小于3个点
					Utils.ToastSign(ActivityGongUnlock.this, "密码过短,请最少链接三个点");
					return ;
				}
					// A result of 1 means a match and 0 a mismatch; any other value reaches the
					// prompt branch. When opFLag is false the result is not used.
					int result = lockPatternUtils.checkPattern(pattern); // 返回的情况
					System.out.println("=================================result size"+pattern.size()) ;
					System.out.println("=============================进入到设置手势密码了"+opFLag) ;
					if (opFLag) {
						if (result == 1) {
							System.out.println("======================================进入到这里来了么"+result+"存还是取"+set_or_check) ;
							lockPatternView.clearPattern() ;
							// gesture_on in the "gesture" preferences records that a gesture has
							// been passed at least once.
							SharedPreferences mySharedPreferences = getSharedPreferences("gesture", Activity.MODE_PRIVATE);
							SharedPreferences.Editor sp = mySharedPreferences.edit();
							sp.putString("gesture_on", "on");
							sp.commit(); // 是否开启过手势密码
							// Set mode records gesture_opensign and close mode clears it; any other
							// successful unlock only records gesture_on.
							if (set_or_check == 0) {
								SharedPreferences mySharedPreferences2 = getSharedPreferences("gesture_open", Activity.MODE_PRIVATE);
								SharedPreferences.Editor sp2 = mySharedPreferences2.edit();
								sp2.putString("gesture_opensign", "on");
								sp2.commit(); // 这个是只有设置手势密码菜单后才能进
							} else if (isopen.equals("close")) { // 验证通过后才关闭手势密码
								getSharedPreferences("gesture_open", Activity.MODE_PRIVATE).edit().putString("gesture_opensign", "").commit();
							}
							// Execution goes on after this finish(), so the path branch below also
							// runs.
							if (isLoginTo != null&&isLoginTo.equals("true")) {
								startActivity(new Intent(ActivityGongUnlock.this,MainActivity.class));
								finish();
							}
							lockPatternView.clearPattern();
							// "change" restarts this screen with value "0" so the user draws a new
							// pattern; otherwise Utils.app_living is set before the screen closes.
							if (path.equals("change")) {
								System.out.println("=======================================进入到这里了么") ;
								startActivity(new Intent(ActivityGongUnlock.this,ActivityGongUnlock.class).putExtra("value", "0")) ;
							    finish() ;
							} else{
								System.out.println("====================================进入到else来了") ;
								Utils.app_living = true; // 标记已通过手势验证
								finish();
							} 
						} else if (result == 0) { // 密码错误
							lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
							// A mismatch with the draft resets opFLag, so the next drawing becomes
							// a new first draft.
							if (set_or_check == 0) { // 设置手势密码时两次绘制不一致
								Utils.ToastSign(ActivityGongUnlock.this, "与上一次绘制密码不一致,请重新绘制");
								try_time ++ ;
								opFLag = false ;
								
							} else { // 解锁时次数用完就退出登录
								// Example: starting from 5, the third wrong drawing leaves 2 and
								// the title asks for 2 more tries; the fifth reaches 0 and runs
								// exit() and logout().
								try_time -- ;
								if (try_time <=0) {
									exit(); // 退出当前主账号
									logout(AppContext.user1.getUserID(), "0");
									return ;
								}else{
									tv_gesture_title.setText("密码绘制错误,还可以再试"+try_time+"次");
									tv_gesture_title.setTextColor(Color.RED);
								}
							}
							
							
							
							// A background thread waits one second, then sends what=1 to
							// myhandler, which clears the red pattern on the UI thread; the view
							// is not touched from this thread.
							Runnable rn = new Runnable() {
								
								@Override
								public void run() {
									try {
										Thread.sleep(1000);
										Message msg = new Message() ;
										msg.what = 1 ;
										myhandler.sendMessage(msg) ;
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									
								}
							} ;
							
							new Thread(rn).start();
							
						} else {
							Utils.ToastSign(ActivityGongUnlock.this, "请绘制手势密码");
							lockPatternView.clearPattern();
						}
					} else { // 第一次绘制，保存手势密码后等待再次确认
							System.out.println("=============================进入到设置手势密码了") ;
							// The first draft is saved at once; the second drawing is then
							// compared against it by checkPattern.
							lockPatternUtils.saveLockPattern(pattern);
							Utils.ToastSign(ActivityGongUnlock.this, "请再次绘制手势密码");
							lockPatternView.clearPattern();
							lockPatternUtils.checkPattern(pattern);
							opFLag =true ;
					}
			}
			
			@Override
			public void onPatternCleared() {
				
			}
			
			@Override
			public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
				
			}
		});
    }
    
    /**
     * Binds the pattern view and forget link, and shows the stored "mobileNO" config value as the
     * telephone text.
     */
    private void initView(){
        lockPatternView= (LockPatternView) this.findViewById(R.id.lpv_lock);
        tv_gesture_forget = (TextView) this.findViewById(R.id.tv_gesture_forget);
        tv_gesture_forget.setOnClickListener(this);
        tv_gesture_telephone = (TextView) this.findViewById(R.id.tv_gesture_telephone);
        String name = AppConfig.getAppConfig(this).get("mobileNO");
        tv_gesture_telephone.setText(name);
    }

    /**
     * Works only when external storage is mounted. It makes the camera folder if needed, names a
     * file by timestamp and asks the camera to write there. The file is kept in mCurrentPhotoFile
     * for onActivityResult.
     */
    private void getPicFromCapture() {
        if(Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)){
            // mkdir makes only the last folder level and returns false if it already exists; the
            // result is ignored.
            PHOTO_DIR.mkdir();
            mCurrentPhotoFile = new File(PHOTO_DIR, getPhotoFileName());
            Intent intent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            Uri u=Uri.fromFile(mCurrentPhotoFile);
            String t=u.toString();
            Log.i("gp", t);
            intent.putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(mCurrentPhotoFile));
            startActivityForResult(
                    intent, CAMERA_WITH_DATA);
        }else{
            Utils.ToastSign(this, "没有sd卡");
        }
    }

    /**
     * Names take the form IMG_yyyyMMdd_HHmmss.jpg in 24-hour time and the default time zone, so
     * two photos in the same second get the same name.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat =
                new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * Any exception while starting the picker, for example no app to handle it, shows an error
     * toast instead.
     */
    private void getPicFromContent(){
        try {
            Intent intent = getPhotoPickIntent();
            startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
        }
        catch (Exception e) {
            Toast.makeText(this, "错误", 1).show();
        }
    }

    /**
     * Gallery picker asking for a square 80×80 crop, returned inline as a Bitmap under the "data"
     * extra, which onActivityResult reads.
     */
    public static Intent getPhotoPickIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        intent.setType("image/*");
        intent.putExtra("crop", "true");
// aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
// outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 80);
        intent.putExtra("outputY", 80);
        intent.putExtra("return-data", true);

        return intent;

    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode,
                data);
        // -1 is Activity.RESULT_OK; cancelled or failed results are ignored.
        if(resultCode==-1){
            switch(requestCode){
                case CAMERA_WITH_DATA://相机

                    Log.i("gp", "照相机回来了吗");
                    // The camera photo is not shown directly; the crop result comes back under
                    // PHOTO_PICKED_WITH_DATA and is handled by the gallery branch.
                    doCropPhoto(mCurrentPhotoFile);
                    break;
                case PHOTO_PICKED_WITH_DATA:// 相册
                    Log.i("gp", "相机回来了吗");
                    // A missing intent, missing extras or missing bitmap leaves the current avatar
                    // unchanged.
                    Bundle extras = data == null ? null : data.getExtras();
                    Bitmap b = extras == null ? null : (Bitmap) extras.get("data");
                    if (b == null) {
                        break;
                    }
                    Bitmap c=toRoundBitmap(b);
                    view.setImageBitmap(c);
                    break;
            }
        }
    }
    protected void doCropPhoto(File file){
        try{
            Intent intent = getCropImageIntent(Uri.fromFile(file));
            startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
        }catch (Exception e) {
            Toast.makeText(this, "失败", 1)
                    .show();
        }
    }

    /**
     * Same square 80×80 crop settings as the picker, sent to the camera crop action for a file
     * Uri.
     */
    public static Intent getCropImageIntent(Uri photoUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(photoUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 80);
        intent.putExtra("outputY", 80);
        intent.putExtra("return-data", true);
        return intent;
    }
    /**
     * Takes a square from the bitmap and masks it to a circle. Wide images give the centred square
     * and tall ones the top square. Example: 200×120 gives roundPx 60, clip 40, source rect
     * (40,0,160,120) and a 120×120 output holding a circle of radius 60.
     */
    public Bitmap toRoundBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float roundPx;
        float left,top,right,bottom,dst_left,dst_top,dst_right,dst_bottom;
        if (width <= height) {
            // Integer division happens before the float conversion, so an odd width such as 101
            // gives 50.
            roundPx = width / 2;
            left = 0;
            top = 0;
            right = width;
            bottom = width;
            height = width;
            dst_left = 0;
            dst_top = 0;
            dst_right = width;
            dst_bottom = width;
        } else {
            roundPx = height / 2;
            float clip = (width - height) / 2;
            left = clip;
            right = width - clip;
            top = 0;
            bottom = height;
            width = height;
            dst_left = 0;
            dst_top = 0;
            dst_right = height;
            dst_bottom = height;
        }
        // ARGB_8888 keeps an alpha channel, so the corners outside the circle stay transparent.
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
        final Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right, (int) dst_bottom);
        final RectF rectF = new RectF(dst);
        paint.setAntiAlias(true);
        // Clears to full transparency before the mask is drawn.
        canvas.drawARGB(0, 0, 0, 0);
        // A rounded rectangle whose radii are half its side is a circle, drawn opaque as the mask.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // SRC_IN keeps the bitmap's pixels only where the mask was painted, which yields the round
        // image.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);
        return output;
    }
    /**
     * Created while the activity is built, so it handles messages on the main thread where the
     * pattern view lives.
     */
    Handler myhandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			if (msg.what ==1) {
				lockPatternView.cleraWrongPattern(); // 密码错误后过一秒自动变回来
			}
		}
		
	};
    /**
     * With no network, only a toast is shown. Otherwise it posts userID and src as form fields,
     * with no files, through UploadFilesSyncTask; the outcome reaches logoutListener.
     */
    private void logout(String userID, String src) {
		if (!NetUtils.isNetWorking(this)) {
			Toaster.toast(this, "请检查您的网络", Toast.LENGTH_SHORT);
			return;
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userID", userID);
		params.put("src", src);

		UploadFilesSyncTaskBean bean = new UploadFilesSyncTaskBean();
		bean.files = null;
		bean.params = params;
		bean.url = "http://m.service.example/logout.action";

		SyncTaskInfo taskInfo = new SyncTaskInfo(null);
		taskInfo.setData(bean);

		UploadFilesSyncTask uploadFilesSyncTask = new UploadFilesSyncTask(
				getApplicationContext(), logoutListener);
		uploadFilesSyncTask.execute(taskInfo);

	}
    /**
     * Only reports problems. An AppException result shows its own toast and a null Base a
     * server-error toast. A nonzero code, a status other than "0" or JSON that fails to parse
     * shows a network toast. Success shows nothing.
     */
    ISyncListener logoutListener = new ISyncListener() {

		@Override
		public void onSyncProgress(int progress, int max, int type) {

		}

		@Override
		public void onSyncEnd(SyncTaskBackInfo syncTaskBackInfo) {
			if (syncTaskBackInfo.getResult() != null) {
				if (syncTaskBackInfo.getResult() instanceof AppException) {
					((AppException) syncTaskBackInfo.getResult())
							.makeToast(ActivityGongUnlock.this);
				}
			} else {
				Base bb = (Base) syncTaskBackInfo.getData();

				if (bb == null) {
					Toaster.toast(ActivityGongUnlock.this, "服务器出错", Toast.LENGTH_SHORT);
				} else {
					// Code 0 means the request was handled; the data is then parsed as JSON, and
					// status "0" means success.
					if (bb.getCode() == 0) {
						Object o = bb.getData();
						JSONObject js;
						try {
							js = new JSONObject(o.toString());
							String status = js.getString("status");
							if (!"0".equals(status)) {
								Toaster.toast(ActivityGongUnlock.this, "网络有问题", Toast.LENGTH_SHORT);
								return;
							} else {
								return;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toaster.toast(ActivityGongUnlock.this, "网络有问题", Toast.LENGTH_SHORT);
							return;
						}
					} else {
						Toaster.toast(ActivityGongUnlock.this, "网络有问题", Toast.LENGTH_SHORT);
						return;
					}
				}
			}
		}

		@Override
		public void onSyncCancelled() {

		}
	};
	UserNameAndPwddDb userNameAndPwddDb;
	/**
	 * Clears stored account state in this order: the default-preference entry keyed by the mobile
	 * number, auto-login flags, the user database row and config keys. It then stops services,
	 * sends close broadcasts, opens LoginActivity with is_login_exit and finishes.
	 */
	private void exit() {////退出
		SharedPreferences mySharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putString(AppContext.user1.mobileNo, "");
		editor.commit();

		Consoler.stopService(ActivityGongUnlock.this);
		AppConfig.getAppConfig(ActivityGongUnlock.this).remove("contact");


		// Carries the stored mobile number with auto-login and the remembered password turned off;
		// updateAutomatic writes it for that user.
		UserNameAndPwd bean = new UserNameAndPwd();
		bean.userName = AppConfig.getAppConfig(ActivityGongUnlock.this).get(
				"mobileNO");
		bean.isAutomatic = false;
		bean.isRemeberPwd = false;
		bean.userPwd = "";
		SharedPreferences sp = getSharedPreferences("login_config",
				MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean("isAutoLogin", false);
		edit.putInt("pwd_length", 0);
		edit.commit();

		// The database handle is fetched on first use and reused on later calls.
		if (userNameAndPwddDb == null) {
			userNameAndPwddDb = UserNameAndPwddDb.getInstance(this);
		}

		synchronized (userNameAndPwddDb) {
			userNameAndPwddDb.updateAutomatic(bean);
		}

		((AppContext) getApplication()).removeProperty("folderID",
				"folderName", "folderType");
		AppConfig.getAppConfig(ActivityGongUnlock.this).remove("RecyFolderId");
		AppConfig.getAppConfig(ActivityGongUnlock.this).remove("mobileNO");
		AppConfig.getAppConfig(ActivityGongUnlock.this)
				.remove("RecyFolderNum");
		AppConfig.getAppConfig(ActivityGongUnlock.this).remove("loginUserID");
		AppConfig.getAppConfig(ActivityGongUnlock.this)
				.remove("AudioFolderId");
		AppConfig.getAppConfig(ActivityGongUnlock.this).remove(
				"AudioFolderName");
		AppConfig.getAppConfig(ActivityGongUnlock.this)
				.remove("PicFolderId");
		AppConfig.getAppConfig(ActivityGongUnlock.this).remove("PicFolderName");
		AppConfig.getAppConfig(ActivityGongUnlock.this).remove("timeStamp");
		// "money" is set to the string "null" rather than removed.
		AppConfig.getAppConfig(ActivityGongUnlock.this).set("money",
				"null");
		AppContext.isHasMessage=false;

		////终止服务
		Intent intent = new Intent(ActivityGongUnlock.this,
				NiggDownloadService.class);
		stopService(intent);
		Intent intent1 = new Intent(ActivityGongUnlock.this,
				UploadService.class);
		stopService(intent1);

		// Sent on the action constant with data "true" to receivers registered for it.
		Intent Recorintent = new Intent(action);
		Recorintent.putExtra("data", "true");
		sendBroadcast(Recorintent);
		Intent recoderntent = new Intent(ActivityGongUnlock.this,
				TelService.class);
		stopService(recoderntent);
		Intent mesintent = new Intent("cn.fyz.com.colse");
		sendBroadcast(mesintent);
		Intent i1 = new Intent(ActivityGongUnlock.this, LoginActivity.class);
		i1.putExtra("is_login_exit", true);
		// CLEAR_TOP closes the activities above an existing LoginActivity in the task instead of
		// stacking a new one.
		i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i1);
		finish();
	
	}
    public static final String action = "jason.broadcast.action";
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_gesture_forget:
			
			// exit() runs first and finishes this screen; logout() still sends the server request,
			// and any exception it throws is swallowed.
			exit(); // 返回登录界面，并且退出当前账号
			try {
				logout(AppContext.user1.getUserID(), "0"); // 退出当前账号
			} catch (Exception e) {

			}

			break;
		default:
			break;
		}
		
		
	}
   
    /**
     * Back never reaches super.onKeyDown, so default back handling is skipped; only in "change"
     * mode does Back finish the screen. Other keys get default handling.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) { // 屏蔽手机的返回键
		 
    	boolean b = false ;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (path.equals("change")) {
				finish() ;
			}
			b = false;
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}
	
}
